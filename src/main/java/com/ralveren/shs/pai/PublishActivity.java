/*
 * Composes a photo post from a message field and a grid of picked images, then uploads and submits
 * it. The photos list starts with an "uploadbox" placeholder at index 0 that opens the image
 * picker when tapped. Real photos follow from index 1, so positions here are offset by one and a
 * size of 1 means no photos. The save button submits: it builds an APIPaiInfo, uploads each real
 * photo in a background task, stores the results as JSON and calls ApiClient.submitThread,
 * finishing with RESULT_OK on success. A positive thread id from the intent switches the toolbar
 * and button labels to edit wording.
 */
package com.ralveren.shs.pai;

import androidx.core.view.MenuItemCompat;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.CurrentUserInfo;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseArgs;
import com.ralveren.shs.common.adapter.PhotoAdapter;
import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.common.adapter.PhotoItemListener;
import com.ralveren.shs.common.args.PublishArgs;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.ImageUploader;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIPaiInfo;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;

import base.common.util.AppLog;
import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;
import base.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements PhotoItemListener {

    private EditText messageInput;
    private PublishArgs args;
    /**
     * Zero means a new post; a positive value from PublishArgs selects edit labels and is sent as
     * the post ID.
     */
    private int threadId = 0;

    private GridView photoGrid;
    /**
     * Index 0 is always the upload placeholder, since removals below index 1 are refused and new
     * photos are appended.
     */
    private List<PhotoItem> photos;
    private PhotoAdapter photoAdapter;

    /**
     * Only the photo count is checked; a size of 1 means just the placeholder, so the user is told
     * no photo was chosen.
     */
    private boolean hasSelectedPhotos(APIPaiInfo paiInfo){
        if (photos.size()<=1){
            showMessage("没有选择照片");
            return false;
        }
        return true;
    }

    private void submitPai(){
        APIPaiInfo paiInfo = buildPaiInfo();
        if (!hasSelectedPhotos(paiInfo)){
            return;
        }

        // The progress indicator stays up until onPostExecute hides it, whether the submit
        // succeeds or fails.
        showProgress(R.string.message_submit_in_progress_donotleave);
        final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();

        // The photo list, post info and auth info are passed as task parameters and read back by
        // index in doInBackground, so their order at the end of this call must match objects[0],
        // [1] and [2].
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResultThread>() {
            @Override
            protected APIResultThread doInBackground(Object... objects) {
                List<PhotoItem> photoItems = (List<PhotoItem>)objects[0];
                APIPaiInfo paiInfo = (APIPaiInfo)objects[1];
                APIAuthInfo authInfo = (APIAuthInfo)objects[2];

                ImageUploader uploader = new ImageUploader(getApplicationContext(),
                        authInfo);
                for (PhotoItem photoItem : photoItems) {
                    // The placeholder is recognised by its tag and skipped; every other item is
                    // queued with its path and name.
                    if (!StringUtils.isEmpty(photoItem.tag) && photoItem.tag.equals("uploadbox")){
                        continue;
                    }
                    uploader.addImage(photoItem.path, photoItem.name, false);
                }
                // The listener only logs; the progress line prints total before the 1-based index,
                // e.g. total 3 and index 0 log "3/1".
                uploader.setUploadListener(new ImageUploader.UploadListener() {
                    @Override
                    public void onUploadFinished(int total, int successCount, int failCount) {
                        AppLog.d(String.format("上传结束 %s: %s %s", total, successCount, failCount));
                    }
                    @Override
                    public void onItemUploaded(int total, int index, boolean success, String message) {
                        AppLog.d(String.format("上传中 %s/%s %s", total, index+1, success ? "成功" : "失败"));
                    }
                });
                uploader.upload();
                List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                // Results are read from getItems() right after upload() returns.
                for(ImageUploader.UploadItem uploadItem : uploader.getItems()){
                    // An item is kept if it has a server id or reports success; items with neither
                    // are left out of the post without stopping the submit.
                    if (uploadItem.id>0 || uploadItem.success){
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.id = uploadItem.id;
                        // A name is sent only when no id was assigned: id 42 gets an empty name,
                        // while a successful item with id 0 keeps its file name.
                        uploadImageInfo.name = (uploadImageInfo.id==0 ? uploadItem.name : "");
                        uploadImageInfos.add(uploadImageInfo);
                    }
                }
                UploadImages uploadImages = new UploadImages();
                uploadImages.Images = uploadImageInfos;

                paiInfo.ImagesJson = uploadImages.toJSON();
                // Any exception from the API call becomes null, which onPostExecute reports as a
                // failure.
                try{
                    return ApiClient.getInstance().submitThread(authInfo, paiInfo);
                }
                catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(APIResultThread result){
                hideProgress();
                // A null result and Success false both show the same failure message and leave the
                // screen open.
                if (result == null || !result.Success) {
                    showMessage("提交失败");
                } else {
                    finishWithResult();
                }
            }
        }, photos, paiInfo, authInfo);
    }

    /**
     * Captures only the message text and threadId; ImagesJson is filled in later by the background
     * task.
     */
    private APIPaiInfo buildPaiInfo(){
        APIPaiInfo paiInfo = new APIPaiInfo();
        paiInfo.ID = threadId;
        paiInfo.Message = messageInput.getText().toString();
        return paiInfo;
    }

    private void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }

    private void initFormFields(ViewGroup formContainer){
        CurrentUserInfo userInfo = AuthManager.getInstance().currentUser;
        messageInput = (EditText) findViewById(R.id.yuepai_publish_message);
    }

    private void initPhotoGrid(){
        photos = new ArrayList<>();
        // The "uploadbox" tag is how the click and submit code tell the placeholder apart from
        // real photos.
        PhotoItem uploadbox = PhotoItem.fromResource(R.drawable.ic_upload, true);
        uploadbox.tag = "uploadbox";
        photos.add(uploadbox);
        photoAdapter = new PhotoAdapter(this, 0, photos, this);
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    public void onPhotoLongClick(int position, PhotoItem photoItem){
        // Position 0 is the placeholder and cannot be removed; out-of-range positions are ignored.
        if (position<1 || position>=photos.size()){
            return;
        }
        photos.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onImagePicked(int requestCode, Uri uri, String path){
        // Ten entries means the upload box plus 9 photos, matching the limit of 9 shown in the
        // toast and passed to startImagePicker.
        if (photos.size()<10) {
            // A null uri is ignored without any message.
            if (uri != null) {
                PhotoItem photo = PhotoItem.fromUri(uri, path);
                photo.selected = true;
                boolean exists = false;
                // A photo that isSameAs any existing entry is not added again, so picking the same
                // image twice keeps one copy.
                for (PhotoItem oldPhoto : photos) {
                    if (oldPhoto.isSameAs(photo)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    photos.add(photo);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // The limit 9 is formatted into the message resource shown in the toast.
            MessageUtils.showToast(this, String.format(ColorUtils.getString(this, R.string.message_max_selection_count), 9));
        }
    }

    @Override
    public void onPhotoClick(int position, PhotoItem photoItem){
        if (!StringUtils.isEmpty(photoItem.tag) && photoItem.tag.equals("uploadbox")){
            // Opens the picker with request code 1002 and a limit of 9, the same limit
            // onImagePicked enforces on the list size.
            startImagePicker(1002, true, 9);
        } else {
            // The browser gets only the real photos, so the grid position is shifted down by one,
            // e.g. grid position 3 is index 2 of the sublist.
            ImageBrowseArgs args = ImageBrowseArgs.create(photos.subList(1, photos.size()), position-1, true);
            Intent intent = new Intent(this, ImageBrowseActivity.class);
            args.addToIntent(intent);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pai_publish);

        // When args is null, threadId stays 0 and the screen uses the new-post wording.
        args = PublishArgs.fromIntent(getIntent());
        if (args!=null){
            threadId = args.threadId;
        }

        setupToolbar(true, threadId<=0 ? R.string.activity_pai_publish : R.string.activity_pai_edit);

        photoGrid = (GridView)findViewById(R.id.photo_gallery);
        initPhotoGrid();

        initFormFields((ViewGroup) findViewById(R.id.form_field_container));

        if (threadId>0){
            initEditMode();
        }
    }

    private void initEditMode(){
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);

        // The save item uses a custom action view, so the click listener goes on its inner button
        // rather than on the menu item.
        Button submitButton = (Button) MenuItemCompat.getActionView(menu.findItem(R.id.action_save)).findViewById(R.id.save_button);
        // The label follows the same threadId rule as the toolbar title: publish for a new post,
        // submit for an existing one.
        submitButton.setText(threadId<=0 ? R.string.button_publish : R.string.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPai();
            }
        });
        return true;
    }

}
