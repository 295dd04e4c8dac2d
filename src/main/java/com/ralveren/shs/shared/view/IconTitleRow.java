/*
 * Wraps a row container whose first four children are the icon, title, arrow and check views, and
 * gives the row a string key that is reported to a listener on tap. A Navigation row shows the
 * arrow and hides the check. A Check row hides the arrow and shows the check only while checked.
 * The category is fixed at creation, and setChecked has effect only on Check rows.
 */
package com.ralveren.shs.shared.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTitleRow {
    public String key;
    private RowCategory category;

    private ViewGroup container;
    private ImageView iconView;
    private TextView titleView;
    private ImageView arrowView;
    private ImageView checkView;

    private boolean checked = false;

    private IconTitleRow.OnRowClickListener listener;

    private IconTitleRow(String key, RowCategory category, ViewGroup container, ImageView iconView, TextView titleView, ImageView arrowView, ImageView checkView) {
        this.key = key;
        this.category = category;
        this.container = container;
        this.iconView = iconView;
        this.titleView = titleView;
        this.arrowView = arrowView;
        this.checkView = checkView;

        // The click handler is attached before any listener exists. onRowClicked reads the field
        // at tap time, so setListener can be called at any point.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked();
            }
        });

        if (this.category == RowCategory.Navigation) {
            this.arrowView.setVisibility(View.VISIBLE);
            this.checkView.setVisibility(View.GONE);
        }
        else {
            this.arrowView.setVisibility(View.GONE);
            // checked is always false at this point, so a new Check row starts with the check
            // hidden.
            this.checkView.setVisibility(this.checked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Relies on child order, not ids: child 0 is the icon, 1 the title, 2 the arrow and 3 the
     * check. A layout with a different order hands the wrong views to the row or fails the casts.
     */
    public static IconTitleRow create(String key, RowCategory category, ViewGroup container) {
        ImageView iconView = (ImageView)container.getChildAt(0);
        TextView titleView = (TextView)container.getChildAt(1);
        ImageView arrowView = (ImageView)container.getChildAt(2);
        ImageView checkView = (ImageView)container.getChildAt(3);
        return new IconTitleRow(key, category, container, iconView, titleView, arrowView, checkView);
    }

    private void onRowClicked() {
        if (listener != null) {
            listener.onRowClick(key);
        }
    }

    public void setIconAndTitleRes(int iconRes, int titleRes) {
        iconView.setImageResource(iconRes);
        titleView.setText(titleRes);
    }

    public void setIconAndTitle(int iconRes, String title) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * On a Navigation row this does nothing, so isChecked keeps returning false.
     */
    public void setChecked(boolean newChecked) {
        if (category == RowCategory.Check) {
            checked = newChecked;
            checkView.setVisibility(this.checked ? View.VISIBLE : View.GONE);
        }
    }

    public void setListener(IconTitleRow.OnRowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only makes the container visible; the row's starting visibility comes from the layout.
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public enum RowCategory {
        Navigation,
        Check,
    }

    public interface OnRowClickListener {
        void onRowClick(String key);
    }
}
