/*
 * Wraps a row that is already inflated and looks up its input and label once, in the constructor,
 * then only reads and writes them. find takes the row by id from a container, while from takes the
 * row view itself.
 */
package com.ralveren.shs.shared.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveren.shs.R;

/**
 * A form row with a label and a text input (layout row_input, included under the row's id).
 */
public class AmountRowView {
    public final View rowView;
    public final EditText input;
    private final TextView labelView;

    protected AmountRowView(View rowView) {
        this.rowView = rowView;
        this.input = rowView.findViewById(R.id.row_input);
        this.labelView = rowView.findViewById(R.id.row_label);
    }

    public static AmountRowView find(ViewGroup container, int id) {
        return new AmountRowView(container.findViewById(id));
    }

    /**
     * The row itself.
     */
    public static AmountRowView from(ViewGroup row) {
        return new AmountRowView(row);
    }

    /**
     * Resolves both string resources through the activity before setting them.
     */
    public void setup(Activity activity, int labelRes, int hintRes) {
        setLabel(activity.getString(labelRes));
        setHint(activity.getString(hintRes));
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setValue(String value) {
        input.setText(value);
    }

    public String getValue() {
        // Trims the text, so an input of only spaces reads back as an empty string.
        return input.getText().toString().trim();
    }
}
