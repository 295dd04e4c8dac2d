/*
 * Screen for creating a new yuepai post or editing an existing one, chosen by the thread id in the
 * launch intent (0 or absent means new). onCreate builds the photo grid, the main form rows and a
 * collapsible block of optional shooting details, and when editing it loads the post in the
 * background so fillForm can copy it into those rows. Image, location and tag pickers report back
 * through callbacks that update shared state such as photoItems. The save button calls submit,
 * which builds and validates the request, uploads photos and publishes in the background, then
 * opens the new thread or returns the edited id.
 */
package com.ralveren.shs.yuepai;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.core.view.MenuItemCompat;

import base.common.util.AppLog;
import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;
import base.common.util.StringUtils;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.common.args.SelectTagArgs;
import com.ralveren.shs.common.args.ThreadArgs;
import com.ralveren.shs.common.adapter.PhotoAdapter;
import com.ralveren.shs.common.adapter.PhotoItem;
import com.ralveren.shs.common.adapter.PhotoItemListener;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.CurrentUserInfo;
import com.ralveren.shs.data.biz.FeeTypeOptions;
import com.ralveren.shs.data.biz.RequireOptions;
import com.ralveren.shs.image.ImageBrowseActivity;
import com.ralveren.shs.image.ImageBrowseArgs;
import com.ralveren.shs.shared.view.AmountRowView;
import com.ralveren.shs.shared.view.ChoiceItemView;
import com.ralveren.shs.shared.view.LocationRowView;
import com.ralveren.shs.shared.view.TagListView;
import com.ralveren.shs.shared.view.TextRowView;
import com.ralveren.shs.tag.SelectActivity;
import com.ralveren.shs.utils.ImageUploader;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shsdata.ListItem;
import com.ralveren.shsdata.api.APIClient;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultThread;
import com.ralveren.shsdata.models.APIResultWxInfo;
import com.ralveren.shsdata.models.APIYuepaiInfo;
import com.ralveren.shsdata.models.AttachmentMetaInfo;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.ThreadAttachmentMetaInfo;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.models.UploadImageInfo;
import com.ralveren.shsdata.models.UploadImages;
import com.ralveren.shsdata.types.FeeType;

import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseActivity implements PhotoItemListener, TagListView.OnTagClickListener {
    private GridView photoGallery;
    /**
     * Grid contents; setupPhotoGrid puts the upload placeholder at index 0, so real photos start
     * at index 1, and the click, long-click and browse code all rely on that offset.
     */
    private List<PhotoItem> photoItems;
    private PhotoAdapter photoAdapter;

    private LocationRowView locationRow;

    private EditText messageInput;


    private ChoiceItemView requireRow;

    private ChoiceItemView feeTypeRow;
    private AmountRowView feeRow;
    private View feeRowSeparator;

    private TagListView tagsView;


    private TextRowView takeTimeRow;
    private TextRowView takePlaceRow;
    private TextRowView takeResultRow;
    private ViewGroup extraFieldContainer;
    /**
     * Tracks whether the optional shooting-detail block is shown; the header click flips it and
     * fillForm sets it true when a loaded post has any of those values, so it must stay in step
     * with the block's visibility.
     */
    private boolean extraFieldsVisible = false;

    private ThreadArgs threadArgs;
    /**
     * Id of the post being edited, 0 for a new post; it decides the toolbar title, the save button
     * text, the request ID and what happens after a successful submit.
     */
    private int threadId = 0;

    /**
     * The picked tags come back as one string under SelectedTags and replace every tag the view
     * held; a missing intent, extras or key leaves the tags as they were.
     */
    private void handleTagSelectResult(Intent data) {
        if(data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null && bundle.containsKey("SelectedTags")) {
                String tags = bundle.getString("SelectedTags");

                if(tagsView != null) {
                    tagsView.clearTags();
                    tagsView.addTags(tags, true);
                }
            }
        }
    }

    /**
     * Used after an edit: returns RESULT_OK with the edited id under updatedThreadID so the caller
     * can refresh that thread.
     */
    private void finishWithUpdatedThread() {
        Intent data = new Intent();
        data.putExtra("updatedThreadID", threadId);

        setResult(RESULT_OK, data);
        finish();
    }

    private void setupMainFields(ViewGroup container){
        CurrentUserInfo currentUserInfo = AuthManager.getInstance().currentUser;

        messageInput = findViewById(R.id.yuepai_publish_message);

        locationRow = LocationRowView.find(container, R.id.yuepai_location_row);
        locationRow.setLabels("地区", "未设置");
        // Prefill the region from the signed-in user only when both its code and its name are
        // non-empty.
        if(currentUserInfo != null && !StringUtils.isEmpty(currentUserInfo.locationCode) && !StringUtils.isEmpty(currentUserInfo.locationName)) {
            locationRow.setLocation(new LocationInfo(currentUserInfo.locationCode, currentUserInfo.locationName));
        }
        locationRow.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationPicker();
            }
        });

        requireRow = ChoiceItemView.findIn(container, R.id.yuepai_require_row);
        requireRow.setLabels("要求", "未设置");
        List<ListItem> requireItems = RequireOptions.getItems();
        requireRow.setItems(requireItems);
        // Start with the first requirement option chosen, so a new post passes the requirement
        // check without a choice.
        requireRow.setSelectedItem(requireItems.get(0));

        feeTypeRow = ChoiceItemView.findIn(container, R.id.yuepai_fee_type_row);
        feeTypeRow.setLabels("费用", "未设置");
        feeTypeRow.setItems(FeeTypeOptions.getItems());
        // Changing the fee type shows or hides the amount row through onFeeTypeChanged.
        feeTypeRow.setSpinnerListener(new ChoiceItemView.SpinnerRowListener() {
            @Override
            public void onSelected(String key, String value) {
                onFeeTypeChanged(key, value);
            }
        });

        feeRow = AmountRowView.find(container, R.id.yuepai_fee_row);
        feeRow.setLabel("金额");
        feeRow.input.setInputType(InputType.TYPE_CLASS_NUMBER);
        feeRowSeparator = container.findViewById(R.id.yuepai_fee_row_separator);

        setupTagsView(container);
    }

    /**
     * Only the header view takes the click; each tap flips extraFieldsVisible and shows or hides
     * the block to match.
     */
    private void setupExtraFields(ViewGroup container, ViewGroup extraFieldsView) {
        takeTimeRow = TextRowView.find(extraFieldsView, R.id.yuepai_take_time);
        takeTimeRow.setLabels("拍摄时间", "期望拍摄时间，选填", "");

        takePlaceRow = TextRowView.find(extraFieldsView, R.id.yuepai_take_place);
        takePlaceRow.setLabels("拍摄地点", "期望拍摄地点，选填", "");

        takeResultRow = TextRowView.find(extraFieldsView, R.id.yuepai_take_result);
        takeResultRow.setLabels("拍摄成片", "比如原片多少张，精修多少张，选填", "");

        extraFieldContainer = extraFieldsView;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                extraFieldsVisible = !extraFieldsVisible;
                extraFieldContainer.setVisibility(extraFieldsVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupPhotoGrid() {
        photoItems = new ArrayList<PhotoItem>();
        // The first grid item is the placeholder that opens the image picker
        PhotoItem uploadBox = PhotoItem.fromResource(R.drawable.ic_upload, true);
        // onPhotoClick and the upload loop in submit recognise the placeholder by this exact tag
        // string.
        uploadBox.tag = "uploadbox";
        photoItems.add(uploadBox);
        photoAdapter = new PhotoAdapter(this, 0, photoItems, this);
        photoGallery.setAdapter(photoAdapter);
    }

    private void setupTagsView(ViewGroup container) {
        tagsView = TagListView.create(this, container.findViewById(R.id.tags_container));
        tagsView.setOnTagClickListener(this);
        // The first tag acts as the select button; onTagClick treats index 0 as opening the tag
        // picker, and isButton sets it apart from the real tags.
        tagsView.addTag(ColorUtils.getString(this, R.string.title_tag_select));
        TagListView.TagItem selectTag = tagsView.getItem(0);
        if(selectTag != null) {
            selectTag.isButton = true;
        }
    }

    /**
     * The hint depends on the fee type key: one text for pay and another for any other type that
     * needs an amount.
     */
    private void showFeeAmountRow(String feeType) {
        feeRow.rowView.setVisibility(View.VISIBLE);
        feeRowSeparator.setVisibility(View.VISIBLE);
        String hintString = "pay".equals(feeType) ? "输入付费金额" : "输入收费金额";
        feeRow.setHint(hintString);
    }

    /**
     * Used after a new post is published: opens its detail screen and finishes this one, so going
     * back skips the filled form.
     */
    private void openThreadDetail(int threadId) {
        Intent intent = new Intent(this, DetailActivity.class);
        DetailArgs args = new DetailArgs();
        args.threadId = threadId;
        args.applyTo(intent);
        startActivity(intent);
        finish();
    }

    /**
     * Copies a loaded post into the form; it is called only from loadThreadDetail, after onCreate
     * has created every row it writes to.
     */
    private void fillForm(ThreadWxInfo data) {
        if (data == null)
            return;

        messageInput.setText(data.Message);

        locationRow.setLocation(new LocationInfo(data.LocationCode, data.LocationName));


        // The requirement row gets vip when the post requires a security account ("1") or lists
        // any roles, and an empty value otherwise.
        String roles;
        if (data.RequireUserSecurityAccount.equals("1")
                || (data.RequireRoles != null && data.RequireRoles.length() > 0)) {
            roles = "vip";
        } else {
            roles = "";
        }
        requireRow.setValue(roles);

        feeTypeRow.setValue(data.PayType);
        // The amount row is shown only when the fee type needs an amount and the post actually has
        // a fee value.
        if(FeeType.shouldDisplayFeeAmount(data.PayType) && data.PayFee.isPresent()) {
            showFeeAmountRow(data.PayType);
            feeRow.setValue(String.valueOf(data.PayFee.get()));
        }

        tagsView.addTags(data.Tags, true);

        takePlaceRow.setValue(data.TakeLocation);
        takeTimeRow.setValue(data.TakeTime);
        takeResultRow.setValue(data.TakeResult);
        // Open the optional block when any of its three values is non-empty, so loaded details are
        // visible.
        if(!StringUtils.isEmpty(data.TakeLocation)
                || !StringUtils.isEmpty(data.TakeTime)
                || !StringUtils.isEmpty(data.TakeResult)) {
            extraFieldsVisible = true;
            extraFieldContainer.setVisibility(View.VISIBLE);
        }

        loadAttachments(data);
    }

    /**
     * Appends the post's stored attachments to the grid, skipping any that isSameAs an item
     * already there; with no meta info or item list the count is 0 and only the refresh runs.
     */
    private void loadAttachments(ThreadWxInfo data) {
        ThreadAttachmentMetaInfo attachmentMetaInfo = data.AttachmentMetaInfo;
        int attachmentCount = attachmentMetaInfo == null || attachmentMetaInfo.Items == null ? 0 : attachmentMetaInfo.Items.size();
        if(attachmentCount > 0) {
            items: for(AttachmentMetaInfo item : attachmentMetaInfo.Items) {
                PhotoItem photoItem = PhotoItem.fromUri(Uri.parse(item.S), item.F);
                // Stored attachments keep their server id, 0 when the id is empty; in submit an id
                // above 0 is what keeps an image in the request.
                photoItem.id = StringUtils.isEmpty(item.ID) ? 0 : Integer.valueOf(item.ID);
                photoItem.uploaded = true;

                for(PhotoItem existing : photoItems) {
                    if(existing.isSameAs(photoItem)) {
                        // The labelled continue moves on to the next attachment, not the next grid
                        // item, once a duplicate is found.
                        continue items;
                    }
                }
                photoItems.add(photoItem);
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the request in form order and stops at the first problem with a message. RequireRoles
     * is tested only for null, so the empty value used for no requirement passes; an amount is
     * required only for fee types that display one.
     */
    private boolean validateInput(APIYuepaiInfo info) {
        if(StringUtils.isEmpty(info.Message)) {
            showMessage("请输入约拍说明");
            return false;
        }
        if(StringUtils.isEmpty(info.ChildLocation)) {
            showMessage("请选择面向地区");
            return false;
        }

        if(info.RequireRoles == null) {
            showMessage("请选择约拍要求");
            return false;
        }
        if(StringUtils.isEmpty(info.FeeType)) {
            showMessage("请设置约拍费用");
            return false;
        }
        if(FeeType.shouldDisplayFeeAmount(info.FeeType)
                && StringUtils.isEmpty(info.FeeValue)) {
            showMessage("请输入费用金额");
            return false;
        }
        return true;
    }

    /**
     * Builds and validates on the main thread; only uploading and publishing run in the
     * background.
     */
    private void submit() {
        APIYuepaiInfo yuepaiInfo = buildYuepaiInfo();
        if(!validateInput(yuepaiInfo)) {
            return;
        }

        showProgress(R.string.message_submit_in_progress_donotleave);

        final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
        AsyncTask<Object, Void, APIResultThread> task = new AsyncTask<Object,Void, APIResultThread>() {
            @Override
            protected APIResultThread doInBackground(Object... objects) {
                // The casts follow the argument order given to AsyncTaskRunner.execute below:
                // photo list, request, auth info.
                List<PhotoItem> photoItems = (List<PhotoItem>)objects[0];
                APIYuepaiInfo item = (APIYuepaiInfo) objects[1];
                APIAuthInfo authInfo = (APIAuthInfo) objects[2];

                ImageUploader imageUploader = new ImageUploader(getApplicationContext(), authInfo);
                for(PhotoItem photoItem : photoItems) {
                    // Skip the grid's upload placeholder.
                    if(!StringUtils.isEmpty(photoItem.tag) && photoItem.tag.equals("uploadbox")) {
                        continue;
                    }
                    // Items are queued in grid order before upload() is called; the listener below
                    // only logs progress.
                    imageUploader.add(photoItem.id, photoItem.path, false);
                }
                imageUploader.setUploadListener(new ImageUploader.UploadListener() {
                    @Override
                    public void onUploadFinished(int total, int successCount, int failCount) {
                        AppLog.d(String.format("上传结束 %s: %s %s", total, successCount, failCount));
                    }

                    @Override
                    public void onItemUploaded(int total, int index, boolean success, String message) {
                        AppLog.d(String.format("上传中 %s/%s %s", total, index+1, success ? "成功" : "失败"));
                    }
                });
                imageUploader.upload();

                List<UploadImageInfo> uploadImageInfos = new ArrayList<>();
                for(ImageUploader.UploadItem uploadItem : imageUploader.getItems()) {
                    // An image stays in the request if it is a stored attachment (id above 0) or a
                    // new one that uploaded; a failed new upload is dropped. For example, stored
                    // id 42 becomes id 42 with an empty name, and a new upload becomes id 0 with
                    // its upload name.
                    if(uploadItem.id > 0 || uploadItem.success) {
                        UploadImageInfo uploadImageInfo = new UploadImageInfo();
                        uploadImageInfo.id = uploadItem.id;
                        uploadImageInfo.name = uploadImageInfo.id == 0 ? uploadItem.name : "";
                        uploadImageInfos.add(uploadImageInfo);
                    }
                }

                UploadImages uploadImages = new UploadImages();
                uploadImages.Images = uploadImageInfos;
                item.ImagesJson = uploadImages.toJSON();

                APIClient client = ApiClient.getInstance();
                // Any exception from the publish call becomes null, which onPostExecute reports as
                // a generic failure.
                try {
                    return client.publishYuepai(authInfo, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(APIResultThread apiResultThread) {
                hideProgress();
                if (apiResultThread == null || !apiResultThread.Success) {
                    showSubmitError(apiResultThread);
                    return;
                }

                // A new post opens the created thread; an edit hands its id back to the caller.
                if (threadId <= 0) {
                    openThreadDetail(apiResultThread.ThreadID);
                } else {
                    finishWithUpdatedThread();
                }
            }
        };

        AsyncTaskRunner.execute(task, photoItems, yuepaiInfo, authInfo);
    }

    /**
     * Reads every form row into a request, with ID set to threadId (0 for a new post). Without a
     * chosen location both location fields stay unset and validateInput rejects the request.
     */
    private APIYuepaiInfo buildYuepaiInfo() {
        APIYuepaiInfo yuepaiInfo = new APIYuepaiInfo();
        yuepaiInfo.ID = threadId;


        LocationInfo locationInfo = locationRow.location;
        if(locationInfo != null) {
            yuepaiInfo.TopLocation = locationInfo.ParentCode;
            yuepaiInfo.ChildLocation = locationInfo.Code;
        }

        yuepaiInfo.RequireRoles = requireRow.value;
        yuepaiInfo.FeeType = feeTypeRow.value;
        yuepaiInfo.FeeValue = feeRow.getValue();
        yuepaiInfo.Message = messageInput.getText().toString();
        yuepaiInfo.Tags = tagsView.getTags();
        yuepaiInfo.RequireSecurityAccount = false;

        yuepaiInfo.TakeTime = takeTimeRow.getValue();
        yuepaiInfo.TakeLocation = takePlaceRow.getValue();
        yuepaiInfo.TakeResult = takeResultRow.getValue();

        return yuepaiInfo;
    }

    /**
     * Opens the picker at the current location, passing an empty code and name when none is set;
     * the choice comes back through onLocationPicked.
     */
    private void openLocationPicker() {
        LocationInfo locationInfo = locationRow.location;
        String locationCode = locationInfo == null ? "" : locationInfo.Code;
        String locationName = locationInfo == null ? "" : locationInfo.toFullName();
        startLocationPicker(false, locationCode , locationName);
    }

    /**
     * Prefers the server's error text and falls back to the generic failure message when the call
     * failed outright (null) or gave no text.
     */
    private void showSubmitError(APIResultThread apiResultThread) {
        if(apiResultThread == null) {
            showMessage(R.string.message_action_failed);
        } else if(!StringUtils.isEmpty(apiResultThread.ErrorMessage)) {
            showMessage(apiResultThread.ErrorMessage);
        } else {
            showMessage(R.string.message_action_failed);
        }
    }

    /**
     * Fetches the post being edited; a failed or empty result only hides the progress and leaves
     * the form as set up.
     */
    private void loadThreadDetail() {
        showProgress();

        AsyncTask<Integer, Void, APIResultWxInfo> task = new AsyncTask<Integer, Void, APIResultWxInfo>() {
            @Override
            protected APIResultWxInfo doInBackground(Integer... integers) {
                int threadID = integers[0];

                try {
                    APIClient client = ApiClient.getInstance();

                    AuthManager authManager = AuthManager.getInstance();
                    APIAuthInfo authInfo = authManager.getAuthInfo();

                    return client.getThreadWxInfo(threadID, authInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultWxInfo apiResultWxInfo) {
                hideProgress();

                if (apiResultWxInfo == null || apiResultWxInfo.Data == null) {
                    return;
                }

                fillForm(apiResultWxInfo.Data);
            }
        };

        AsyncTaskRunner.execute(task, threadId);
    }

    /**
     * Shows the amount row for fee types that need an amount, and hides it and its separator
     * otherwise.
     */
    private void onFeeTypeChanged(String title, String feeType) {
        if(FeeType.shouldDisplayFeeAmount(feeType)) {
            showFeeAmountRow(feeType);
        } else {
            feeRow.rowView.setVisibility(View.GONE);
            feeRowSeparator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPhotoLongClick(int index, PhotoItem photoItem) {
        // Index 0 is the upload placeholder, so it is never removed; out-of-range indexes are
        // ignored.
        if(index < 1 || index >= photoItems.size()) {
            return;
        }
        photoItems.remove(index);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onImagePicked(int requestCode, Uri uri, String path) {
        // The limit counts the placeholder: 10 grid items means 9 photos, the count named in the
        // message.
        if(photoItems.size() >= 10) {
            MessageUtils.showToast(this, String.format(ColorUtils.getString(this, R.string.message_max_selection_count), 9));
            return;
        }

        if(uri != null) {
            final PhotoItem newItem = PhotoItem.fromUri(uri, path);
            newItem.uploaded = true;
            boolean exists = false;
            // A pick that isSameAs an item already in the grid is ignored.
            for(PhotoItem item : photoItems) {
                if(item.isSameAs(newItem)) {
                    exists = true;
                    break;
                }
            }
            if(!exists) {
                photoItems.add(newItem);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onLocationPicked(int requestCode, LocationInfo locationInfo) {
        locationRow.setLocation(locationInfo);
    }

    @Override
    public void onPhotoClick(final int index, PhotoItem photoItem) {
        // The placeholder opens the image picker; any other item opens the browser over the photos
        // alone. subList(1, …) drops the placeholder and index-1 shifts the position to match, so
        // grid position 3 opens photo 2.
        if(!StringUtils.isEmpty(photoItem.tag) && photoItem.tag.equals("uploadbox")) {
            startImagePicker(1002, true, 9);
        } else {
            ImageBrowseArgs args = ImageBrowseArgs.create(photoItems.subList(1, photoItems.size()), index-1, true);
            Intent intent = new Intent(this, ImageBrowseActivity.class);
            args.addToIntent(intent);
            startActivity(intent);
        }
    }

    @Override
    public void onTagClick(int index, String tag) {
        // Index 0 is the select button: it opens the tag picker with the current tags under
        // request code 0x251d, which onActivityResult matches; tapping any other tag removes it.
        if(index == 0) {
            SelectTagArgs selectTagArgs = new SelectTagArgs();
            selectTagArgs.tags = tagsView.getTags();
            Intent intent = new Intent(this, SelectActivity.class);
            selectTagArgs.writeTo(intent);
            startActivityForResult(intent, 0x251d);
        } else {
            tagsView.removeTag(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful tag picker result is handled here; other results reach only the base
        // class.
        if(resultCode == RESULT_OK) {
            if(requestCode == 0x251d) {
                handleTagSelectResult(data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_publish);

        // The thread id is read first because the toolbar title, the menu button and the detail
        // load all depend on it.
        threadArgs = ThreadArgs.fromIntent(getIntent());
        if (threadArgs != null) {
            threadId = threadArgs.threadId;
        }
        setupToolbar(true, threadId <= 0 ? R.string.activity_yuepai_publish : R.string.activity_yuepai_edit);

        // The grid view must be found before setupPhotoGrid attaches the adapter to it.
        photoGallery = (GridView)findViewById(R.id.photo_gallery);
        setupPhotoGrid();

        setupMainFields(findViewById(R.id.form_field_container));
        // The header view is the click target that toggles the optional block below it.
        setupExtraFields(findViewById(R.id.form_field_container_ex_header), findViewById(R.id.form_field_container_ex));

        // Rows are created above before this load, because fillForm writes into them.
        if (threadId > 0) {
            loadThreadDetail();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);

        MenuItem item = menu.findItem(R.id.action_save);
        View view = MenuItemCompat.getActionView(item);
        Button saveButton = view.findViewById(R.id.save_button);
        // The save action's custom view holds a button labelled publish for a new post and submit
        // for an edit; both call submit.
        saveButton.setText(threadId <= 0 ? R.string.button_publish : R.string.button_submit);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return true;
    }
}
