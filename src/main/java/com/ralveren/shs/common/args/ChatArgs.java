package com.ralveren.shs.common.args;

import android.content.Intent;

/**
 * The chat target that opens ChatUserActivity: the other user, the kind of chat (0 by default)
 * and the screen it was opened from.
 */
public class ChatArgs {
    private static final String EXTRA_USER_ID = "chat_user_id";
    private static final String EXTRA_KIND = "chat_kind";
    private static final String EXTRA_SOURCE = "chat_source";

    public int userId;
    public int kind;
    public String source;

    public void applyTo(Intent intent) {
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_SOURCE, source);
    }

    /**
     * Null when the intent carries no chat target.
     */
    public static ChatArgs fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_USER_ID)) {
            return null;
        }
        ChatArgs args = new ChatArgs();
        args.userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        args.kind = intent.getIntExtra(EXTRA_KIND, 0);
        args.source = intent.getStringExtra(EXTRA_SOURCE);
        return args;
    }
}
