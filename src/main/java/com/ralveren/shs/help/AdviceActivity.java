/*
 * Collects a free-text advice message and posts it to the server. A tap on the save button runs
 * submitAdvice, which builds the payload from the trimmed text and stops with a prompt when the
 * text is empty. Otherwise it shows a progress indicator while a background task sends the payload
 * with the current auth token. The result callback hides the progress, then either confirms and
 * closes the screen or reports failure.
 */
package com.ralveren.shs.help;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIAdviceInfo;
import com.ralveren.shsdata.models.APIResult;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class AdviceActivity extends BaseActivity {

    private EditText messageText;

    private void submitAdvice(){
        APIAdviceInfo advice = this.buildAdviceInfo();
        // buildAdviceInfo trims the text, so input of only spaces counts as empty here and no
        // request is sent for it.
        if(StringUtils.isEmpty(advice.Message)){
            showMessage(R.string.message_required_advice_message);
            return;
        }

        showProgress(R.string.message_submit_in_progress);
        AsyncTaskRunner.execute(new AsyncTask<APIAdviceInfo, Void, APIResult>() {
                @Override
                protected APIResult doInBackground(APIAdviceInfo... apiAdviceInfos) {
                    APIAdviceInfo advice = apiAdviceInfos[0];
                    // Any exception from the call is printed and turned into a null result, which
                    // onPostExecute treats the same as a response whose Success is false.
                    try {
                        return ApiClient.getInstance().postAdvice(AuthManager.getInstance().getToken(), advice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(APIResult result) {
                    // Progress is hidden before branching, so it is dismissed on both success and
                    // failure.
                    hideProgress();
                    if(result != null && result.Success){
                        AdviceActivity.this.showMessage(R.string.message_submit_success);
                        // The screen closes only after a successful response; on failure it stays
                        // open with the text intact so it can be sent again.
                        AdviceActivity.this.finish();
                    }
                    else{
                        AdviceActivity.this.showMessage(R.string.message_action_failed);
                    }

                }
            },
            advice);
    }

    private APIAdviceInfo buildAdviceInfo(){
        APIAdviceInfo advice = new APIAdviceInfo();

        advice.Message = this.messageText.getText().toString().trim();
        return advice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);

        this.setupToolbar(true, R.string.activity_advice);

        // messageText must be assigned here, before any click can reach buildAdviceInfo, which
        // reads it.
        this.messageText = this.findViewById(R.id.message_text);

        Button saveButton = (Button) this.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceActivity.this.submitAdvice();
            }
        });

    }
}
