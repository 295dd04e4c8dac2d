package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;

/**
 * One page of a user's galleries, as UserGetGalleriesJob loaded it; null when the load failed.
 */
public class GalleriesEvent {
    public PagedResult<ThreadTakeWorkInfo> result;
    /**
     * The user whose list this is.
     */
    public int userId;

    public GalleriesEvent(PagedResult<ThreadTakeWorkInfo> result) {
        this.result = result;
    }
}
