package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The pai thread that pai/PublishActivity edits; without it the screen publishes a new one.
 */
public class PublishArgs {
    private static final String EXTRA_THREAD_ID = "publish_thread_id";

    public int threadId;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_THREAD_ID, threadId);
    }

    /**
     * Null when the intent carries no thread.
     */
    public static PublishArgs fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_THREAD_ID)) {
            return null;
        }
        PublishArgs args = new PublishArgs();
        args.threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
        return args;
    }
}
