/*
 * Two duration choices, normal or indefinite, with no values attached.
 */
package com.ralveren.shs.utils.appupdater.enums;

public enum Duration {
    NORMAL,
    INDEFINITE
}
