/*
 * An immutable text message for chatkit's list. The adapter reads the id, author, text and time
 * through the IMessage getters, and the constructor fixes every field.
 */
package com.ralveren.shs.message.models;

import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.Date;

/**
 * One message of the chat list.
 */
public class ChatMessage implements IMessage {
    private final String id;
    private final ChatUser user;
    private final String text;
    private final Date createdAt;

    public ChatMessage(String id, ChatUser user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    @Override
    public String getId() {
        // The list tells messages apart by this id; SampleMessages gives each demo message a
        // random UUID.
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public ChatUser getUser() {
        return user;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * The messages of this app are text; none carries an image.
     */
    public String getImageUrl() {
        return null;
    }
}
