/*
 * Lets the user pick images for an existing gallery and shows them in a grid whose first cell is
 * an add button. One background task sends each file through ImageUploader, then reports the names
 * of the files that succeeded to uploadPhotos. On creation the activity registers with EventBus
 * and queues a GalleryGetDetailJob. The matching GalleryLoadedEvent fills the header panel, or
 * finishes the screen when its thread is null. Photos removed in the image browser arrive as
 * UploadImageRemovedEvent paths, are queued in selectedPaths, and are dropped from the grid in
 * onStart when the user returns. A successful upload posts a LikeChangedEvent for the gallery and
 * closes the activity.
 */
package com.ralveren.shs.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import base.common.util.AppLog;
import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.ImageLoader;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.common.adapter.PhotoAdapter;
import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.common.adapter.PhotoItemListener;
import com.ralveren.shs.common.event.LikeChangedEvent;
import com.ralveren.shs.common.params.GalleryParams;
import com.ralveren.shs.image.ImageBrowseArgs;
import com.ralveren.shs.utils.ImageUploader;
import com.ralveren.shs.utils.biz.ImageSizes;
import com.ralveren.shs.utils.biz.ImageUrlBuilder;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIUploadPhotos;
import com.ralveren.shsdata.models.ThreadTakeWorkInfo;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadPhotosActivity extends BaseActivity implements PhotoItemListener {
    /**
     * Index 0 holds the add-button item from initPhotoList, and real photos start at index 1. The
     * browse offset, the long-click guard and the upload-count check all rely on this layout.
     */
    private List<PhotoItem> photos;
    /**
     * Paths that the image browser reported as removed, kept until onStart applies them.
     */
    private List<String> selectedPaths;
    private PhotoAdapter photoAdapter;
    private GalleryParams workParams;
    private GridView photoGrid;
    /**
     * Set while an upload task runs, so a second tap on the upload button is ignored.
     */
    private boolean uploading = false;

    @Override
    protected void onImagePicked(int requestCode, Uri uri, String path) {
        if (uri != null) {
            PhotoItem newImage = PhotoItem.fromUri(uri, path);
            newImage.selected = true;
            for (PhotoItem item : photos) {
                if (item.isSameAs(newImage)) {
                    return;
                }
            }
            photos.add(newImage);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoClick(int position, PhotoItem uploadItem) {
        if (!StringUtils.isEmpty(uploadItem.tag) && uploadItem.tag.equals("uploadbox")) {
            // Opens the base-class image picker; each image it returns comes back through
            // onImagePicked.
            startImagePicker(1002, true, 9);
        } else {
            // The browser gets the list without the add cell, so the position shifts down by one.
            // For example, tapping grid position 3 opens browser index 2.
            ImageBrowseArgs args = ImageBrowseArgs.create(photos.subList(1, photos.size()), position - 1, true);
            Intent intent = new Intent(UploadPhotosActivity.this, GalleryUploadImageBrowseActivity.class);
            args.addToIntent(intent);
            startActivity(intent);
        }
    }

    @Override
    public void onPhotoLongClick(int position, PhotoItem uploadItem) {
        // Position 0 is the add cell and is never removed. Any other valid position is removed on
        // a long click without confirmation.
        if (position >= 1 && position < photos.size()) {
            photos.remove(position);
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each queued path, removes the first photo with that path. Paths with no match are simply
     * dropped when the queue is cleared.
     */
    private void removeSelectedPhotos() {
        if (selectedPaths.size() <= 0) {
            return;
        }
        List<PhotoItem> rmPhotos = new ArrayList<>();
        for(String path : selectedPaths) {
            for(PhotoItem photo : photos) {
                if (path.equals(photo.path)) {
                    rmPhotos.add(photo);
                    break;
                }
            }
        }
        selectedPaths.clear();
        // Matches are collected first and removed after the loops, so the photo list is not
        // modified while it is being iterated.
        photos.removeAll(rmPhotos);
        photoAdapter.notifyDataSetChanged();
    }

    private void uploadPhotos() {
        if (uploading) {
            return;
        }
        // A size of 1 means only the add cell is present, so there is nothing to upload.
        if (photos.size() <= 1) {
            showMessage(R.string.message_no_photo_selected);
            return;
        }

        uploading = true;
        showProgress(R.string.message_upload_tip_in_progress);

        final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(Object... params) {
                Integer threadID = (Integer) params[0];
                List<PhotoItem> photos = (List<PhotoItem>) params[1];
                APIAuthInfo authInfo = (APIAuthInfo) params[2];

                ImageUploader uploader = new ImageUploader(getApplicationContext(), authInfo);
                for(PhotoItem photo : photos) {
                    String path = photo.path;
                    // Only items with a non-null path are queued for upload.
                    if (path != null) {
                        uploader.addFile(path);
                    }
                }
                uploader.setUploadListener(new ImageUploader.UploadListener() {
                    @Override
                    public void onProgress(int cur, int total, int speedKb) {
                    }

                    @Override
                    public void onItemUploaded(int total, int index, boolean success, String message) {
                        // Only logs the result of each item; the progress callback above is left
                        // empty.
                        AppLog.d(String.format("\u4e0a\u4f20\u4e2d %s/%s %s", total, index + 1, success ? "\u6210\u529f" : "\u5931\u8d25"));
                    }
                });
                uploader.upload();

                // The item flags are read right after upload() returns. Failed files are left out,
                // and the request is still sent even if no file succeeded.
                List<UploadImageInfo> imageInfos = new ArrayList<>();
                for(ImageUploader.UploadItem item : uploader.getItems()) {
                    if (item.success) {
                        UploadImageInfo image = new UploadImageInfo();
                        image.name = item.name;
                        imageInfos.add(image);
                    }
                }
                UploadImages images = new UploadImages();
                images.Images = imageInfos;
                String imagesJson;
                try {
                    imagesJson = images.toJSON();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A JSON serialisation failure ends the task with null, which onPostExecute
                    // reports as a failed action.
                    return null;
                }
                APIUploadPhotos photoInfo = new APIUploadPhotos();
                // threadID is the gallery id taken from the launch parameters.
                photoInfo.ID = threadID;
                photoInfo.ImagesJson = imagesJson;

                ShsApiService shsApi = ApiClient.getService();
                APIResultBool result = null;
                try {
                    result = shsApi.uploadPhotos(authInfo, photoInfo);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onPostExecute(APIResultBool result) {
                // Cleared before the result is checked, so the user can retry after a failure.
                uploading = false;
                hideProgress();
                if (result != null && result.Success) {
                    notifyUploaded();
                } else {
                    showMessage(R.string.message_action_failed);
                }
            }
        }, workParams.galleryId, photos, authInfo);
    }

    private void loadGalleryDetail() {
        GalleryGetDetailJob job = new GalleryGetDetailJob(workParams.galleryId);
        MyApplication.getInstance().getJobManager().addJobInBackground(job);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GalleryLoadedEvent event){
        // Loads for other gallery ids are ignored. A null thread for this gallery closes the
        // screen.
        if (event.galleryId != workParams.galleryId) {
            return;
        }
        ThreadTakeWorkInfo gallery = event.thread;
        if (gallery == null) {
            finish();
            return;
        }

        showGalleryInfo(gallery);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_upload_photos);

        workParams = GalleryParams.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_gallery_upload_photos);

        photoGrid = (GridView) findViewById(R.id.photo_gallery);

        initPhotoList();

        // Registered before the detail job is queued, so the GalleryLoadedEvent it posts is not
        // missed.
        EventBus.getDefault().register(this);

        loadGalleryDetail();

        checkStoragePermission(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        Button uploadButton = (Button) MenuItemCompat.getActionView(saveItem).findViewById(R.id.save_button);
        uploadButton.setText(R.string.button_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPhotos();
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // Unregistered here to balance the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UploadImageRemovedEvent event){
        // Only queued here; the grid changes in onStart, once this screen is visible again.
        selectedPaths.add(event.uploadId);
    }

    @Override
    protected void onStart() {
        super.onStart();

        removeSelectedPhotos();
    }

    private void notifyUploaded() {
        // Posts a LikeChangedEvent carrying the gallery id, so subscribers keyed on that id can
        // refresh the gallery.
        LikeChangedEvent event = new LikeChangedEvent();
        event.galleryId = this.workParams.galleryId;
        EventBus.getDefault().post(event);

        finish();
    }

    private void initPhotoList() {
        photos = new ArrayList<>();
        selectedPaths = new ArrayList<>();

        // the first cell is the button for picking more images
        PhotoItem addItem = PhotoItem.fromResource(R.drawable.ic_upload, true);
        // onPhotoClick uses the uploadbox tag to tell the add cell apart from a photo.
        addItem.tag = "uploadbox";
        photos.add(addItem);

        photoAdapter = new PhotoAdapter(this, 0, photos, UploadPhotosActivity.this);
        photoGrid.setAdapter(photoAdapter);
    }

    private void showGalleryInfo(ThreadTakeWorkInfo apiGallery) {
        ViewGroup galleryDataPanel = (ViewGroup) findViewById(R.id.gallery_data_panel);
        galleryDataPanel.setVisibility(View.VISIBLE);

        TextView galleryTitleView = (TextView)findViewById(R.id.gallery_title);
        galleryTitleView.setText(apiGallery.Title);

        TextView galleryCount = (TextView)findViewById(R.id.gallery_count);
        // The count label is built from AttachmentCount plus a fixed suffix.
        galleryCount.setText(String.format("%s\u5f20", apiGallery.AttachmentCount));

        ImageView gallerySmallView = (ImageView) findViewById(R.id.gallery_cover);
        // The cover uses the small image size.
        String coverImage = ImageUrlBuilder.buildImageUrl(apiGallery, ImageSizes.Small);
        ImageLoader.with(gallerySmallView).load(coverImage).into(gallerySmallView);
    }
}
