package com.ralveren.shs.common.event;

/**
 * A gallery photo got a new title.
 */
public class PhotoTitleChangedEvent {
    public int photoId;
    public String title;
}
