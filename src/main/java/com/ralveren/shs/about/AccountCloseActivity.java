/*
 * Lets the signed-in user request account closure. onCreate loads the current request status, and
 * the save button submits a new request. Both server calls run on an AsyncTask, and their results
 * update three views that share visibility: the submitted panel, the audit result text and the
 * form. Each call shows progress before starting and hides it in onPostExecute on the UI thread.
 */
package com.ralveren.shs.about;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.common.util.AsyncTaskRunner;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultUserApply;
import com.ralveren.shsdata.models.APIUserApplyInfo;

public class AccountCloseActivity extends BaseActivity {

    private View submittedView;
    private TextView auditText;
    private View formView;
    private EditText messageText;

    private void submitApply() {
        // The request body is built on the UI thread before the task starts, because the EditText
        // may only be read there.
        APIUserApplyInfo info = buildApplyInfo();

        showProgress(R.string.message_submit_in_progress);

        AsyncTask<APIUserApplyInfo, Void, APIResult> task = new AsyncTask<APIUserApplyInfo, Void, APIResult>() {
            @Override
            protected APIResult doInBackground(APIUserApplyInfo... objs) {
                APIUserApplyInfo info = objs[0];
                try {
                    // The user id is read inside the background task at the moment of the call.
                    return ApiClient.getProfileApi().submitApply(AuthManager.getInstance().getUserId(), info);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Null stands for an exception and becomes the generic failure message in
                // onPostExecute.
                return null;
            }

            @Override
            protected void onPostExecute(APIResult result) {
                hideProgress();
                if(result == null) {
                    showMessage(R.string.message_action_failed);
                }
                else if(!result.Success) {
                    // A request the server rejects shows the server's own error text.
                    showMessage(result.ErrorMessage);
                }
                else {
                    // After success only the submitted panel stays visible; the form is hidden, so
                    // this screen offers no second submission.
                    submittedView.setVisibility(View.VISIBLE);
                    auditText.setVisibility(View.GONE);
                    formView.setVisibility(View.GONE);
                }
            }
        };
        // info is the single argument and arrives in doInBackground as objs[0].
        AsyncTaskRunner.execute(task, info);
    }

    private APIUserApplyInfo buildApplyInfo(){
        APIUserApplyInfo info = new APIUserApplyInfo();
        // Surrounding whitespace is trimmed; a blank message becomes an empty string, and nothing
        // here rejects it.
        info.Message = messageText.getText().toString().trim();
        return info;
    }

    private void loadApplyStatus(){
        showProgress();

        AsyncTask<Void, Void, APIResultUserApply> task = new AsyncTask<Void, Void, APIResultUserApply>() {
            @Override
            protected APIResultUserApply doInBackground(Void... voids) {
                try {
                    return ApiClient.getProfileApi().getApply(AuthManager.getInstance().getUserId());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultUserApply resultApply) {
                // Both panels are hidden first, so each branch below only turns on what applies.
                submittedView.setVisibility(View.GONE);
                formView.setVisibility(View.GONE);

                hideProgress();
                // A null result (exception) and an unsuccessful one are treated alike, and the
                // form is shown so a request can still be sent.
                if(resultApply == null || !resultApply.Success){
                    showMessage(R.string.message_action_failed);
                    formView.setVisibility(View.VISIBLE);
                }
                else{
                    if(resultApply.HasApply){
                        submittedView.setVisibility(View.VISIBLE);
                        // Status 0 shows only the submitted panel. Any other status shows the
                        // audit message and also brings back the form. For example, status 2 with
                        // message "X" leaves the submitted panel, the text "处理结果：X" and the form
                        // all visible.
                        if(resultApply.Data.AuditStatus == 0){
                            auditText.setVisibility(View.GONE);
                        }
                        else{
                            auditText.setText("处理结果：" + resultApply.Data.AuditMessage);
                            auditText.setVisibility(View.VISIBLE);
                            formView.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        // No earlier request exists, so only the form is shown.
                        formView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        AsyncTaskRunner.execute(task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_close);
        setupToolbar(true, R.string.activity_account_close);

        submittedView = findViewById(R.id.submittedView);
        formView = findViewById(R.id.formView);
        auditText = (TextView)findViewById(R.id.auditText);
        messageText = (EditText)findViewById(R.id.message_text);


        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });

        // Loading the status at creation decides which panels appear. The save button works even
        // before this finishes.
        loadApplyStatus();
    }
}
