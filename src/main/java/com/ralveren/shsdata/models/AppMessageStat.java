/*
 * Unread counts for help chats, chats and notifications, with a Success flag; each int defaults to
 * 0 when absent.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppMessageStat {

    public boolean Success;
    public int UnreadHelpChatCount;
    public int UnreadChatCount;
    public int UnreadNotifyCount;
}
