package com.ralveren.shs;

import androidx.appcompat.app.ActionBar;

/**
 * Base of the screens that hold tabs.
 */
public class BaseTabActivity extends BaseActivity {

    /**
     * Whether setBackButtonEnabled(true) may show the back button on this screen.
     */
    protected boolean showsBackButton() {
        return false;
    }

    protected void setBackButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled && showsBackButton());
        }
    }
}
