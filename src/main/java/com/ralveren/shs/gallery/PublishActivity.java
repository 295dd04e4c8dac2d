/*
 * Collects a gallery's title, description, shooting address, time comment, device, yuepai flag and
 * tags from the form. It sends them to publishGallery on a background task and, on success, opens
 * the detail screen for the returned thread. Tags are edited through a TagListView whose first
 * item acts as a button; that button launches the tag selection screen, and the screen's result
 * replaces the tag list in onActivityResult. The toolbar title, the save-button text and whether
 * the screen finishes after a publish come from overridable hooks. threadId carries the published
 * id from onPublished into onStart, so the form closes when the user comes back from the detail
 * view.
 */
package com.ralveren.shs.gallery;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.view.MenuItemCompat;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.feature.args.PublishParams;
import com.ralveren.shs.common.args.SelectTagArgs;
import com.ralveren.shs.common.params.GalleryParams;
import com.ralveren.shs.shared.view.TagListView;
import com.ralveren.shs.tag.SelectActivity;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIGalleryInfo;
import com.ralveren.shsdata.models.APIResultThread;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Subclasses can reuse this form by overriding getTitleRes, getSaveButtonTextRes,
 * shouldFinishOnStart and onPublished.
 */
public class PublishActivity extends BaseActivity implements TagListView.OnTagClickListener {
    protected EditText titleEdit;
    protected EditText messageEdit;
    protected EditText addressEdit;
    protected EditText timeEdit;
    protected EditText deviceEdit;
    protected SwitchButton yuepaiSwitch;
    protected TagListView tagSelector;
    private Button saveButton;

    /**
     * Read from the launching Intent in onCreate; here only its isYuepai flag is used, to preset
     * the switch.
     */
    protected PublishParams galleryParams;
    /**
     * Stays zero until a publish succeeds. It is sent as the gallery ID by buildGalleryInfo, and
     * once it is positive it makes onStart finish the activity.
     */
    protected int threadId = 0;

    /**
     * A tap on any tag other than the first removes that tag at once, with no confirmation.
     */
    @Override
    public void onTagClick(int tagIndex, String title) {
        // the first tag is the button that opens the tag selection screen
        if (tagIndex == 0) {
            SelectTagArgs args = new SelectTagArgs();
            // The current tags are passed along so the selection screen starts from what is
            // already chosen.
            args.tags = tagSelector.getTags();
            Intent intent = new Intent(PublishActivity.this, SelectActivity.class);
            args.writeTo(intent);
            // 9501 is the same request code that onActivityResult checks before it applies the
            // returned tags.
            startActivityForResult(intent, 9501);
        } else {
            tagSelector.removeTag(tagIndex);
        }
    }

    /**
     * Replaces every current tag with the SelectedTags string from the result. A null Intent,
     * missing extras or a missing key all leave the tags untouched.
     */
    private void applySelectedTags(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("SelectedTags")) {
            return;
        }
        String selectedTags = extras.getString("SelectedTags");
        if (tagSelector != null) {
            tagSelector.clearTags();
            tagSelector.addTags(selectedTags, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the tag request is applied, so a cancelled selection keeps the
        // existing tags.
        if (resultCode == RESULT_OK && requestCode == 9501) {
            applySelectedTags(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_publish);

        galleryParams = PublishParams.fromIntent(getIntent());

        setupToolbar(true, getTitleRes());

        titleEdit = (EditText)findViewById(R.id.gallery_title);
        messageEdit = (EditText)findViewById(R.id.gallery_message);
        addressEdit = (EditText)findViewById(R.id.gallery_take_address);
        timeEdit = (EditText)findViewById(R.id.gallery_take_time);
        deviceEdit = (EditText)findViewById(R.id.gallery_take_device);
        yuepaiSwitch = (SwitchButton)findViewById(R.id.gallery_is_yuepai);
        // Presets the switch from the launch parameters before the user edits anything.
        yuepaiSwitch.setChecked(galleryParams.isYuepai);

        // Must run after setContentView, because it looks up the tags container in the inflated
        // layout.
        initTagSelector();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem saveItem = menu.findItem(R.id.action_save);
        // The save item uses a custom action view. The Button inside it is kept in saveButton so
        // that submitGallery can disable it while a request is pending.
        saveButton = (Button) MenuItemCompat.getActionView(saveItem).findViewById(R.id.save_button);
        saveButton.setText(getSaveButtonTextRes());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitGallery();
            }
        });
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // After a successful publish, onPublished starts the detail screen. When the user returns
        // here, threadId > 0 makes this screen close, unless a subclass's shouldFinishOnStart
        // returns false.
        if (threadId > 0 && shouldFinishOnStart()) {
            finish();
        }
    }

    private boolean isTitleValid(APIGalleryInfo apiGallery) {
        if (StringUtils.isEmpty(apiGallery.Title)) {
            showMessage(R.string.message_required_title);
            return false;
        }
        return true;
    }

    private void submitGallery() {
        // The button is disabled first so repeated taps cannot send duplicate requests. It is
        // re-enabled on a missing title or on failure, but stays disabled after a success.
        saveButton.setEnabled(false);
        APIGalleryInfo newGallery = buildGalleryInfo();
        if (!isTitleValid(newGallery)) {
            saveButton.setEnabled(true);
            return;
        }
        // Auth info is read on the main thread. It is passed after the gallery in the task
        // parameters, matching the order of the casts in doInBackground.
        final APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
        AsyncTaskRunner.execute(new AsyncTask<Object, Void, APIResultThread>() {
            @Override
            protected APIResultThread doInBackground(Object... params) {
                APIGalleryInfo newGallery = (APIGalleryInfo) params[0];
                APIAuthInfo authInfo = (APIAuthInfo) params[1];

                ShsApiService shsApi = ApiClient.getService();
                APIResultThread result = null;
                // Any exception leaves result null, which onPostExecute treats the same as an
                // unsuccessful response.
                try {
                    result = shsApi.publishGallery(authInfo, newGallery);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onPostExecute(APIResultThread result) {
                if (result != null && result.Success) {
                    onPublished(result);
                } else {
                    saveButton.setEnabled(true);
                    showMessage(R.string.message_action_failed);
                }
            }
        }, newGallery, authInfo);
    }

    private APIGalleryInfo buildGalleryInfo() {
        APIGalleryInfo newGallery = new APIGalleryInfo();

        // Zero for a new gallery, or the id of the thread already published from this screen.
        newGallery.ID = threadId;
        newGallery.Title = titleEdit.getText().toString();
        newGallery.Description = messageEdit.getText().toString();
        newGallery.Address = addressEdit.getText().toString();
        newGallery.TimeComment = timeEdit.getText().toString();
        newGallery.Device = deviceEdit.getText().toString();
        newGallery.IsYuepai = yuepaiSwitch.isChecked();
        newGallery.Tags = tagSelector.getTags();

        return newGallery;
    }

    private void openDetail(int galleryThreadID) {
        GalleryParams params = new GalleryParams();
        params.galleryId = galleryThreadID;
        Intent intent = new Intent(this, DetailActivity.class);
        params.addToIntent(intent);
        startActivity(intent);
    }

    /**
     * Stores the new thread id before opening the detail view so that onStart can finish this
     * screen later.
     */
    protected void onPublished(APIResultThread result) {
        threadId = result.ThreadID;
        openDetail(threadId);
    }

    /**
     * The default closes the form once a publish has completed.
     */
    protected boolean shouldFinishOnStart() {
        return true;
    }

    protected int getTitleRes() { return R.string.activity_gallery_create; }
    protected int getSaveButtonTextRes() { return R.string.button_publish; }

    private void initTagSelector() {
        tagSelector = TagListView.create(this, (ViewGroup) findViewById(R.id.tags_container));
        tagSelector.setOnTagClickListener(this);

        // The first tag added is the select-tags label. Marking it isButton makes it the selector
        // button that onTagClick treats as index 0.
        tagSelector.addTag(ColorUtils.getString(this, R.string.title_tag_select));

        TagListView.TagItem newItem = tagSelector.getItem(0);
        // getItem may return null, so the flag is set only when the item exists.
        if (newItem != null) {
            newItem.isButton = true;
        }
    }
}
