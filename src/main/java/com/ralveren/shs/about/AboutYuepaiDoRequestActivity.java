/*
 * Shows a fixed page of notes: onCreate inflates its layout and sets the toolbar title from a
 * literal Chinese string, not from a resource.
 */
package com.ralveren.shs.about;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class AboutYuepaiDoRequestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_yuepai_do_request);
        setupToolbar(true, "约拍须知");
    }
}
