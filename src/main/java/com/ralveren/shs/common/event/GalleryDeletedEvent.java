package com.ralveren.shs.common.event;

/**
 * A gallery of the given user was deleted.
 */
public class GalleryDeletedEvent {
    public int userId;
}
