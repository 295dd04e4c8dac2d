/*
 * Lets the user write a message and submit a request for a thread, whose id and fee details arrive
 * as DoRequestArgs in the intent. The submit button lives in the toolbar's options menu.
 * Submitting trims and checks the message, then calls the API on a background AsyncTask with the
 * current auth info. Any exception becomes a null result. On success, the activity records that it
 * submitted and finishes with RESULT_OK. On failure, it shows the server's error text or a generic
 * message. Rows on the screen open the contacts editor and an about page.
 */
package com.ralveren.shs.yuepai;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import com.ralveren.shs.R;
import com.ralveren.shs.about.AboutYuepaiDoRequestActivity;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.request.BaseRequestDetailActivity;
import com.ralveren.shs.tools.args.DoRequestArgs;
import com.ralveren.shs.user.UserEditContactsActivity;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.utils.KeyboardUtils;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultYuepaiDoRequest2020;
import com.ralveren.shsdata.models.APIYuepaiDoRequestInfo;
import com.ralveren.shsdata.types.FeeType;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class DoRequestActivity extends BaseRequestDetailActivity {

    /**
     * Set only after a successful submit; onStart uses it to close the screen instead of showing
     * the form again.
     */
    private boolean submitted = false;

    /**
     * Returned to the caller as the "requestID" extra.
     */
    private int requestId = 0;

    private DoRequestArgs params;

    private TextView feeDescriptionView;
    private TextView messageInput;

    private void showTitle() {
        String title = ColorUtils.getString(this, R.string.activity_yuepai_dorequest);
        setupToolbar(true, title);
    }

    private void submitRequest() {
        // Surrounding whitespace is removed, so a message of only spaces counts as empty and is
        // rejected before any network call.
        String message = messageInput.getText().toString().trim();
        if(StringUtils.isEmpty(message)) {
            showMessage(R.string.message_required_request_message);
            return;
        }

        KeyboardUtils.hideKeyboard(this);

        showProgress("提交中");

        APIYuepaiDoRequestInfo info = new APIYuepaiDoRequestInfo();
        info.ID = params.threadId;
        info.Message = message;

        AsyncTaskRunner.execute(new AsyncTask<APIYuepaiDoRequestInfo, Void, APIResultYuepaiDoRequest2020>() {

            @Override
            protected APIResultYuepaiDoRequest2020 doInBackground(APIYuepaiDoRequestInfo... params) {
                // Inside the task, params is the varargs array and hides the activity's field.
                // Index 0 is the info object passed along with the task.
                APIYuepaiDoRequestInfo info = params[0];
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                try {
                    // Any exception, including a network failure, falls through to the null
                    // return, which onPostExecute treats as a failure with the generic message.
                    return ApiClient.getInstance().doRequest(authInfo, info);
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultYuepaiDoRequest2020 result) {
                hideProgress();
                // A non-null result with Success false also goes to the failure path, where its
                // Error text is shown if present.
                if (result != null && result.Success) {
                    onSubmitSucceeded(result);
                } else {
                    onSubmitFailed(result);
                }
            }
        }, info);
    }

    private void onSubmitFailed(APIResultYuepaiDoRequest2020 result) {
        if(result !=null &&  !StringUtils.isEmpty(result.Error)) {
            showMessage(result.Error);
        } else {
            showMessage(R.string.message_action_failed);
        }
    }

    private void onSubmitSucceeded(APIResultYuepaiDoRequest2020 result) {
        submitted = true;

        showMessage("已提交");

        finishWithResult();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("success", true);
        // requestId is stored unchanged, so the caller receives the field's current value.
        intent.putExtra("requestID", requestId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void openAbout(){
        Intent intent = new Intent(this, AboutYuepaiDoRequestActivity.class);
        startActivity(intent);
    }

    private void openContacts(){
        Intent intent = new Intent(this, UserEditContactsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_dorequest);
        this.params = DoRequestArgs.fromIntent(getIntent());

        showTitle();

        messageInput = findViewById(R.id.request_message);
        feeDescriptionView = findViewById(R.id.fee_description);

        String feeDescription = params.feeDescription;
        // Only fee types that call for it get the amount appended, so description "Paid" with
        // amount 200 becomes "Paid 200元".
        if(FeeType.shouldDisplayFeeAmount(params.feeType)) {
            feeDescription += String.format(" %s元", params.feeAmount);
        }
        feeDescriptionView.setText(feeDescription);

        ViewGroup myContacts = findViewById(R.id.my_contacts_row);
        myContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContacts();
            }
        });

        ViewGroup aboutRow = findViewById(R.id.about_row);
        aboutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAbout();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);

        MenuItem saveItem = menu.findItem(R.id.action_save);
        View view = MenuItemCompat.getActionView(saveItem);
        // The menu item's action view supplies a button, whose label is replaced with the submit
        // text.
        Button saveButton = (Button)view.findViewById(R.id.save_button);

        saveButton.setText(R.string.button_submit);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRequest();
            }
        });

        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the activity becomes visible again after a successful submit, it finishes at once
        // with the same OK result.
        if(submitted) {
            finishWithResult();
        }
    }
}
