/*
 * Holds a user ID and login key and renders them as a URL query fragment; the constructor fixes
 * fromClient to "android", and no other code sets it.
 */
package com.ralveren.shsdata.models;

public class APIAuthInfo {

    public static final String ANDROID_CLIENT = "android";

    public APIAuthInfo(int userID, String loginkey)
    {
        this.UserID = userID;
        this.Loginkey = loginkey;
        this.FromClient = ANDROID_CLIENT;
    }

    public int UserID;
    public String Loginkey;
    private String FromClient;

    /**
     * For UserID 42 and Loginkey "abc" this gives "userID=42&loginKey=abc&fromClient=android";
     * values go in as they are, and a null key becomes the text null.
     */
    public String toUrlParameters()
    {
        return String.format("userID=%s&loginKey=%s&fromClient=%s",this.UserID, this.Loginkey, this.FromClient);
    }

    /**
     * Same three keys as toUrlParameters, with user ID 0 and empty values, for callers that have
     * no APIAuthInfo.
     */
    public static String toEmptyUrlParameters() {
        return "userID=0&loginKey=&fromClient=";
    }
}
