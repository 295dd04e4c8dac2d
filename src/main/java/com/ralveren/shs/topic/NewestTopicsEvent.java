package com.ralveren.shs.topic;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicInfo;

/**
 * One page of topics; the page is null when the load failed.
 */
public class NewestTopicsEvent {
    public final PagedResult<TopicInfo> page;

    public NewestTopicsEvent(PagedResult<TopicInfo> page) {
        this.page = page;
    }
}
