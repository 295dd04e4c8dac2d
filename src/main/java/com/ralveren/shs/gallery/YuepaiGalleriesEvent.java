package com.ralveren.shs.gallery;

import com.ralveren.shsdata.models.PagedResult;

/**
 * One page of the yuepai galleries; result is null when the request failed.
 */
public class YuepaiGalleriesEvent {
    public PagedResult result;

    public YuepaiGalleriesEvent(PagedResult result) {
        this.result = result;
    }
}
