package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The thread that a detail screen (yuepai or pai) shows; threadId is 0 when the intent has none.
 */
public class DetailArgs {
    private static final String EXTRA_THREAD_ID = "detail_thread_id";

    public int threadId;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_THREAD_ID, threadId);
    }

    public static DetailArgs fromIntent(Intent intent) {
        DetailArgs args = new DetailArgs();
        args.threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
        return args;
    }
}
