package com.ralveren.shs.shared.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows tags as tappable labels inside a container. A tag string holds the tags separated by
 * commas or spaces.
 */
public class TagListView {

    public interface OnTagClickListener {
        void onTagClick(int position, String tag);
    }

    public static class TagItem {
        public String title;
        public boolean isButton;
        public boolean selected;
    }

    private final Activity activity;
    private final ViewGroup container;
    private final List<TagItem> items = new ArrayList<>();
    private OnTagClickListener listener;

    private TagListView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public static TagListView create(Activity activity, ViewGroup container) {
        return new TagListView(activity, container);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the tags of the string in place of those shown before; true when there is any.
     */
    public boolean hasTags(String tags) {
        items.clear();
        if (tags != null) {
            for (String title : tags.split("[,，\\s]+")) {
                if (!title.trim().isEmpty()) {
                    TagItem item = new TagItem();
                    item.title = title.trim();
                    items.add(item);
                }
            }
        }
        render();
        return !items.isEmpty();
    }

    private void render() {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TagItem item = items.get(i);
            TextView view = (TextView) activity.getLayoutInflater().inflate(R.layout.item_tag, container, false);
            view.setText(item.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(position, item.title);
                    }
                }
            });
            container.addView(view);
        }
    }
}
