/*
 * Plain holder for profile fields; UpdateAvatar is a flag, and ImageJson is a separate field.
 */
package com.ralveren.shsdata.models;

public class APIUpdateUserProfile {

    public String Title;
    public String Label;
    public String Gender;
    public String LocationCode;
    public boolean UpdateAvatar;
    public String ImageJson;
}
