/*
 * Lets the signed-in user claim a VIP package. Shortly after creation it asks the API for the
 * package state, and the clock button sends the claim request. Both requests go through
 * AsyncTaskRunner with AuthManager's auth info, turn any exception into null, and report back on
 * the UI thread. One busy flag guards both requests, so a load or claim started while another is
 * in flight is dropped, not queued. Every outcome, including success text, is shown in the same
 * error container.
 */
package com.ralveren.shs.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shsdata.models.APIResultTakeVIPPackage;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class VIPTakeActivity extends BaseActivity {
    private View errorContainer;
    private TextView errorText;
    private Button clockButton;

    /**
     * Set before a request starts and cleared in its onPostExecute; takeVipPackage and
     * loadVipPackage both return at once while it is true.
     */
    private boolean busy = false;

    private void takeVipPackage(){
        if (busy)
            return;

        busy = true;
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultTakeVIPPackage>() {
            @Override
            protected APIResultTakeVIPPackage doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance().takeVipPackage(AuthManager.getInstance().getAuthInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultTakeVIPPackage result) {
                busy = false;
                hideProgress();
                onTakeResult(result);
            }
        });
    }

    /**
     * The load is posted to the current thread's looper with a 10 ms delay, so it runs after
     * onCreate has returned rather than inside it.
     */
    private void scheduleLoad(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVipPackage();
            }
        }, 10);
    }

    private void loadVipPackage(){
        if (busy)
            return;

        busy = true;
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultTakeVIPPackage>() {
            @Override
            protected APIResultTakeVIPPackage doInBackground(Void... voids) {
                try {
                    return ApiClient.getInstance().getVipPackage(AuthManager.getInstance().getAuthInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultTakeVIPPackage result) {
                busy = false;
                hideProgress();
                onLoadResult(result);
            }
        });
    }

    private void bindViews(){
        errorContainer = findViewById(R.id.error_container);
        errorText = (TextView) findViewById(R.id.error_text);
        clockButton = (Button) findViewById(R.id.clock_button);
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takeVipPackage();
            }
        });
    }

    /**
     * Both overloads use the same container: this one takes a string resource id, the other takes
     * literal text.
     */
    private void showError(int errorRes){
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText(errorRes);
    }

    private void showError(String errorStr){
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText(errorStr);
    }

    /**
     * Null (exception) or a failure with an empty Error gives the generic load-failed message, and
     * a failure with text shows that text. Success shows a fixed confirmation in the error
     * container and hides the button, so it cannot be pressed again.
     */
    private void onTakeResult(APIResultTakeVIPPackage result){
        if (result == null) {
            showError(R.string.message_load_failed);
        }
        else if (!result.Success) {
            if (StringUtils.isEmpty(result.Error)) {
                showError(R.string.message_load_failed);
            } else {
                showError(result.Error);
            }
        }
        else {
            showError("领取成功");
            clockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps failures the same way as onTakeResult; on success it only makes the claim button
     * visible and leaves the error container alone.
     */
    private void onLoadResult(APIResultTakeVIPPackage result){
        if (result == null) {
            showError(R.string.message_load_failed);
        }
        else if (!result.Success) {
            if (StringUtils.isEmpty(result.Error)) {
                showError(R.string.message_load_failed);
            } else {
                showError(result.Error);
            }
        }
        else {
            clockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_take);

        setupToolbar(true, R.string.activity_vip_take);

        // Views must be bound before the load is scheduled, because the result handlers write to
        // errorContainer, errorText and clockButton.
        bindViews();
        scheduleLoad();
    }
}
