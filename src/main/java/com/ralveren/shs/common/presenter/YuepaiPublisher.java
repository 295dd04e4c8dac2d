/*
 * Starts yuepai.PublishActivity with no extras, so that screen publishes a new yuepai rather than
 * editing one. The activity given at construction both builds the Intent and starts it.
 */
package com.ralveren.shs.common.presenter;

import android.app.Activity;
import android.content.Intent;

import com.ralveren.shs.yuepai.PublishActivity;

/**
 * Starts publishing a new yuepai.
 */
public class YuepaiPublisher {

    private final Activity activity;

    public YuepaiPublisher(Activity activity) {
        this.activity = activity;
    }

    public void publish() {
        activity.startActivity(new Intent(activity, PublishActivity.class));
    }
}
