/*
 * Carries a parent region's code and name between activities as two string extras, which toIntent
 * writes and fromIntent reads back.
 */
package com.ralveren.shs.location;

import android.content.Intent;

/**
 * The region whose children SelectChildrenActivity lists.
 */
public class ChildLocationParams {
    private static final String EXTRA_PARENT_CODE = "location_parent_code";
    private static final String EXTRA_PARENT_NAME = "location_parent_name";

    public String parentCode;
    public String parentName;

    public static ChildLocationParams fromIntent(Intent intent) {
        ChildLocationParams params = new ChildLocationParams();
        // A field is null when the intent lacks its extra.
        params.parentCode = intent.getStringExtra(EXTRA_PARENT_CODE);
        params.parentName = intent.getStringExtra(EXTRA_PARENT_NAME);
        return params;
    }

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_PARENT_CODE, parentCode);
        intent.putExtra(EXTRA_PARENT_NAME, parentName);
    }
}
