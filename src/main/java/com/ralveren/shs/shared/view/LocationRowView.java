package com.ralveren.shs.shared.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shsdata.models.LocationInfo;

/**
 * A form row (layout row_choice) that shows a region; the screen opens the region picker on a tap
 * of rowView.
 */
public class LocationRowView {
    public final View rowView;
    /**
     * Null until a region is set.
     */
    public LocationInfo location;
    private final TextView labelView;
    private final TextView valueView;

    private LocationRowView(View rowView) {
        this.rowView = rowView;
        this.labelView = rowView.findViewById(R.id.row_label);
        this.valueView = rowView.findViewById(R.id.row_value);
    }

    public static LocationRowView find(ViewGroup container, int id) {
        return new LocationRowView(container.findViewById(id));
    }

    public void setLabels(String label, String placeholder) {
        labelView.setText(label);
        valueView.setHint(placeholder);
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
        valueView.setText(location == null ? "" : location.toFullName());
    }
}
