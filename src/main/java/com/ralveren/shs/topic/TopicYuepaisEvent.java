package com.ralveren.shs.topic;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfo;

/**
 * One page of a topic's yuepais; the result is null when the load failed.
 */
public class TopicYuepaisEvent {
    public final PagedResult<ThreadWxInfo> result;
    public int topicId;

    public TopicYuepaisEvent(PagedResult<ThreadWxInfo> result) {
        this.result = result;
    }
}
