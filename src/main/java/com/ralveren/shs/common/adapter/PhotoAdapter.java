/*
 * Shows PhotoItem cells in an ArrayAdapter-backed grid, inflating the layout set by setItemLayout
 * and loading each image with Glide. Taps and long taps pass the cell's position and item to the
 * PhotoItemListener given at construction.
 */
package com.ralveren.shs.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralveren.shs.R;

import java.util.List;

/**
 * A grid of photos; taps and long taps go to the listener.
 */
public class PhotoAdapter extends ArrayAdapter<PhotoItem> {
    private final PhotoItemListener listener;
    /**
     * getView inflates this layout, not the resource passed to the constructor. A change through
     * setItemLayout affects only cells inflated afterwards, since recycled views keep their
     * layout.
     */
    private int itemLayout = R.layout.item_photo_gallery_item_medium;

    public PhotoAdapter(Context context, int resource, List<PhotoItem> items, PhotoItemListener listener) {
        super(context, resource, items);
        this.listener = listener;
    }

    public void setItemLayout(int layoutRes) {
        itemLayout = layoutRes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        final PhotoItem item = getItem(position);
        ImageView image = view.findViewById(R.id.image_view);
        // A nonzero resourceId wins, then uri, then path; for example, an upload cell with
        // resourceId set shows its drawable even if it also has a path.
        Object model = item.resourceId != 0 ? (Object) item.resourceId : item.uri != null ? item.uri : item.path;
        Glide.with(image).load(model).into(image);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, or a tap throws.
                listener.onPhotoClick(position, item);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onPhotoLongClick(position, item);
                // Returning true consumes the long tap, so no click follows it.
                return true;
            }
        });
        return view;
    }
}
