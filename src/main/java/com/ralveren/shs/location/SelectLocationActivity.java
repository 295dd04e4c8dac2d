/*
 * Only inflates the select-location layout and sets up the toolbar with the location-select title;
 * it sets no result of its own.
 */
package com.ralveren.shs.location;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class SelectLocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_location);

        setupToolbar(true,R.string.activity_location_select);
    }
}
