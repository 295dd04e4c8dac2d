package com.ralveren.shs.image;

import android.content.Intent;

/**
 * What the image picker offers: at most maxCount images, and a cell that takes a photo when
 * showCamera is set.
 */
public class ImagePickParams {
    private static final String EXTRA_MAX_COUNT = "pick_max_count";
    private static final String EXTRA_SHOW_CAMERA = "pick_show_camera";

    public int maxCount = 1;
    public boolean showCamera;

    public void parseIntent(Intent intent) {
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 1);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
    }

    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }
}
