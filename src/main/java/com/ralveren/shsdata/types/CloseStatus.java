/*
 * Integer codes for open and closed, where only the closed state has a display title.
 */
package com.ralveren.shsdata.types;

public final class CloseStatus {
    public static final int Open = 0;
    public static final int Closed = 1;

    public static final String CLOSED_TITLE = "已关闭";
}
