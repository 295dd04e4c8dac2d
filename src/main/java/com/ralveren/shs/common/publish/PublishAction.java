package com.ralveren.shs.common.publish;

/**
 * One kind of post a user can publish: its name ("publish_gallery", "publish_yuepai") and title.
 */
public class PublishAction {
    public final String name;
    public final int titleRes;

    public PublishAction(String name, int titleRes) {
        this.name = name;
        this.titleRes = titleRes;
    }
}
