/*
 * Edits the signed-in user's own profile: avatar, nickname, gender, label, location and phone.
 * onCreate builds each field and calls loadProfile, whose result bindProfile copies into the
 * fields. The avatar and location pickers update avatarPhoto and the stored location, and the
 * phone row opens a separate setup screen whose OK result triggers a reload. saveProfile validates
 * the form, uploads a newly picked avatar, sends the update and then calls refreshUserInfo. That
 * method stores the fresh user info through AuthManager, sets result code 1 and closes the screen.
 */
package com.ralveren.shs.user;

import android.content.Intent;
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
import com.ralveren.shs.shared.view.AvatarView;
import com.ralveren.shs.shared.view.ChoiceItemView;
import com.ralveren.shs.utils.ImageUploader;
import com.ralveren.shs.utils.biz.SexFormatter;
import com.ralveren.shsdata.ListItem;
import com.ralveren.shsdata.api.ProfileApi;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIUpdateUserProfile;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.shsdata.models.UserInfo4Self;
import com.ralveren.shsdata.types.UserLabel;

import java.util.ArrayList;
import java.util.List;

import base.common.util.AppLog;
import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class UserEditProfileActivity extends BaseActivity {
    AvatarView avatarView;
    AmountRowView titleField;
    ChoiceItemView genderField;
    ChoiceItemView labelField;
    ChoiceItemView locationField;
    ChoiceItemView phoneField;

    /**
     * The current location selection is kept beside locationField so the picker can be opened on
     * it. bindProfile and onLocationPicked keep both strings in step, and empty strings mean
     * nothing is chosen.
     */
    String locationCode = "", locationName = "";

    /**
     * Stays null until a picture is picked in onImagePicked. A server avatar shown by bindProfile
     * is never stored here, so a save uploads only a newly picked image.
     */
    PhotoItem avatarPhoto;

    private void openLocationPicker() {
        startLocationPicker(false, this.locationCode, locationName);
    }

    private void openPhoneSetup() {
        Intent intent = new Intent(this, SetPhoneActivity.class);
        // 9602 is the request code that onActivityResult matches to reload the profile.
        startActivityForResult(intent, 9602);
    }

    /**
     * Only an OK result from the phone setup screen reloads the profile, so a newly set phone
     * shows up; other codes and results are left to the superclass.
     */
    @Override public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        if (result == RESULT_OK) {
            if (request == 9602) {
                loadProfile();
            }
        }
    }

    private void loadProfile() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, UserInfo4Self>() {
            @Override protected UserInfo4Self doInBackground(Void... params) {
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                // Any exception is printed and becomes null, which onPostExecute turns into a
                // fixed failure message.
                try { return ApiClient.getProfileApi().getSelfInfo(authInfo); }
                catch (Exception e) { e.printStackTrace(); }
                return null;
            }
            @Override protected void onPostExecute(UserInfo4Self profile) {
                hideProgress();
                if (profile == null) {
                    showMessage("加载失败，请稍后再试");
                } else {
                    bindProfile(profile);
                }
            }
        });
    }

    /**
     * Each field is set only when the server value is not empty, so missing values leave the unset
     * placeholder. If SexFormatter or UserLabel.getTitle gives an empty title, that field also
     * stays unset and validateProfile will later ask for it.
     */
    private void bindProfile(UserInfo4Self profile) {
        if (!StringUtils.isEmpty(profile.avatar_large)) {
            Uri image = Uri.parse(profile.avatar_large);
            avatarView.setImage(image, "");
        }
        titleField.setValue(profile.title);
        if (!StringUtils.isEmpty(profile.sex)) {
            String genderTitle = SexFormatter.format(profile.sex);
            if (!StringUtils.isEmpty(genderTitle)) {
                genderField.setSelectedItem(new ListItem(genderTitle, profile.sex));
            }
        }

        // Location is taken only when both code and name are present. The two strings are stored
        // too, so the picker opens on this selection.
        if (!StringUtils.isEmpty(profile.location_code) && !StringUtils.isEmpty(profile.location_name)) {
            locationField.setSelectedItem(new ListItem(profile.location_name, profile.location_code));
            locationCode = profile.location_code;
            locationName = profile.location_name;
        }

        if (!StringUtils.isEmpty(profile.labels)) {
            String label = UserLabel.getTitle(profile.labels);
            if (!StringUtils.isEmpty(label)) {
                labelField.setSelectedItem(new ListItem(label, profile.labels));
            }
        }

        // The phone is shown only when the verified flag equals 1, with the number used as both
        // title and value.
        if (profile.is_phone_verified == 1 && !StringUtils.isEmpty(profile.phone)) {
            ListItem listItem = new ListItem(profile.phone, profile.phone);
            phoneField.setSelectedItem(listItem);
        }
    }

    private void pickAvatar() {
        if (!checkStoragePermission(this)) return;
        // The request code must match the one checked in onImagePicked.
        startImagePicker(1003, false, 1);
    }

    /**
     * Runs after a successful save. The user id is read on the UI thread and passed as the task's
     * param. A failed fetch only skips saving the cached user info; the screen still sets result
     * code 1 and closes either way.
     */
    private void refreshUserInfo() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, UserInfo>() {
            @Override protected UserInfo doInBackground(Integer... params) {
                int userId = params[0];
                UserInfo result = null;
                ProfileApi profileApi = ApiClient.getProfileApi();
                try { result = profileApi.getUserInfo(userId, 0); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            @Override public void onPostExecute(UserInfo result) {
                hideProgress();
                if (result != null) {
                    AuthManager.getInstance().saveUserInfo(getApplicationContext(), result);
                }
                setResult(1);
                finish();
            }
        }, AuthManager.getInstance().getUserId());
    }


    /**
     * Validation runs first, and a failed check returns without any network call. The profile and
     * auth info are passed as params in the order the casts in doInBackground expect.
     */
    private void saveProfile() {
        APIUpdateUserProfile profile = buildProfile();
        if (!validateProfile(profile)) {
            return;
        }
        showProgress(R.string.message_save_short);
        APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResult>() {
            @Override protected APIResult doInBackground(Object... params) {
                APIUpdateUserProfile profile = (APIUpdateUserProfile)params[0];
                APIAuthInfo authInfo = (APIAuthInfo)params[1];
                ImageUploader uploader = new ImageUploader(getApplicationContext(), authInfo);
                // A picked avatar whose id is not above zero is queued; when none was picked the
                // uploader gets no items and the loop below adds nothing.
                if (avatarPhoto != null && avatarPhoto.id <= 0) {
                    uploader.addItem(avatarPhoto.path, false);
                }
                uploader.setUploadListener(new ImageUploader.UploadListener() {
                    @Override public void onUploadFinished(int total, int success, int fail) {
                        AppLog.d(String.format("上传结束 %s: %s %s", total, success, fail));
                    }

                    @Override public void onItemUploaded(int total, int index, boolean success, String message) {
                        AppLog.d(String.format("上传中 %s/%s %s", total, index + 1, success ? "成功": "失败"));
                    }
                });
                uploader.upload();
                List<UploadImageInfo> imageInfos = new ArrayList<>();
                // An avatar that did not go up fails the save.
                for (ImageUploader.UploadItem item : uploader.getItems()) {
                    if (item.isLocal) {
                        if (!item.success) return null;
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.name = item.name;
                        imageInfos.add(uploadImageInfo);
                    }
                }

                UploadImages uploadImages = new UploadImages();
                uploadImages.Images = imageInfos;
                // Only an uploaded avatar turns UpdateAvatar on and fills ImageJson. Otherwise
                // UpdateAvatar keeps the false set in buildProfile, and the request asks for no
                // avatar change.
                if (imageInfos.size() > 0) {
                    profile.UpdateAvatar = true;
                    profile.ImageJson = uploadImages.toJSON();
                }
                APIResult result = null;
                ProfileApi profileApi = ApiClient.getProfileApi();
                try { result = profileApi.updateProfile(authInfo, profile); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            // Success goes on to refreshUserInfo, which closes the screen. Failure shows a fixed
            // message and leaves the form open for another try.
            @Override public void onPostExecute(APIResult result) {
                hideProgress();
                if (result == null || !result.Success) {
                    showMessage("保存失败，请稍候再试");
                } else {
                    refreshUserInfo();
                }
            }
        }, profile, authInfo);
    }

    /**
     * Checks run in a fixed order and stop at the first gap, so only one prompt is shown at a
     * time. For example, with both nickname and gender empty only the nickname prompt appears.
     * Avatar and phone are not required.
     */
    private boolean validateProfile(APIUpdateUserProfile profile) {
        if (StringUtils.isEmpty(profile.Title)) {
            showMessage("请输入昵称");
            return false;
        } else if (StringUtils.isEmpty(profile.Gender)) {
            showMessage("请选择性别");
            return false;
        } else if (StringUtils.isEmpty(profile.Label)) {
            showMessage("请选择身份");
            return false;
        } else if (StringUtils.isEmpty(profile.LocationCode)) {
            showMessage("请选择所在地区");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Choice fields give their item values rather than titles, for example "m" rather than its
     * label for gender. LocationCode comes from locationField's value, not from the locationCode
     * string.
     */
    private APIUpdateUserProfile buildProfile() {
        APIUpdateUserProfile profile = new APIUpdateUserProfile();
        profile.Title = titleField.getValue();
        profile.Gender = genderField.value;
        profile.Label = labelField.value;
        profile.LocationCode = locationField.value;
        profile.UpdateAvatar = false;
        return profile;
    }

    private void setupPhoneField(ViewGroup parent) {
        this.phoneField = ChoiceItemView.findIn(parent, R.id.profile_user_phone);
        this.phoneField.setup(this, R.string.label_user_phone, R.string.content_unset);
        this.phoneField.setOnChoiceListener(new ChoiceItemView.ChoiceItemListener() {
            @Override public void onChoiceClick() {
                openPhoneSetup();
            }
        });
    }

    private void setupLocationField(ViewGroup parent) {
        this.locationField = ChoiceItemView.findIn(parent, R.id.profile_user_location);
        this.locationField.setup(this, R.string.label_user_location, R.string.content_unset);
        this.locationField.setOnChoiceListener(new ChoiceItemView.ChoiceItemListener() {
            @Override public void onChoiceClick() {
                openLocationPicker();
            }
        });
    }

    private void setupAvatar(ViewGroup container) {
        this.avatarView = AvatarView.find(container, R.id.profile_user_avatar);
        this.avatarView.setup(this, R.string.label_user_avatar);
        this.avatarView.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });
    }

    /**
     * The gender codes "m" and "f" are the values saved as Gender, and bindProfile matches them
     * back through SexFormatter.
     */
    private void setupGender(ViewGroup container) {
        this.genderField = ChoiceItemView.findIn(container, R.id.profile_user_gender);
        this.genderField.setup(this, R.string.label_user_gender, R.string.content_unset);
        List<ListItem> genderItems = new ArrayList<>();
        genderItems.add(new ListItem("男", "m"));
        genderItems.add(new ListItem("女", "f"));
        this.genderField.setItems(genderItems);
    }

    /**
     * The label options and their values come from UserLabel.getList, the same type bindProfile
     * uses to turn the stored value back into a title.
     */
    private void setupLabel(ViewGroup container) {
        this.labelField = ChoiceItemView.findIn(container, R.id.profile_user_label);
        this.labelField.setup(this, R.string.label_user_label, R.string.content_unset);
        List<ListItem> labelItems = UserLabel.getList();
        this.labelField.setItems(labelItems);
    }
    /**
     * 1003 matches pickAvatar's request code; other codes are ignored. The preview updates at
     * once, but the image is uploaded only on save.
     */
    @Override protected void onImagePicked(int request, Uri uri, String displayName) {
        if (request == 1003) {
            this.avatarPhoto = PhotoItem.fromUri(uri, displayName);
            this.avatarView.setImage(uri, displayName);
        }
    }
    /**
     * A null location clears the field and both stored strings. Otherwise the field and the
     * strings take the code and the full name, so the next picker opens on this choice.
     */
    @Override protected void onLocationPicked(int request, LocationInfo location) {
        if (location == null) {
            this.locationField.setChoice("", "");
            locationCode = "";
            locationName = "";
        } else {
            this.locationField.setChoice(location.Code, location.toFullName());
            locationCode = location.Code;
            locationName = location.toFullName();
        }
    }
    /**
     * Every field is created before loadProfile, because bindProfile writes into all of them when
     * the fetch returns.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_profile);
        setupToolbar(true, R.string.activity_user_edit_profile);
        ViewGroup parent = findViewById(R.id.profile_container);

        setupAvatar(parent);
        this.titleField = AmountRowView.find(parent, R.id.profile_user_title);
        this.titleField.setup(this, R.string.label_user_title, R.string.hint_user_title);
        setupGender(parent);
        setupLabel(parent);
        setupLocationField(parent);
        setupPhoneField(parent);
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                saveProfile();
            }
        });

        loadProfile();
    }
}
