/*
 * Queries the media store for the file path of every external image, most recently added first,
 * and returns them as ImagePhoto objects in that order; a null cursor yields an empty list.
 */
package com.ralveren.shs.image;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images of the device's media store, newest first.
 */
public class ImageScanner {

    public static List<ImagePhoto> scan(Context context) {
        List<ImagePhoto> photos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return photos;
        }
        while (cursor.moveToNext()) {
            ImagePhoto photo = new ImagePhoto();
            // Column 0 is DATA, the only column requested.
            photo.path = cursor.getString(0);
            photos.add(photo);
        }
        cursor.close();
        return photos;
    }
}
