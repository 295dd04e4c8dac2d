package com.ralveren.shs.common.publish;

/**
 * The kind of post the user chose to publish.
 */
public class PublishEvent {
    public final PublishAction action;

    public PublishEvent(PublishAction action) {
        this.action = action;
    }
}
