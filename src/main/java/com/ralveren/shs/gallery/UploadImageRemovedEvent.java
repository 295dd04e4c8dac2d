package com.ralveren.shs.gallery;

/**
 * A picked image was dropped before its upload; uploadId is its file path.
 */
public class UploadImageRemovedEvent {
    public String uploadId;
}
