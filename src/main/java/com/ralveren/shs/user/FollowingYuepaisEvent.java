package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfoFollow;

/**
 * One page of the yuepais a user follows, as UserGetFollowingYuepaisJob loaded it; null when the load failed.
 */
public class FollowingYuepaisEvent {
    public PagedResult<ThreadWxInfoFollow> result;
    /**
     * The user whose list this is.
     */
    public int userId;

    public FollowingYuepaisEvent(PagedResult<ThreadWxInfoFollow> result) {
        this.result = result;
    }
}
