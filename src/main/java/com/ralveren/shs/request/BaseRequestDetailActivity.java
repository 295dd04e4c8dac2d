package com.ralveren.shs.request;

import android.content.Intent;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.common.args.PayArgs;
import com.ralveren.shs.pay.PayActivity;

/**
 * Base of the screens of one request to a yuepai post: sending it (yuepai/DoRequestActivity) and
 * following it.
 */
public class BaseRequestDetailActivity extends BaseActivity {

    /**
     * Opens the pay screen for the request's fee; the server names that order by the request's id.
     */
    protected void startRequestPayment(int requestId) {
        PayArgs args = new PayArgs();
        args.payId = String.valueOf(requestId);
        Intent intent = new Intent(this, PayActivity.class);
        args.applyTo(intent);
        startActivity(intent);
    }
}
