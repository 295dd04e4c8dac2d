/*
 * Carries one thread id in an Intent extra, written by addToIntent and read back by fromIntent.
 */
package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The gallery thread that gallery/EditActivity edits.
 */
public class ThreadIdArgs {
    private static final String EXTRA_THREAD_ID = "thread_id";

    public int threadId;

    public static ThreadIdArgs fromIntent(Intent intent) {
        ThreadIdArgs args = new ThreadIdArgs();
        // Reads 0 when the extra is missing; the intent must not be null.
        args.threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
        return args;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra(EXTRA_THREAD_ID, threadId);
    }
}
