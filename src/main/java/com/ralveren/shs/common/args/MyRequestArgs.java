/*
 * Carries one request id through an Intent extra: applyTo writes it and fromIntent reads it back
 * under the same key.
 */
package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The request that the signed-in user sent, shown by MyRequestDetailActivity.
 */
public class MyRequestArgs {
    private static final String EXTRA_REQUEST_ID = "my_request_id";

    public int requestId;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
    }

    public static MyRequestArgs fromIntent(Intent intent) {
        MyRequestArgs args = new MyRequestArgs();
        // Reads 0 when the extra is missing; the intent must not be null.
        args.requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0);
        return args;
    }
}
