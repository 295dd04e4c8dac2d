package com.ralveren.shs.common.events;

/**
 * Posted when a conversation's read state changed; the conversation list reloads.
 */
public class ChatListRefreshEvent {
}
