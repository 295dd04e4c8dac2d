/*
 * Edits the signed-in user's QQ id, WeChat id and WeChat QR-code image. onCreate builds the rows
 * and the QR view, wires the save button and calls loadContacts, whose result fills the rows and
 * seeds wechatPhoto. Tapping the QR view opens the image picker, and onImagePicked replaces
 * wechatPhoto with the picked local image. saveContacts then uploads a new local image in the
 * background, records the image list as JSON in the update, sends it and closes the screen on
 * success.
 */
package com.ralveren.shs.user;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.shared.view.AmountRowView;
import com.ralveren.shs.shared.view.LocationRowView;
import com.ralveren.shs.shared.view.QrCodeView;
import com.ralveren.shs.utils.ImageUploader;
import com.ralveren.shsdata.api.ProfileApi;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultContactInfo;
import com.ralveren.shsdata.models.APIUpdateContactInfo;
import com.ralveren.shsdata.models.ContactInfo;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;

import java.util.ArrayList;
import java.util.List;

import base.common.util.AppLog;
import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class UserEditContactsActivity extends BaseActivity {
    private QrCodeView qrCodeView;
    private AmountRowView qqField;
    private AmountRowView wechatField;
    private LocationRowView locationView;

    /**
     * Current QR image: it comes from the server in showContacts or from the picker in
     * onImagePicked. saveContacts treats an id above zero as an image already stored on the
     * server, sent by id. Otherwise it uploads the path when that is not empty.
     */
    private PhotoItem wechatPhoto;

    /**
     * Only the two text fields are filled here; ImagesJson is added later inside the background
     * task, after any upload.
     */
    private APIUpdateContactInfo buildUpdateInfo() {
        APIUpdateContactInfo info = new APIUpdateContactInfo();
        info.QQ = this.qqField.getValue();
        info.Wechat = this.wechatField.getValue();
        return info;
    }

    private void loadContacts() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultContactInfo>() {
            @Override protected APIResultContactInfo doInBackground(Void... params) {
                APIResultContactInfo result = null;
                // The signed-in user's auth info identifies whose contacts are fetched. A thrown
                // exception leaves the result null, which onPostExecute reports as a load failure.
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try { result = ApiClient.getProfileApi().getContactInfo(authInfo); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            @Override protected void onPostExecute(APIResultContactInfo result) {
                hideProgress();
                if (result == null || !result.success) {
                    showMessage(R.string.message_load_failed);
                } else {
                    showContacts(result.result);
                }
            }
        });
    }

    private void pickWechatQrCode() {
        if (!checkStoragePermission(this)) return;
        // The request code must match the one checked in onImagePicked, or the picked image is
        // ignored.
        startImagePicker(1004, false, 1);
    }

    private boolean isValid(APIUpdateContactInfo info) {
        return true;
    }

    /**
     * A fresh PhotoItem replaces any earlier one on every load. Its id is set only when the
     * attachment id is present, and its path and the QR preview only when the URL is not empty, so
     * a user without a QR image keeps the view's default content.
     */
    private void showContacts(ContactInfo info) {
        this.qqField.setValue(info.QQ);
        this.wechatField.setValue(info.Wechat);
        this.wechatPhoto = new PhotoItem();
        if (info.WechatAttachmentID.isPresent()) {
            this.wechatPhoto.id = info.WechatAttachmentID.get();
        }
        if (!StringUtils.isEmpty(info.WechatAttachmentUrl)) {
            this.wechatPhoto.path = info.WechatAttachmentUrl;
            this.qrCodeView.setUrl(info.WechatAttachmentUrl);
        }
    }

    private void saveContacts() {
        APIUpdateContactInfo info = buildUpdateInfo();
        if (!isValid(info)) {
            return;
        }
        showProgress(R.string.message_save_short);
        // The photo, the update and the auth info are handed to the task as params in that order,
        // matching the casts in doInBackground. The task therefore works on the objects current at
        // the moment of the tap, even if wechatPhoto is later reassigned.
        APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResult>() {
            @Override protected APIResult doInBackground(Object... params) {
                PhotoItem wechatPhoto = (PhotoItem)params[0];
                APIUpdateContactInfo info = (APIUpdateContactInfo)params[1];
                APIAuthInfo authInfo = (APIAuthInfo)params[2];
                ImageUploader uploader = new ImageUploader(getApplicationContext(), authInfo);
                // For example, a freshly picked image with a non-empty path and no server id is
                // queued for upload. A server image with id 7 is skipped here and added by id
                // further down.
                if (wechatPhoto != null && wechatPhoto.id <= 0 && !StringUtils.isEmpty(wechatPhoto.path)) {
                    uploader.addItem(wechatPhoto.path, true);
                }
                uploader.setUploadListener(new ImageUploader.UploadListener() {
                    @Override public void onUploadFinished(int total, int success, int fail) {
                        AppLog.d(String.format("上传结束 %s: %s %s", total, success, fail));
                    }

                    @Override public void onItemUploaded(int total, int index, boolean success, String message) {
                        AppLog.d(String.format("上传中 %s/%s %s", total, index + 1, success ? "成功": "失败"));
                    }
                });
                // The item loop below reads each item's success flag after upload returns, so it
                // depends on this call having finished the uploads.
                uploader.upload();
                List<UploadImageInfo> imageInfos = new ArrayList<>();
                // Each local item is sent with its uploaded name; one that did not go up fails the
                // save. Non-local items are left out.
                for (ImageUploader.UploadItem item : uploader.getItems()) {
                    if (item.isLocal) {
                        if (!item.success) return null;
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.name = item.name;
                        imageInfos.add(uploadImageInfo);
                    }
                }
                // An image already on the server is sent as an entry holding only its id. With id
                // 7 the list gets one entry { id 7 }; with no image at all the list stays empty
                // and the JSON carries an empty image list.
                if (wechatPhoto != null && wechatPhoto.id > 0) {
                    UploadImageInfo uploadImageInfo = new UploadImageInfo();
                    uploadImageInfo.id = wechatPhoto.id;
                    imageInfos.add(uploadImageInfo);
                }

                UploadImages uploadImages = new UploadImages();
                uploadImages.Images = imageInfos;
                info.ImagesJson = uploadImages.toJSON();

                APIResult result = null;
                ProfileApi profileApi = ApiClient.getProfileApi();
                try { result = profileApi.updateContactInfo(authInfo, info); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }

            // A null result here can come from a failed local upload, an exception in the update
            // call or a missing reply. All of these show the save-failed message and keep the
            // screen open; only success closes it.
            @Override public void onPostExecute(APIResult result) {
                hideProgress();
                if (result == null || !result.Success) {
                    showMessage(R.string.message_save_failed);
                } else {
                    finish();
                }
            }
        }, this.wechatPhoto, info, authInfo);
    }

    private void setupWechatQrCode(ViewGroup container) {
        this.qrCodeView = QrCodeView.find(container, R.id.profile_user_wechat_qrcode);
        this.qrCodeView.setup(this, R.string.label_user_wechat_qrcode);
        // The whole QR view is the tap target for choosing a new image.
        this.qrCodeView.view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pickWechatQrCode();
            }
        });
    }

    /**
     * Other request codes are ignored here. The picked item replaces wechatPhoto and the preview
     * shows the local image at once, before anything is uploaded.
     */
    @Override protected void onImagePicked(int request, Uri uri, String displayName) {
        if (request == 1004) {
            this.wechatPhoto = PhotoItem.fromUri(uri, displayName);
            this.qrCodeView.setImage(uri, displayName);
        }
    }

    @Override protected void onLocationPicked(int request, LocationInfo location) {
        this.locationView.setLocation(location);
    }

    /**
     * The rows and the QR view are created before loadContacts, because showContacts writes into
     * all of them when the fetch returns.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_contacts);
        setupToolbar(true, R.string.activity_user_edit_contacts);
        ViewGroup contactsContainer = findViewById(R.id.profile_contact);
        this.qqField = AmountRowView.find(contactsContainer, R.id.profile_user_qq);
        this.qqField.setup(this, R.string.label_user_qq, R.string.hint_user_qq);
        this.wechatField = AmountRowView.find(contactsContainer, R.id.profile_user_wechat);
        this.wechatField.setup(this, R.string.label_user_wechat, R.string.hint_user_wechat);
        setupWechatQrCode(contactsContainer);
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveContacts();
            }
        });
        loadContacts();
    }
}
