package com.ralveren.shs.common.actions;

/**
 * An action of the share panel beside its share targets, by name ("action_download" saves the
 * image shown).
 */
public class ShareAction {
    public String name;
}
