package com.ralveren.shs.user;

import com.ralveren.shsdata.models.PagedResult;
import com.ralveren.shsdata.models.ThreadWxInfo;

/**
 * One page of a user's yuepais, as UserGetYuepaisJob loaded it; null when the load failed.
 */
public class YuepaisEvent {
    public PagedResult<ThreadWxInfo> result;

    public YuepaisEvent(PagedResult<ThreadWxInfo> result) {
        this.result = result;
    }
}
