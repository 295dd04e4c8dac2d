/*
 * Image browser for a published gallery, with menu actions to remove a photo, set it as the
 * gallery cover, edit its title, download it and view it full size. Removal asks for confirmation,
 * drops the image from the browser at once, asks the server to delete it in the background and
 * posts a LikeChangedEvent for the gallery. The screen closes when no images remain. Setting the
 * cover shows progress and reports the server's answer. Server actions and title editing only go
 * ahead for items with a positive photo ID.
 */
package com.ralveren.shs.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.PhotoTitleArgs;
import com.ralveren.shs.common.event.LikeChangedEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseItem;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultBool;
import base.common.util.AsyncTaskRunner;

import org.greenrobot.eventbus.EventBus;

public class GalleryImageBrowseActivity extends ImageBrowseActivity {

    /**
     * Uses the app's dialog theme; only the positive button leads to removePhoto.
     */
    private void confirmRemovePhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle(R.string.dialog_remove_photo);
        builder.setPositiveButton(getString(R.string.button_confirm_remove), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                removePhoto();
            }
        });
        // The cancel handler is empty, so the dialog just closes.
        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void removePhoto() {
        // The thread ID comes from the arguments the browser was opened with.
        int threadId = getBrowseArgs().threadId;

        // The image leaves the browser before the server replies, so the list shrinks even if the
        // delete later fails.
        ImageBrowseItem currentItem = removeCurrentImage();

        // Items without a positive photo ID are only removed locally, and no request is sent for
        // them.
        if (currentItem.photoId > 0)
            requestRemovePhoto(threadId, currentItem.photoId);

        // Posted whether or not a request was sent, and without waiting for its reply.
        LikeChangedEvent event = new LikeChangedEvent();
        event.galleryId = threadId;
        EventBus.getDefault().post(event);

        // For example, removing the only image leaves a count of 0 and closes the browser.
        if (getImageCount() == 0) {
            finish();
        }
    }

    private void setCover() {
        int threadId = getBrowseArgs().threadId;

        // Unlike removal, this leaves the current image in the browser.
        ImageBrowseItem currentItem = getCurrentImage();

        if (currentItem.photoId > 0)
            requestSetCover(threadId, currentItem.photoId);
    }

    private void requestSetCover(final int threadId, final int photoId) {
        this.showProgress(R.string.message_set_in_progress);

        // threadId and photoId travel as the task's varargs and are read back by position, so the
        // order passed at the end must stay threadId, photoId.
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(Integer... params) {
                int threadId = params[0];
                int photoId = params[1];

                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                ShsApiService service = ApiClient.getService();

                try {
                    APIResultBool result = service.setCover(authInfo, threadId, photoId);
                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(APIResultBool result) {
                hideProgress();
                // Both Success and BoolValue must be true for the finished message. A null reply
                // from an exception, or either flag being false, shows the failure message.
                if (result != null && result.Success && result.BoolValue) {
                    showMessage(R.string.message_set_cover_finished);
                } else {
                    showMessage(R.string.message_load_failed);
                }
            }
        }, threadId, photoId);
    }

    private void openEditTitle() {
        int threadId = getBrowseArgs().threadId;

        ImageBrowseItem currentItem = getCurrentImage();
        int photoId = currentItem.photoId;
        // A non-positive ID returns silently without opening the editor.
        if (photoId <= 0) {
            return;
        }

        PhotoTitleArgs args = new PhotoTitleArgs();
        args.threadId = threadId;
        args.photoId = photoId;
        args.title = currentItem.title;

        Intent intent = new Intent(this, EditPhotoTitleActivity.class);
        // The arguments are written into the intent so that EditPhotoTitleActivity can read them
        // back with PhotoTitleArgs.fromIntent.
        args.writeTo(intent);
        this.startActivity(intent);
    }

    private void requestRemovePhoto(final int threadId, final int photoId) {
        // Runs with no progress indicator; the image has already left the browser by this point.
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(Integer... params) {
                int threadId = params[0];
                int photoId = params[1];

                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                ShsApiService service = ApiClient.getService();

                try {
                    APIResultBool result = service.removePhoto(authInfo, threadId, photoId);
                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(APIResultBool result) {
                // The reply only tells success from not-changed. Neither branch changes the
                // screen; a failure is told, as the image is already gone from the browser.
                if (result != null && result.Success) {
                    if (result.BoolValue) {
                        // success
                    } else {
                        // not changed
                    }
                } else {
                    showMessage(R.string.message_action_failed);
                }
            }
        }, threadId, photoId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_image_browse, menu);
        MenuItem removeMenu = menu.findItem(R.id.action_remove_photo);
        // Each item is looked up and wired only if the inflated menu contains it, and every
        // handler returns true to consume the click.
        if (removeMenu != null) {
            removeMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    confirmRemovePhoto();
                    return true;
                }
            });
        }

        MenuItem downloadMenu = menu.findItem(R.id.action_download);
        if (downloadMenu != null) {
            downloadMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // downloadCurrentImage and viewFullPhoto are inherited from
                    // ImageBrowseActivity.
                    downloadCurrentImage();
                    return true;
                }
            });
        }

        MenuItem setCoverMenu = menu.findItem(R.id.action_set_cover);
        if (setCoverMenu != null) {
            setCoverMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    setCover();
                    return true;
                }
            });
        }

        MenuItem fullUrlMenu = menu.findItem(R.id.action_view_full_photo);
        if (fullUrlMenu != null) {
            fullUrlMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    viewFullPhoto();
                    return true;
                }
            });
        }

        MenuItem editTitleMenu = menu.findItem(R.id.action_edit_photo_title);
        if (editTitleMenu != null) {
            editTitleMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openEditTitle();
                    return true;
                }
            });
        }
        // Returning true lets the menu be shown.
        return true;
    }
}
