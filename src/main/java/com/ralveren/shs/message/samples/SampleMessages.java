package com.ralveren.shs.message.samples;

import com.ralveren.shs.message.models.ChatMessage;
import com.ralveren.shs.message.models.ChatUser;

import java.util.Date;
import java.util.UUID;

/**
 * A demo message, shown in the list only; nothing is sent.
 */
public class SampleMessages {

    public static ChatMessage createMessage() {
        ChatUser user = new ChatUser("0", "示例", null, false);
        return new ChatMessage(UUID.randomUUID().toString(), user, "这是一条示例消息", new Date());
    }
}
