package com.ralveren.shs.core.page;

/**
 * The actions that a page of a screen hands to its screen, each named by a callback message.
 */
public final class PageEvents {
    /**
     * Opens a chat with the user whose page it is.
     */
    public static final String SEND_MESSAGE = "Callback_DoSendMessageWithUser";

    private PageEvents() {
    }

    public interface PageListener {
        void onCallback(String message);
    }
}
