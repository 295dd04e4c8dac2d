/*
 * Sends a report about a target taken from the launching intent, together with a free-text
 * message. onCreate reads the ReportTarget and closes the screen when the intent yields none.
 * Otherwise the save button runs submitReport, which builds the payload from the target's type and
 * id plus the trimmed text and refuses an empty message. It then posts the payload on a background
 * task with the current auth token; the callback hides progress, then confirms and finishes on
 * success or shows a failure message.
 */
package com.ralveren.shs.help;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.target.ReportTarget;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIReportInfo;
import com.ralveren.shsdata.models.APIResult;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class ReportActivity extends BaseActivity {

    private ReportTarget reportTarget;
    private EditText messageText;

    private void submitReport(){
        APIReportInfo report = this.buildReportInfo();
        // buildReportInfo trims the text, so whitespace-only input becomes empty and is rejected
        // here before any request.
        if(StringUtils.isEmpty(report.Message)){
            showMessage(R.string.message_required_report_message);
            return;
        }

        showProgress(R.string.message_submit_in_progress);
        AsyncTaskRunner.execute(new AsyncTask<APIReportInfo, Void, APIResult>() {
                @Override
                protected APIResult doInBackground(APIReportInfo... apiReportInfos) {
                    APIReportInfo report = apiReportInfos[0];
                    // Any exception during the post is printed and mapped to null, which
                    // onPostExecute reports as a failed action.
                    try {
                        return ApiClient.getInstance().postReport(AuthManager.getInstance().getToken(), report);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                @Override
                protected void onPostExecute(APIResult result) {
                    // Progress is hidden first, so it goes away whichever branch runs.
                    hideProgress();
                    if(result != null && result.Success){
                        ReportActivity.this.showMessage(R.string.message_submit_success);
                        ReportActivity.this.finish();
                    }
                    else{
                        ReportActivity.this.showMessage(R.string.message_action_failed);
                    }

                }
            },
            report);
    }

    /**
     * Relies on reportTarget being non-null, which onCreate ensures by finishing before the save
     * button is wired when the intent has no target.
     */
    private APIReportInfo buildReportInfo(){
        APIReportInfo report = new APIReportInfo();

        report.Type = this.reportTarget.type;
        report.ID = this.reportTarget.id;
        report.Message = this.messageText.getText().toString().trim();
        return report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        this.setupToolbar(true, R.string.activity_report);
        this.reportTarget = ReportTarget.fromIntent(this.getIntent());
        // Returning right after finish keeps the rest of setup, including the save button
        // listener, from running without a target.
        if(this.reportTarget == null){
            this.finish();
            return;
        }
        this.messageText = this.findViewById(R.id.message_text);

        Button saveButton = (Button) this.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportActivity.this.submitReport();
            }
        });

    }
}
