// Stand-in for MixPush's MixPushMessage: one push notification.
package com.mixpush.core;

public class MixPushMessage {
    private String platform;
    private String title;
    private String description;
    private String payload;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
