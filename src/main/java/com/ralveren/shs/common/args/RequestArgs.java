package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The request to a yuepai of the signed-in user that IncomingRequestDetailActivity shows.
 */
public class RequestArgs {
    private static final String EXTRA_REQUEST_ID = "request_id";

    public int requestId;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
    }

    public static RequestArgs fromIntent(Intent intent) {
        RequestArgs args = new RequestArgs();
        args.requestId = intent.getIntExtra(EXTRA_REQUEST_ID, 0);
        return args;
    }
}
