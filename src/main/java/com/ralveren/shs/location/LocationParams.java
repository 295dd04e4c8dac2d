package com.ralveren.shs.location;

import android.content.Intent;

/**
 * The region picker's input: whether a whole region may be picked (the whole country in the top
 * list, a parent in its child list), and the region chosen so far (empty code and name for none).
 */
public class LocationParams {
    private static final String EXTRA_IS_TOP = "location_is_top";
    private static final String EXTRA_CODE = "location_code";
    private static final String EXTRA_NAME = "location_name";

    public boolean isTop;
    public String code = "";
    public String name = "";

    public void parseIntent(Intent intent) {
        isTop = intent.getBooleanExtra(EXTRA_IS_TOP, false);
        code = orEmpty(intent.getStringExtra(EXTRA_CODE));
        name = orEmpty(intent.getStringExtra(EXTRA_NAME));
    }

    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_IS_TOP, isTop);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_NAME, name);
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
