/*
 * Holds the privacy-consent flag for the whole process and stores it through AppPreferencesHelper
 * under the key ConfirmedPrivacy.
 */
package com.ralveren.shs.utils;

import android.content.Context;

public class AppPreferences {
    public static final String PREF_GENERAL = "general";
    private Context mContext;

    private static final String ITEM_ConfirmedPrivacy = "ConfirmedPrivacy";

    private static AppPreferences instance;

    private AppPreferences(Context context){
        mContext = context;
    }

    /**
     * Must run before getInstance is used, because getInstance returns null until then. Each call
     * replaces the previous instance.
     */
    public static void init(Context context){
        instance = new AppPreferences(context);
    }

    public static AppPreferences getInstance(){
        return instance;
    }

    /**
     * Returns false when the key has never been written.
     */
    public boolean getConfirmedPrivacy(){
        return AppPreferencesHelper.readBoolean(mContext, ITEM_ConfirmedPrivacy, false);
    }

    public void setConfirmedPrivacy(boolean value){
        AppPreferencesHelper.setBoolean(mContext, ITEM_ConfirmedPrivacy, value);
    }
}
