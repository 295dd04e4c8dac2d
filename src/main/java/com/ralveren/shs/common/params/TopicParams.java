package com.ralveren.shs.common.params;

import android.content.Intent;

/**
 * The topic a topic screen shows, with its title for showing before the topic loads.
 */
public class TopicParams {
    public int topicId;
    public String topicTitle;

    public static TopicParams fromIntent(Intent intent) {
        TopicParams params = new TopicParams();
        params.topicId = intent.getIntExtra("topicId", 0);
        params.topicTitle = intent.getStringExtra("topicTitle");
        return params;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicTitle", topicTitle);
    }
}
