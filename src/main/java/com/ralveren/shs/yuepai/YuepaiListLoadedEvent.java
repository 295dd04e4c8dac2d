package com.ralveren.shs.yuepai;

import com.ralveren.shsdata.models.PagedResult;

/**
 * Posted by YuepaiGetListJob; data is null when the page could not be loaded.
 */
public class YuepaiListLoadedEvent {
    public final PagedResult data;

    public YuepaiListLoadedEvent(PagedResult data) {
        this.data = data;
    }
}
