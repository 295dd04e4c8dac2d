/*
 * Carries a thread id, a photo id and a title in three Intent extras; writeTo stores them and
 * fromIntent reads them back under the same keys.
 */
package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The gallery photo whose title gallery/EditPhotoTitleActivity edits, with its current title.
 */
public class PhotoTitleArgs {
    private static final String EXTRA_THREAD_ID = "photo_thread_id";
    private static final String EXTRA_PHOTO_ID = "photo_id";
    private static final String EXTRA_TITLE = "photo_title";

    public int threadId;
    public int photoId;
    public String title;

    public static PhotoTitleArgs fromIntent(Intent intent) {
        PhotoTitleArgs args = new PhotoTitleArgs();
        // Missing ids read as 0 and a missing title as null; the intent must not be null.
        args.threadId = intent.getIntExtra(EXTRA_THREAD_ID, 0);
        args.photoId = intent.getIntExtra(EXTRA_PHOTO_ID, 0);
        args.title = intent.getStringExtra(EXTRA_TITLE);
        return args;
    }

    /**
     * A null title is written as a null extra and read back as null.
     */
    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_THREAD_ID, threadId);
        intent.putExtra(EXTRA_PHOTO_ID, photoId);
        intent.putExtra(EXTRA_TITLE, title);
    }
}
