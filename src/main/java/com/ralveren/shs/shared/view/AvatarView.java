package com.ralveren.shs.shared.view;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveren.shs.ImageLoader;
import com.ralveren.shs.R;

/**
 * A form row (layout row_image) with a label and an image; the screen picks a new image on a tap
 * of view.
 */
public class AvatarView {
    public ViewGroup view;
    ImageView imageView;

    public static <T extends AvatarView> T find(ViewGroup container, int id, T row) {
        row.view = container.findViewById(id);
        row.imageView = row.view.findViewById(R.id.row_image);
        return row;
    }

    public static AvatarView find(ViewGroup container, int id) {
        return find(container, id, new AvatarView());
    }

    public void setup(Activity activity, int labelRes) {
        ((TextView) view.findViewById(R.id.row_label)).setText(labelRes);
    }

    /**
     * Shows the image at uri (a file or a URL); name is the file's name.
     */
    public void setImage(Uri uri, String name) {
        ImageLoader.with(view).load(uri).into(imageView);
    }
}
