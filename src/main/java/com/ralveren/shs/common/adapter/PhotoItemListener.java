package com.ralveren.shs.common.adapter;

/**
 * Taps on the photos of a PhotoAdapter.
 */
public interface PhotoItemListener {
    void onPhotoClick(int position, PhotoItem item);

    void onPhotoLongClick(int position, PhotoItem item);
}
