package com.ralveren.shs.shared.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * A text input row (layout row_input) set up with its label, hint and value at once.
 */
public class TextRowView extends AmountRowView {

    private TextRowView(View rowView) {
        super(rowView);
    }

    public static TextRowView find(ViewGroup container, int id) {
        return new TextRowView(container.findViewById(id));
    }

    public void setLabels(String label, String hint, String value) {
        setLabel(label);
        setHint(hint);
        setValue(value);
    }
}
