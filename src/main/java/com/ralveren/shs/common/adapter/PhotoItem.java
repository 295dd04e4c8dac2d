package com.ralveren.shs.common.adapter;

import android.net.Uri;

/**
 * One photo of a grid: shown from its uri when it has one, else from its path (a file or a URL).
 */
public class PhotoItem {
    public Uri uri;
    public String path;

    public static PhotoItem fromUri(Uri uri, String path) {
        PhotoItem item = new PhotoItem();
        item.uri = uri;
        item.path = path;
        return item;
    }
}
