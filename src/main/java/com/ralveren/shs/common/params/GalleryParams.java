package com.ralveren.shs.common.params;

import android.content.Intent;

/**
 * The gallery a screen shows, carried in the Intent that starts it.
 */
public class GalleryParams {
    private static final String EXTRA_GALLERY_ID = "galleryId";

    public int galleryId;

    public static GalleryParams fromIntent(Intent intent) {
        GalleryParams params = new GalleryParams();
        params.galleryId = intent.getIntExtra(EXTRA_GALLERY_ID, 0);
        return params;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra(EXTRA_GALLERY_ID, galleryId);
    }
}
