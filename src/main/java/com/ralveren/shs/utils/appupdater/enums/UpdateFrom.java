package com.ralveren.shs.utils.appupdater.enums;

/**
 * Where the latest version is looked up. XML and JSON read a feed from a URL.
 */
public enum UpdateFrom {
    /**
     * Get Update version from Google Play Store
     */
    GOOGLE_PLAY,
    /**
     * Get Update version from Github Repository
     */
    GITHUB,
    /**
     * Get Update version from Amazon App Store
     */
    AMAZON,
    /**
     * Get Update version from F-Droid Repository
     */
    FDROID,
    XML,
    
    JSON
}
