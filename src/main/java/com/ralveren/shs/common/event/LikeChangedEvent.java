package com.ralveren.shs.common.event;

/**
 * The photos of a gallery changed (uploaded, removed or retitled).
 */
public class LikeChangedEvent {
    public int galleryId;
}
