package com.ralveren.shs.gallery;

import com.ralveren.shsdata.models.PagedResult;

/**
 * One page of the gallery list; result is null when the request failed.
 */
public class GalleryListEvent {
    public PagedResult result;

    public GalleryListEvent(PagedResult result) {
        this.result = result;
    }
}
