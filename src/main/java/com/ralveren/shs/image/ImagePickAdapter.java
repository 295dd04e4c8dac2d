/*
 * Backs the image picker's grid: an ArrayAdapter of device images shifted by firstPhoto, so that
 * an optional camera cell takes position 0. getView binds each cell. Tapping a photo toggles its
 * position in selectedPositions, up to maxCount, and reports the new count to the listener, which
 * also gets the camera taps. clear resets the selection and the count along with the items.
 */
package com.ralveren.shs.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralveren.shs.ImageLoader;
import com.ralveren.shs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid: the device's images, selected by a tap up to maxCount, after a first cell
 * that takes a photo when showCamera is set. Positions count that cell.
 */
public class ImagePickAdapter extends ArrayAdapter<ImagePhoto> {

    public interface SelectionListener {
        void updateSendCount(int count);

        void onTakePhoto();
    }

    private final SelectionListener listener;
    private final int maxCount;
    /**
     * 1 when the camera cell is shown, else 0; it is added to the count and subtracted from a
     * position to reach the stored image.
     */
    private final int firstPhoto;
    /**
     * Stored as strings so that remove(key) removes by value, not by index. The positions include
     * the camera cell, so with showCamera the first image is "1".
     */
    private final List<String> selectedPositions = new ArrayList<>();

    public ImagePickAdapter(Context context, int resource, SelectionListener listener, int maxCount, boolean showCamera) {
        super(context, resource);
        this.listener = listener;
        this.maxCount = maxCount;
        this.firstPhoto = showCamera ? 1 : 0;
    }

    /**
     * The selected positions, as strings, in the order they were selected.
     */
    public List<String> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public int getCount() {
        return super.getCount() + firstPhoto;
    }

    @Override
    public ImagePhoto getItem(int position) {
        // With the camera cell, position 0 gives null and position 3 gives the third stored image,
        // at index 2.
        return position < firstPhoto ? null : super.getItem(position - firstPhoto);
    }

    @Override
    public void clear() {
        selectedPositions.clear();
        listener.updateSendCount(0);
        super.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once and captured by the click listener, so the listener toggles the position
        // the cell was bound to.
        final String key = String.valueOf(position);
        if (position < firstPhoto) {
            View camera = LayoutInflater.from(getContext()).inflate(R.layout.item_image_pick_camera, parent, false);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTakePhoto();
                }
            });
            return camera;
        }
        // Only an ImageView is reused; any other recycled view is replaced by a fresh inflate.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView
                : (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_image_pick, parent, false);
        view.setActivated(selectedPositions.contains(key));
        ImageLoader.with(view).load(getItem(position).path).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions.contains(key)) {
                    selectedPositions.remove(key);
                } else if (selectedPositions.size() < maxCount) {
                    selectedPositions.add(key);
                }
                v.setActivated(selectedPositions.contains(key));
                listener.updateSendCount(selectedPositions.size());
            }
        });
        return view;
    }
}
