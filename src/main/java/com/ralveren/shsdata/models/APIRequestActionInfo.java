/*
 * Plain holder pairing a ThreadRequestID with a free-text Message.
 */
package com.ralveren.shsdata.models;

public class APIRequestActionInfo {
    public int ThreadRequestID;
    public String Message;
}
