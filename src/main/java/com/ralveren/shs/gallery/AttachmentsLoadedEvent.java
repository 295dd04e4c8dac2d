package com.ralveren.shs.gallery;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadAttachmentInfo;

/**
 * A gallery's photos; result is null when the request failed.
 */
public class AttachmentsLoadedEvent {
    public int galleryId;
    public PagedResult<ThreadAttachmentInfo> result;

    public AttachmentsLoadedEvent(PagedResult<ThreadAttachmentInfo> result) {
        this.result = result;
    }
}
