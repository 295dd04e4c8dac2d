package com.ralveren.shs.topic;

import com.ralveren.shsdata.models.TopicInfo;

/**
 * A topic's detail; the topic is null when the load failed.
 */
public class TopicDetailEvent {
    public final TopicInfo topic;

    public TopicDetailEvent(TopicInfo topic) {
        this.topic = topic;
    }
}
