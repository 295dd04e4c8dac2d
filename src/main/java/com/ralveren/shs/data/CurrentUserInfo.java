package com.ralveren.shs.data;

/**
 * The signed-in user as the app keeps it; userId is 0 when nobody is signed in.
 */
public class CurrentUserInfo {
    public int userId;
    public String name;
    public String avatarUrl;
    public String locationCode;
    public String locationName;
}
