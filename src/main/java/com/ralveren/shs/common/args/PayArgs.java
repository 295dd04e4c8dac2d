package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The order that PayActivity pays, named by the pay id that the server's redeem returns.
 */
public class PayArgs {
    private static final String EXTRA_PAY_ID = "payId";

    public String payId;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_PAY_ID, payId);
    }

    public static PayArgs fromIntent(Intent intent) {
        PayArgs args = new PayArgs();
        args.payId = intent.getStringExtra(EXTRA_PAY_ID);
        return args;
    }
}
