/*
 * Adds viewer-specific data to NewUserInfoBase: the viewing user's ID, follow and block state,
 * per-content counts and Enable* switches; absent booleans deserialize as false and absent counts
 * as 0.
 */
package com.ralveren.shsdata.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewUserInfo4View extends NewUserInfoBase {

    public String PageActionName;
    public String PageActionTitle;

    public int ViewUserID;

    public boolean ViewUserIsFollowing;
    public boolean ViewUserIsBlocking;

    public int ReviewCount;

    public int TopicCount;

    /**
     * A double here, while ThreadInfo declares its ReviewScore as a float.
     */
    public double ReviewScore;

    public int GalleryCount;

    public int ZipaiCount;

    public int YuepaiCount;

    public boolean EnableUserCard;
    public boolean SecStatus;

    public boolean EnableAsk;
    public boolean EnableComment;
    public boolean EnableReview;
    public boolean EnableDiscuss;

    public boolean EnableWorkRequest;

    public int DiscussCount;

    public boolean EnableReport;

    public boolean EnableBlock;

    public boolean EnableNavMenu;

    public int UpdateCount;

    public int FriendVerifyCount;


}
