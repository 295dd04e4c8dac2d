/*
 * Serves as the content provider registered under the "media" authority and answers every query
 * with one row per installed image path. install copies the named seed images from the server's
 * resources into the app cache, replaces the shared path list, registers a new provider and grants
 * both storage permissions. query reads that static list, so install must run before a screen
 * queries the media store. All the other provider operations do nothing.
 */
package com.ralveren.shs.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ralveren.stubserver.ReplacementServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, holding copies of the server's seed images.
 */
public final class TestMedia extends ContentProvider {
    /**
     * Static, so install and whichever instance is registered share it; each install clears it so
     * that images from an earlier call do not remain.
     */
    private static final List<String> paths = new ArrayList<>();

    /**
     * Puts the named seed images (p1.png ... p4.png) on the device; returns their paths.
     */
    public static List<String> install(String... names) throws IOException {
        paths.clear();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // The path has no leading slash, so the resource is looked up relative to
            // ReplacementServer's package.
            try (InputStream in = ReplacementServer.class.getResourceAsStream("images/" + name)) {
                // REPLACE_EXISTING lets a later install of the same name overwrite the earlier
                // copy instead of failing.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            paths.add(file.getPath());
        }
        ShadowContentResolver.registerProviderInternal("media", new TestMedia());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns a copy, so callers cannot change the list that query reads.
        return new ArrayList<>(paths);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Selection, args and order are ignored; for example, after install("p1.png", "p2.png"),
        // each query gives two rows holding the two cache paths in the first projected column.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : paths) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The remaining overrides are no-ops: no type, no insert, and zero rows deleted or
        // updated.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
