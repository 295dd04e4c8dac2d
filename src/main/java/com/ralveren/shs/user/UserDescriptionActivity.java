/*
 * Shows one user's description as read-only text. onCreate reads the target user from the
 * launching intent's arguments, binds the text view and then calls loadDescription. That method
 * fetches the description from the profile API on a background task and, back on the UI thread,
 * hides the progress indicator and either fills the text view or shows a load-failure message.
 */
package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shsdata.models.APIResultUserDescription;

import base.common.util.AsyncTaskRunner;

public class UserDescriptionActivity extends BaseActivity {
    /**
     * target holds the arguments parsed from the intent; only its userId is read here, to choose
     * whose description to fetch.
     */
    private TextView descriptionText; TopicsArgs target;
    private void loadDescription() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultUserDescription>() {
            @Override protected APIResultUserDescription doInBackground(Void... params) {
                APIResultUserDescription result = null;
                try { result = ApiClient.getProfileApi().getDescription(target.userId); }
                catch (Exception e) { e.printStackTrace(); }
                return result;
            }
            @Override protected void onPostExecute(APIResultUserDescription result) {
                hideProgress();
                // A null result means the API call threw (the exception is only printed) or
                // returned nothing; both cases, like an unsuccessful reply, end in the same
                // generic message.
                if (result == null || !result.Success) {
                    showMessage(R.string.message_load_failed);
                } else {
                    descriptionText.setText(result.Data);
                }
            }
        });
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_description);
        // Must be set before loadDescription, whose background task reads target.userId.
        this.target = TopicsArgs.fromIntent(getIntent());
        setupToolbar(true, R.string.activity_user_description);
        // The view must be bound before loadDescription, because onPostExecute writes into it.
        this.descriptionText = findViewById(R.id.message_text);
        loadDescription();
    }
}
