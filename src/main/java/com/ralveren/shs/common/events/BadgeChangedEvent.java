package com.ralveren.shs.common.events;

/**
 * Whether the badge named key shows; the home screen shows it on its messages tab.
 */
public class BadgeChangedEvent {
    public String key;
    public boolean visible;

    public BadgeChangedEvent(String key, boolean visible) {
        this.key = key;
        this.visible = visible;
    }
}
