package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;

/**
 * One page of a user's followers, as UserGetFollowersJob loaded it; null when the load failed.
 */
public class FollowersEvent {
    public PagedResult<UserInfo> result;
    /**
     * The user whose list this is.
     */
    public int userId;

    public FollowersEvent(PagedResult<UserInfo> result) {
        this.result = result;
    }
}
