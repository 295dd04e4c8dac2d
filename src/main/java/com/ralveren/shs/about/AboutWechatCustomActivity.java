/*
 * Shows a fixed layout with no logic of its own: onCreate inflates activity_about_wechat_custom
 * and sets a toolbar titled by activity_wechat_custom.
 */
package com.ralveren.shs.about;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class AboutWechatCustomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_wechat_custom);
        setupToolbar(true, R.string.activity_wechat_custom);
    }
}
