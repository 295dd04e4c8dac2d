/*
 * Static helpers that read and write strings, booleans and dates in the private SharedPreferences
 * file named "general". Every call opens that file by name. Each setter calls commit, which writes
 * synchronously, and ignores its boolean result, so a read made after a setter returns sees the
 * new value.
 */
package com.ralveren.shs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public final class AppPreferencesHelper {
    public static final String PREF_GENERAL = "general";

    //#region Preferences : General

    public static void setString(Context context, String item, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(item, value);
        // commit blocks the calling thread until the write completes. Its success flag is not
        // checked.
        editor.commit();
    }

    public static String readString(Context context, String item, String def) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        return settings.getString(item, def);
    }

    public static void setBoolean(Context context, String item, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(item, value);
        editor.commit();
    }

    public static boolean readBoolean(Context context, String item, boolean def) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        return settings.getBoolean(item, def);
    }

    public static void setDate(Context context, String item, Date value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Dates are stored as epoch milliseconds, so a null value throws NullPointerException here
        // before anything is written.
        editor.putLong(item, value.getTime());
        editor.commit();
    }

    /**
     * When the key is missing, this returns the instant at 0 milliseconds instead of null, so
     * callers cannot tell an unset date from one stored as 0.
     */
    public static Date readDate(Context context, String item) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        Calendar c = Calendar.getInstance();
        if (!settings.contains(item)) {
            c.setTimeInMillis(0);
        } else {
            c.setTimeInMillis(settings.getLong(item, 0));
        }
        return c.getTime();
    }

    /**
     * Returns def, which may be null, when the key is missing. The 0 default given to getLong is
     * never used, because contains was checked first.
     */
    public static Date readDate(Context context, String item, Date def) {
        SharedPreferences settings = context.getSharedPreferences(PREF_GENERAL, Activity.MODE_PRIVATE);
        if (!settings.contains(item)) {
            return def;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(settings.getLong(item, 0));
            return c.getTime();
        }
    }
}
