package com.ralveren.shs;

import com.ralveren.shs.data.DataConfig;

/**
 * Settings of the app that come from the server; the web pages are on the server that DataConfig
 * names.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public String privacyUrl;

    public static AppConfig getInstance() {
        instance.privacyUrl = DataConfig.getServerUrl() + "privacy";
        return instance;
    }
}
