/*
 * Public profile record that Jackson fills from JSON and for which it ignores unknown fields. The
 * follow counters are kept as raw JSON text and are parsed only on request.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    public int user_id;
    public String name;
    public String title;
    public String avatar_large;
    public String sex;
    public String location_code;
    public String location_name;
    public String self_description;
    public String labels;
    public String roles;
    public int user_status;
    public String comment;
    public boolean PhoneVerifiedStatus;
    public boolean SecurityMoneyStatus;

    public int ReviewCount = 0;
    public double ReviewScore = 0;
    public int followers;
    public String follow_meta_info;

    public String UIUserLabelTitle;

    /**
     * The text is parsed again on every call, so each call returns a new object. The result is
     * null when follow_meta_info is null, empty or not valid JSON.
     */
    public UserFollowMetaInfo getFollowMetaInfo() {
        return UserFollowMetaInfo.FromJson(follow_meta_info);
    }
}
