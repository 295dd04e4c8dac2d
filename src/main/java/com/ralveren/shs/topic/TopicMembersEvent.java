package com.ralveren.shs.topic;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.TopicMemberInfo;

/**
 * One page of a topic's members; the page is null when the load failed.
 */
public class TopicMembersEvent {
    public final int topicId;
    public final PagedResult<TopicMemberInfo> page;

    public TopicMembersEvent(int topicId, PagedResult<TopicMemberInfo> page) {
        this.topicId = topicId;
        this.page = page;
    }
}
