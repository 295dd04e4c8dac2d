/*
 * Holder for a Type and ClientID pair; there is no no-argument constructor.
 */
package com.ralveren.shsdata.models;

public class APIUserPushInfo {

    public APIUserPushInfo(String type, String clientID)
    {
        this.Type = type;
        this.ClientID = clientID;
    }
    public String Type;
    public String ClientID;
}
