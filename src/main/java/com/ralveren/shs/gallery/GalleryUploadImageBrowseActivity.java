/*
 * Image browser for pictures picked for upload, whose only menu action removes the current
 * picture. Removal drops the picture from the browser and posts an UploadImageRemovedEvent with
 * its upload ID, so subscribers can match it by that ID. The screen closes once no pictures
 * remain. No server request is made here.
 */
package com.ralveren.shs.gallery;

import android.view.Menu;
import android.view.MenuItem;

import com.ralveren.shs.R;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseItem;

import org.greenrobot.eventbus.EventBus;

public class GalleryUploadImageBrowseActivity extends ImageBrowseActivity {
    private void removeUploadedImage() {
        ImageBrowseItem item = removeCurrentImage();

        UploadImageRemovedEvent event = new UploadImageRemovedEvent();
        event.uploadId = item.uploadId;
        EventBus.getDefault().post(event);

        if (getImageCount() == 0) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_upload_image_browse, menu);
        // Wired only if the inflated menu contains the item; the handler returns true to consume
        // the click.
        MenuItem removeMenu = menu.findItem(R.id.action_remove_photo);
        if (removeMenu != null) {
            removeMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    removeUploadedImage();
                    return true;
                }
            });
        }

        return true;
    }
}
