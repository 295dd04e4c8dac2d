/*
 * An immutable message author that chatkit reads through IUser. All four values come from the
 * constructor and never change afterwards.
 */
package com.ralveren.shs.message.models;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat message; the id is the user id as text.
 */
public class ChatUser implements IUser {
    private final String id;
    private final String name;
    private final String avatar;
    private final boolean online;

    public ChatUser(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    /**
     * Outside the IUser getters; the demo user in SampleMessages is offline.
     */
    public boolean isOnline() {
        return online;
    }
}
