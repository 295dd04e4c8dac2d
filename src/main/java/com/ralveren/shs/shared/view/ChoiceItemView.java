package com.ralveren.shs.shared.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shsdata.ListItem;

import java.util.List;

/**
 * A form row (layout row_choice) whose value is one of its items: a tap lists their titles, and
 * the chosen item's title shows in the row while value holds its value. With a choice listener, a
 * tap tells the listener instead (the screen then picks the value itself).
 */
public class ChoiceItemView {

    public interface SpinnerRowListener {
        /**
         * The chosen item's title and value.
         */
        void onSelected(String key, String value);
    }

    public interface ChoiceItemListener {
        void onChoiceClick();
    }

    public final View rowView;
    /**
     * Null until an item is chosen or set.
     */
    public String value;
    private final TextView labelView;
    private final TextView valueView;
    private List<ListItem> items;
    private SpinnerRowListener spinnerListener;
    private ChoiceItemListener choiceListener;

    private ChoiceItemView(View rowView) {
        this.rowView = rowView;
        this.labelView = rowView.findViewById(R.id.row_label);
        this.valueView = rowView.findViewById(R.id.row_value);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceListener != null) {
                    choiceListener.onChoiceClick();
                } else {
                    showItems();
                }
            }
        });
    }

    public static ChoiceItemView findIn(ViewGroup container, int id) {
        return new ChoiceItemView(container.findViewById(id));
    }

    public void setLabels(String label, String placeholder) {
        labelView.setText(label);
        valueView.setHint(placeholder);
    }

    public void setup(Activity activity, int labelRes, int placeholderRes) {
        setLabels(activity.getString(labelRes), activity.getString(placeholderRes));
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    public void setSelectedItem(ListItem item) {
        setChoice(item.Value, item.Title);
    }

    public void setChoice(String value, String title) {
        this.value = value;
        valueView.setText(title);
    }

    /**
     * Shows the item of that value; a value that no item has is kept with no title.
     */
    public void setValue(String value) {
        this.value = value;
        valueView.setText("");
        for (ListItem item : items) {
            if (item.Value.equals(value)) {
                setSelectedItem(item);
            }
        }
    }

    public void setSpinnerListener(SpinnerRowListener listener) {
        this.spinnerListener = listener;
    }

    public void setOnChoiceListener(ChoiceItemListener listener) {
        this.choiceListener = listener;
    }

    private void showItems() {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).Title;
        }
        new AlertDialog.Builder(rowView.getContext())
                .setTitle(labelView.getText())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListItem item = items.get(which);
                        setSelectedItem(item);
                        if (spinnerListener != null) {
                            spinnerListener.onSelected(item.Title, item.Value);
                        }
                    }
                })
                .show();
    }
}
