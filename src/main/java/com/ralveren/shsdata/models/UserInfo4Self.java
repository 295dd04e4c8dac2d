/*
 * Profile record with phone and contact fields, filled by Jackson from JSON. Like UserInfo, it
 * keeps the follow counters as JSON text.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo4Self {
    public int user_id;
    public String title;
    public String avatar_large;
    public String sex;
    public String location_code;
    public String location_name;
    public String labels;
    public String roles;
    public int user_status;
    public String phone;
    public int is_phone_verified;
    public String contacts;
    public String tags;

    public int followers;
    public String follow_meta_info;

    /**
     * The text is parsed again on every call and returns null for empty or malformed input.
     */
    public UserFollowMetaInfo getFollowMetaInfo() {
        return UserFollowMetaInfo.FromJson(follow_meta_info);
    }
}
