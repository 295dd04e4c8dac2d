package com.ralveren.shs.topic;

import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.common.share.ShareHelper;
import com.ralveren.shs.data.ThreadUrls;
import com.ralveren.shsdata.models.TopicInfo;

/**
 * Base of the screens that show one topic: sharing the topic.
 */
public abstract class TopicBaseActivity extends ShareActivity {

    private ShareHelper shareHelper;

    /**
     * The topic shown, or null until it has loaded.
     */
    protected abstract TopicInfo getCurrentTopic();

    /**
     * Prepares the share panel; the payload is filled when the user shares.
     */
    protected void initCommon() {
        shareHelper = new ShareHelper(this, null);
    }

    /**
     * Shares the topic's page, title, description and cover; nothing before the topic loads.
     */
    protected void shareTopic() {
        TopicInfo topic = getCurrentTopic();
        if (topic == null) {
            return;
        }
        shareHelper.share(ThreadUrls.getTopicUrl(topic.TopicID), topic.Title, topic.Comment, topic.CoverImageUrl);
    }
}
