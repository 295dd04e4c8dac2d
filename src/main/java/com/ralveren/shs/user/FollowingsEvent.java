package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.UserInfo;

/**
 * One page of the users a user follows, as UserGetFollowingsJob loaded it; null when the load failed.
 */
public class FollowingsEvent {
    public PagedResult<UserInfo> result;
    /**
     * The user whose list this is.
     */
    public int userId;

    public FollowingsEvent(PagedResult<UserInfo> result) {
        this.result = result;
    }
}
