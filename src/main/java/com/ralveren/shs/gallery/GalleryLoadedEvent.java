package com.ralveren.shs.gallery;

import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

/**
 * A gallery's data; thread is null when the request failed.
 */
public class GalleryLoadedEvent {
    public int galleryId;
    public ThreadTakeWorkInfo thread;

    public GalleryLoadedEvent(ThreadTakeWorkInfo thread) {
        this.thread = thread;
    }
}
