package com.ralveren.shs.common.adapter;

import android.net.Uri;

/**
 * One photo of a grid: shown from its uri when it has one, else from its path (a file or a URL),
 * or from a drawable (the upload box). id is the server's id of a photo already there.
 */
public class PhotoItem {
    public Uri uri;
    public String path;
    public int resourceId;
    public int id;
    public String name;
    public String tag;
    public boolean selected;
    public boolean uploaded;

    public static PhotoItem fromUri(Uri uri, String path) {
        PhotoItem item = new PhotoItem();
        item.uri = uri;
        item.path = path;
        return item;
    }

    /**
     * A cell showing a drawable, with no path; selected as given.
     */
    public static PhotoItem fromResource(int resourceId, boolean selected) {
        PhotoItem item = new PhotoItem();
        item.resourceId = resourceId;
        item.selected = selected;
        return item;
    }

    /**
     * The same file or URL.
     */
    public boolean isSameAs(PhotoItem other) {
        return path != null && path.equals(other.path);
    }
}
