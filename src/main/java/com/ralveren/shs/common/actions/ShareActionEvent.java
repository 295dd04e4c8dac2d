package com.ralveren.shs.common.actions;

/**
 * The user chose an action of the share panel.
 */
public class ShareActionEvent {
    public ShareAction action;
}
