package com.ralveren.shs.topic;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

/**
 * One page of a topic's galleries; the result is null when the load failed.
 */
public class TopicGalleriesEvent {
    public final PagedResult<ThreadTakeWorkInfo> result;
    public int topicId;

    public TopicGalleriesEvent(PagedResult<ThreadTakeWorkInfo> result) {
        this.result = result;
    }
}
