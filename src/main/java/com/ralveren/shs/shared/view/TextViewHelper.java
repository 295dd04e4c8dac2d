package com.ralveren.shs.shared.view;

import android.widget.TextView;

import base.common.util.StringUtils;

public class TextViewHelper {

    /**
     * Shows the text; with hideWhenEmpty, an empty text hides the view instead.
     */
    public static void setTextWithVisibility(TextView view, String text, boolean hideWhenEmpty) {
        view.setText(text);
        view.setVisibility(hideWhenEmpty && StringUtils.isEmpty(text) ? TextView.GONE : TextView.VISIBLE);
    }
}
