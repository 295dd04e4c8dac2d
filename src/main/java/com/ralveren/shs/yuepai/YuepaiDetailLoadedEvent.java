package com.ralveren.shs.yuepai;

import com.ralveren.shsdata.models.ThreadWxInfo;

/**
 * Posted by YuepaiGetDetailJob; data is null when the thread could not be loaded.
 */
public class YuepaiDetailLoadedEvent {
    public final ThreadWxInfo data;

    public YuepaiDetailLoadedEvent(ThreadWxInfo data) {
        this.data = data;
    }
}
