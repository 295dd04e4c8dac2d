/*
 * Plain mutable holder for Yuepai fields: fee, time, locations, required roles and tags, all as
 * strings, plus a RequireSecurityAccount flag and an images JSON string.
 */
package com.ralveren.shsdata.models;

public class APIYuepaiInfo {
    public int ID;
    public String Message;
    public String FeeType;
    public String FeeValue;
    public String TakeTime;
    public String TakeLocation;
    public String TakeResult;
    public String TopLocation;
    public boolean RequireSecurityAccount;
    public String RequireRoles;
    public String Tags;
    public String ImagesJson;
    public String ChildLocation;
}
