/*
 * Shows a static screen: it inflates its layout and sets up the toolbar with a title, and loads no
 * data.
 */
package com.ralveren.shs.vip;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class VIPEndActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_end);

        setupToolbar(true, R.string.activity_vip_end);
    }
}
