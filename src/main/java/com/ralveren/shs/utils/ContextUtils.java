package com.ralveren.shs.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no other.
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
