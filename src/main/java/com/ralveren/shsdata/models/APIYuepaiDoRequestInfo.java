/*
 * Plain holder pairing an ID with a Message for a Yuepai request.
 */
package com.ralveren.shsdata.models;

public class APIYuepaiDoRequestInfo {
    public int ID;
    public String Message;
}
