/*
 * Lets the signed-in user edit their own description. onCreate binds the text box and the save
 * button, then loadDescription fetches the current text by the signed-in user's id and puts it in
 * the box. submitDescription trims the box's text and posts it in a background task. It then shows
 * the server's error message, a generic failure or a success message; on success the screen
 * closes.
 */
package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultUserDescription;
import com.ralveren.shsdata.models.APIUserProfileElementInfo;

import base.common.util.AsyncTaskRunner;

public class UserEditDescriptionActivity extends BaseActivity {
    private EditText messageEdit;

    private void submitDescription() {
        // The info is built on the UI thread, where the EditText may be read, and passed in as the
        // task's only param.
        final APIUserProfileElementInfo updateInfo = buildDescriptionInfo();
        showProgress(R.string.message_submit_in_progress);
        AsyncTaskRunner.execute(new AsyncTask<APIUserProfileElementInfo, Void, APIResult>() {
            @Override protected APIResult doInBackground(APIUserProfileElementInfo... params) {
                APIResult result = null;
                APIUserProfileElementInfo updateInfo = params[0];
                try {
                    APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                    result = ApiClient.getProfileApi().updateDescription(authInfo, updateInfo);
                }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            @Override protected void onPostExecute(APIResult result) {
                hideProgress();
                // A null result means the call threw, so only a generic message fits. An
                // unsuccessful reply carries the server's own ErrorMessage, which is shown as it
                // is.
                if (result == null) {
                    showMessage(R.string.message_save_failed);
                } else if (!result.Success) {
                    showMessage(result.ErrorMessage);
                } else {
                    showMessage(R.string.message_submit_success);
                    finish();
                }
            }
        }, updateInfo);
    }

    private APIUserProfileElementInfo buildDescriptionInfo() {
        APIUserProfileElementInfo info = new APIUserProfileElementInfo();
        // Surrounding spaces are dropped, so "  hello " is sent as "hello". An empty box is still
        // submitted, since nothing checks the text first.
        info.Message = this.messageEdit.getText().toString().trim();
        return info;
    }

    private void loadDescription() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultUserDescription>() {
            @Override protected APIResultUserDescription doInBackground(Void... params) {
                APIResultUserDescription result = null;
                // The id comes from the signed-in user's auth info rather than from intent
                // arguments, so this screen always loads the editor's own description.
                int userId = AuthManager.getInstance().getAuthInfo().UserID;
                try { result = ApiClient.getProfileApi().getDescription(userId); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            @Override protected void onPostExecute(APIResultUserDescription result) {
                hideProgress();
                if (result == null || !result.Success) {
                    showMessage(R.string.message_load_failed);
                } else {
                    // The loaded text overwrites whatever the box holds when the fetch returns.
                    messageEdit.setText(result.Data);
                }
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit_description);
        setupToolbar(true, R.string.activity_edit_description);
        messageEdit = findViewById(R.id.message_text);
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submitDescription();
            }
        });
        // The load starts after the box is bound, because its onPostExecute writes into
        // messageEdit.
        loadDescription();
    }
}
