/*
 * String codes naming three thread types.
 */
package com.ralveren.shsdata.types;

public final class ThreadTypes {
    public static String Zipai = "zipai";
    public static String TakeWork = "takework";
    public static String Wechat = "wechat";
}
