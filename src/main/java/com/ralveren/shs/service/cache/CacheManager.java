/*
 * Holds one shared instance whose cache folder stays null until init is called with a Context,
 * which takes that context's cache directory.
 */
package com.ralveren.shs.service.cache;

import android.content.Context;

import java.io.File;

/**
 * Owns the app's cache folder.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    private File cacheDir;

    public static CacheManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        cacheDir = context.getCacheDir();
    }
}
