/*
 * Daily check-in screen. Shortly after onCreate it queries whether today's check-in is done, and
 * tapping the button sends a check-in request. Both calls run off the main thread, share one
 * loading flag so only one is in flight, and feed the same showClockState, which shows an error
 * text, a done message with the button hidden, or the button.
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
import com.ralveren.shsdata.models.APIResultQueryClockState;
import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class DayClockActivity extends BaseActivity {

    /**
     * Set before a request starts and cleared in onPostExecute on the main thread; while it is
     * true, taps and refreshes are dropped, not queued.
     */
    private boolean loading = false;

    private Button clockButton;
    private View errorContainer;
    private TextView errorText;

    private void requestClock(){
        if (loading) return;
        loading = true;
        showProgress();

        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultQueryClockState>() {
            @Override
            protected APIResultQueryClockState doInBackground(Void... voids) {
                try {
                    // Any exception is printed and yields null, which showClockState reports as a
                    // load failure.
                    return ApiClient.getInstance().requestClock(AuthManager.getInstance().getAuthInfo());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultQueryClockState data){
                loading = false;
                hideProgress();
                showClockState(data);
            }
        }, new Void[0]);
    }

    private void scheduleRefresh(){
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshClockState();
            }
        }, 10);
    }

    private void refreshClockState(){
        if (loading) return;
        loading = true;
        showProgress();

        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultQueryClockState>() {
            @Override
            protected APIResultQueryClockState doInBackground(Void... voids) {
                try{
                    return ApiClient.getInstance().queryClockState(AuthManager.getInstance().getAuthInfo());
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultQueryClockState data){
                loading = false;
                hideProgress();
                showClockState(data);
            }
        }, new Void[0]);
    }

    private void bindViews(){
        errorContainer = findViewById(R.id.error_container);
        errorText = (TextView) findViewById(R.id.error_text);
        clockButton = (Button)findViewById(R.id.clock_button);
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClock();
            }
        });
    }

    private void showErrorResource(int id){
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText(id);
    }

    private void showErrorMessage(String message){
        errorContainer.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * Cases in order: null gives the load-failed text; Success false shows the server message, or
     * that text when the message is empty; a finished check-in shows the done message and hides
     * the button; otherwise the button is shown. Nothing here hides the error container once it is
     * visible.
     */
    private void showClockState(APIResultQueryClockState data){
        if (data == null){
            showErrorResource(R.string.message_load_failed);
        }
        else if (!data.Success){
            if (StringUtils.isEmpty(data.ErrorMessage)){
                showErrorResource(R.string.message_load_failed);
            }
            else{
                showErrorMessage(data.ErrorMessage);
            }

        }
        else if (data.DayClockDone){
            showErrorMessage("今天已签到了");
            clockButton.setVisibility(View.GONE);
        }
        else{
            clockButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_day_clock);
        setupToolbar(true, R.string.activity_day_clock);

        bindViews();

        scheduleRefresh();
    }
}
