package com.ralveren.shs.shared.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a user's avatar into a view.
 */
public class AvatarLoader {
    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
