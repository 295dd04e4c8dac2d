package com.ralveren.shs.common.params;

import android.content.Intent;

/**
 * The topic whose members are listed.
 */
public class TopicMembersParams {
    public int topicId;

    /**
     * Null when the intent carries no topic.
     */
    public static TopicMembersParams fromIntent(Intent intent) {
        if (!intent.hasExtra("topicId")) {
            return null;
        }
        TopicMembersParams params = new TopicMembersParams();
        params.topicId = intent.getIntExtra("topicId", 0);
        return params;
    }

    public void addToIntent(Intent intent) {
        intent.putExtra("topicId", topicId);
    }
}
