package com.ralveren.shs.image;

/**
 * An image of the device, by its file path.
 */
public class ImagePhoto {
    public String path;
}
