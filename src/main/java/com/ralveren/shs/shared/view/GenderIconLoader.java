package com.ralveren.shs.shared.view;

import android.view.View;
import android.widget.ImageView;

import com.ralveren.shs.R;

/**
 * Shows the icon of a user's sex ("m" or "f"); any other value hides the view.
 */
public class GenderIconLoader {
    public static void load(ImageView view, String sex) {
        if ("m".equals(sex)) {
            view.setImageResource(R.drawable.ic_gender_male);
        } else if ("f".equals(sex)) {
            view.setImageResource(R.drawable.ic_gender_female);
        } else {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
    }
}
