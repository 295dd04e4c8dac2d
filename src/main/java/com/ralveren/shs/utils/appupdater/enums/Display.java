/*
 * Three presentation choices for an update notice: dialog, snackbar or system notification.
 */
package com.ralveren.shs.utils.appupdater.enums;

public enum Display {
    DIALOG,
    SNACKBAR,
    NOTIFICATION
}
