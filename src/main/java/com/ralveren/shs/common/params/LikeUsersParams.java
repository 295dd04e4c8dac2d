package com.ralveren.shs.common.params;

import android.content.Intent;

/**
 * The gallery whose likers a screen lists, carried in the Intent that starts it.
 */
public class LikeUsersParams {
    private static final String EXTRA_GALLERY_ID = "likeUsers.galleryId";

    public int galleryId;

    /**
     * Null when the Intent carries no gallery.
     */
    public static LikeUsersParams fromIntent(Intent intent) {
        if (!intent.hasExtra(EXTRA_GALLERY_ID)) {
            return null;
        }
        LikeUsersParams params = new LikeUsersParams();
        params.galleryId = intent.getIntExtra(EXTRA_GALLERY_ID, 0);
        return params;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra(EXTRA_GALLERY_ID, galleryId);
    }
}
