package com.ralveren.shs.tag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.R;

/**
 * The head of a tag page: the tag's name.
 */
public class TagHeaderView {

    private final Activity activity;
    private TextView nameText;

    public TagHeaderView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Puts the header at the top of the container.
     */
    public void bind(ViewGroup container) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_tag_header, container, false);
        nameText = view.findViewById(R.id.tag_name);
        container.addView(view, 0);
    }

    public void setTagName(String tagName) {
        nameText.setText(activity.getString(R.string.tag_name_format, tagName));
    }
}
