package com.ralveren.shs.data;

import android.net.Uri;

/**
 * The web pages of threads and lists, for sharing; on the server that DataConfig names.
 */
public class ThreadUrls {

    public static String getThreadUrl(int threadId) {
        return DataConfig.getServerUrl() + "thread/" + threadId;
    }

    /**
     * The thread's page as shared to WeChat Moments.
     */
    public static String getShareThreadUrl(int threadId) {
        return getThreadUrl(threadId) + "?from=timeline";
    }

    public static String getListUrl() {
        return DataConfig.getServerUrl() + "pai";
    }

    public static String getYuepaiGalleriesUrl() {
        return DataConfig.getServerUrl() + "gallery/yuepai";
    }

    public static String getTopicUrl(int topicId) {
        return DataConfig.getServerUrl() + "topic/" + topicId;
    }

    public static String getTagUrl(String tagName) {
        return DataConfig.getServerUrl() + "tag/" + Uri.encode(tagName);
    }
}
