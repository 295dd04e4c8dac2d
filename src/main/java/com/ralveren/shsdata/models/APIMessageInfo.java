/*
 * Plain holder for a message: target user ID, text content and a RequestID.
 */
package com.ralveren.shsdata.models;

public class APIMessageInfo {
    public int ToUserID;
    public String Content;
    public int RequestID;
}
