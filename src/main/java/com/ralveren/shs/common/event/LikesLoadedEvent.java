package com.ralveren.shs.common.event;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadReplyInfoSimple;

/**
 * One page of a gallery's likes; result is null when the request failed.
 */
public class LikesLoadedEvent {
    public int galleryId;
    public PagedResult<ThreadReplyInfoSimple> result;

    public LikesLoadedEvent(PagedResult<ThreadReplyInfoSimple> result) {
        this.result = result;
    }
}
