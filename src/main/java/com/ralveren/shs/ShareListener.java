package com.ralveren.shs;

import android.graphics.Bitmap;

/**
 * Told when the data of a share is ready: its image, and its text with that image.
 */
public interface ShareListener {
    void onImageLoaded(String image, Bitmap bitmap);

    void onDataReady(String type, String title, String description, Bitmap bitmap, int shareType);
}
