package com.ralveren.shs.common.event;

/**
 * A gallery's own data was edited.
 */
public class GalleryUpdatedEvent {
    public int galleryId;
}
