package com.ralveren.shs.data;

import android.content.Context;

import com.ralveren.shs.utils.AppPreferencesHelper;

/**
 * The server's base URL. It is a setting: "ServerUrl" in the general preferences, else the
 * shs.server.url system property, else the replacement server on this machine.
 */
public class DataConfig {
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8780/";
    public static final String ITEM_ServerUrl = "ServerUrl";

    private static String serverUrl = DEFAULT_SERVER_URL;

    public static void init(Context context) {
        serverUrl = AppPreferencesHelper.readString(context, ITEM_ServerUrl,
                System.getProperty("shs.server.url", DEFAULT_SERVER_URL));
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
