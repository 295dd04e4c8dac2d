package com.ralveren.shs.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads strings and colours from the app's resources.
 */
public class ColorUtils {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
