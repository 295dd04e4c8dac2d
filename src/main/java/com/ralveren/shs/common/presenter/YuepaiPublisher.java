package com.ralveren.shs.common.presenter;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts publishing a new yuepai.
 */
public class YuepaiPublisher {

    private final Activity activity;

    public YuepaiPublisher(Activity activity) {
        this.activity = activity;
    }

    public void publish() {
        activity.startActivity(new Intent().setClassName(activity, "com.ralveren.shs.yuepai.PublishActivity"));
    }
}
