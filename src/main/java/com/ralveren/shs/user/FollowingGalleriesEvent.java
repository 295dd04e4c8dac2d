package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;

/**
 * One page of the galleries a user follows, as UserGetFollowingGalleriesJob loaded it; null when
 * the load failed.
 */
public class FollowingGalleriesEvent {
    public PagedResult<ThreadTakeWorkInfoFollow> result;

    public FollowingGalleriesEvent(PagedResult<ThreadTakeWorkInfoFollow> result) {
        this.result = result;
    }
}
