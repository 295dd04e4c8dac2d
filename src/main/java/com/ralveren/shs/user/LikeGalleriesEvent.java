package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfoFollow;

/**
 * One page of the galleries a user liked, as UserGetLikeGalleriesJob loaded it; null when the load failed.
 */
public class LikeGalleriesEvent {
    public PagedResult<ThreadTakeWorkInfoFollow> result;
    /**
     * The user whose list this is.
     */
    public int userId;

    public LikeGalleriesEvent(PagedResult<ThreadTakeWorkInfoFollow> result) {
        this.result = result;
    }
}
