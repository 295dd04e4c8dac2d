/*
 * Lets the user rename one photo in a gallery. The thread ID, photo ID and current title come from
 * the launching intent, and the title fills the input with the cursor placed at its end. Tapping
 * the save button in the toolbar trims the text and sends it to the server on a background task.
 * Only a reply that is both successful and true leads to two bus events: one naming the gallery,
 * and one carrying the photo ID and the new title. The screen then closes.
 */
package com.ralveren.shs.gallery;

import androidx.core.view.MenuItemCompat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.PhotoTitleArgs;
import com.ralveren.shs.common.event.LikeChangedEvent;
import com.ralveren.shs.common.event.PhotoTitleChangedEvent;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.api.ShsApiService;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultBool;
import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class EditPhotoTitleActivity extends BaseActivity {
    // 1. 载入数据
    // 1.1 显示在界面
    // 2. 修改数据
    // 2.1 数据提交到服务器
    // 2.2 发送事件

    private EditText titleInput;
    /**
     * Created in onCreateOptionsMenu from the menu item's action view, not from the content
     * layout.
     */
    private Button saveButton;
    private PhotoTitleArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_edit_photo_title);
        setupToolbar(true, R.string.activity_gallery_edit_photo_title);

        args = PhotoTitleArgs.fromIntent(getIntent());

        titleInput = (EditText) findViewById(R.id.photo_title);

        if (!StringUtils.isEmpty(args.title)) {
            // 载入数据
            titleInput.setText(args.title);
        }
        // Puts the cursor after any prefilled title so that typing appends. For example, a
        // 6-character title places it at index 6, and an empty input places it at 0.
        int length = titleInput.getText().length();
        titleInput.setSelection(length);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        MenuItem item = menu.findItem(R.id.action_save);
        View v = MenuItemCompat.getActionView(item);
        saveButton = (Button)v.findViewById(R.id.save_button);
        saveButton.setText(R.string.button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTitle();
            }
        });
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void saveTitle() {
        // Trimmed so that leading or trailing spaces are not saved; an empty result is still sent.
        String title = titleInput.getText().toString().trim();

        showProgress(R.string.message_save_in_progress);

        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultBool>() {
            @Override
            protected APIResultBool doInBackground(String... params) {
                // The IDs come from the intent arguments, while the title arrives as the task's
                // single parameter.
                int threadId = args.threadId;
                int photoId = args.photoId;
                String title = params[0];

                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                ShsApiService service = ApiClient.getService();

                try {
                    APIResultBool result = service.updateTitle(authInfo, threadId, photoId, title);
                    return result;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(APIResultBool result) {
                hideProgress();
                // Success alone is not enough: BoolValue must also be true. Otherwise the generic
                // failure message shows and the screen stays open for another try.
                if (result != null && result.Success && result.BoolValue) {
                    notifyTitleChanged();
                } else {
                    showMessage(R.string.message_load_failed);
                }
            }
        }, title);
    }

    private void notifyTitleChanged() {
        // The gallery-level event is posted before the photo-level one, and both are posted before
        // finish().
        LikeChangedEvent likeEvent = new LikeChangedEvent();
        likeEvent.galleryId = args.threadId;
        org.greenrobot.eventbus.EventBus.getDefault().post(likeEvent);

        PhotoTitleChangedEvent event = new PhotoTitleChangedEvent();
        event.photoId = args.photoId;
        // The title is read again from the input and trimmed. It matches what was sent unless the
        // text was edited while the save was running.
        event.title = titleInput.getText().toString().trim();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        finish();
    }
}
