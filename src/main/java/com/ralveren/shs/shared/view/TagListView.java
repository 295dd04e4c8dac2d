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
        /**
         * A locked tag keeps its selection when tapped.
         */
        public boolean locked;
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
    public boolean showTags(String tags) {
        items.clear();
        addTags(tags, false);
        return !items.isEmpty();
    }

    /**
     * Shows the tags of the list in place of those shown before; null shows none.
     */
    public void setTags(List<String> tags) {
        items.clear();
        if (tags != null) {
            for (String title : tags) {
                addItem(title, false);
            }
        }
        render();
    }

    /**
     * Adds the tag, selected or not; a tag already shown is selected instead of added again.
     */
    public void addTag(String title, boolean selected) {
        addItem(title, selected);
        render();
    }

    public void addTag(String title) {
        addTag(title, false);
    }

    public void removeTag(int position) {
        items.remove(position);
        render();
    }

    /**
     * Removes the tags, keeping the button items.
     */
    public void clearTags() {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).isButton) {
                items.remove(i);
            }
        }
        render();
    }

    /**
     * Shows the tags of the string in place of those shown before, beside the button items.
     */
    public void setTags(String tags, boolean selected) {
        clearTags();
        addTags(tags, selected);
    }

    /**
     * The tags shown, without the button items, comma-separated.
     */
    public String getTags() {
        StringBuilder tags = new StringBuilder();
        for (TagItem item : items) {
            if (!item.isButton) {
                tags.append(tags.length() > 0 ? "," : "").append(item.title);
            }
        }
        return tags.toString();
    }

    /**
     * Adds each tag of the comma-separated string as addTag does.
     */
    public void addTags(String tags, boolean selected) {
        if (tags != null) {
            for (String title : tags.split("[,，\\s]+")) {
                addItem(title, selected);
            }
        }
        render();
    }

    private void addItem(String title, boolean selected) {
        title = title.trim();
        if (title.isEmpty()) {
            return;
        }
        for (TagItem item : items) {
            if (item.title.equals(title)) {
                item.selected |= selected;
                return;
            }
        }
        TagItem item = new TagItem();
        item.title = title;
        item.selected = selected;
        items.add(item);
    }

    /**
     * The selected tags, comma-separated.
     */
    public String getSelectedTags() {
        StringBuilder tags = new StringBuilder();
        for (TagItem item : items) {
            if (item.selected) {
                tags.append(tags.length() > 0 ? "," : "").append(item.title);
            }
        }
        return tags.toString();
    }

    /**
     * Null for a position that shows no tag.
     */
    public TagItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setSelected(int position, boolean selected) {
        items.get(position).selected = selected;
        render();
    }

    private void render() {
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TagItem item = items.get(i);
            TextView view = (TextView) activity.getLayoutInflater().inflate(R.layout.item_tag, container, false);
            view.setText(item.title);
            view.setSelected(item.selected);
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
