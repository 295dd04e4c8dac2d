/*
 * Lets the signed-in user bind or change a phone number through a two-step SMS code flow. On start
 * it loads the user's own profile and shows either the verified number with an edit button or the
 * edit form. From the edit form, sendVerifyCode asks the server to text a code and then locks
 * resending for a 60-second countdown. submitPhone then sends the entered code and, on success,
 * finishes with RESULT_OK carrying phoneUpdated. Before each request both inputs are re-read and
 * trimmed into the phone and code fields, and the save button is enabled only while both inputs
 * look valid.
 */
package com.ralveren.shs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResult;
import com.ralveren.shsdata.models.APIResultSubmitVerifyCode;
import com.ralveren.shsdata.models.UserInfo4Self;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class SetPhoneActivity extends BaseActivity {
    private ViewGroup displayForm;
    private TextView displayPhoneText;
    private Button editButton;
    private ViewGroup editForm;

    private EditText phoneText;
    private EditText codeText;
    private ViewGroup sendView;
    private TextView sendText;
    private Button saveButton;

    private TextView errorText;

    /**
     * Trimmed snapshots of the two inputs, taken by readInputs. The checks and the background
     * requests use these, not the live EditText contents.
     */
    private String phone;
    private String code;

    /**
     * Gate for sendVerifyCode. It is false from a successful send until the countdown's onFinish,
     * so taps on sendView during those 60 seconds do nothing.
     */
    private boolean canSendCode = true;
    /**
     * Created lazily once and reused for every countdown; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Seconds shown in the resend label. It is reset to 60 for each countdown and decremented on
     * each tick, independently of millisUntilFinished.
     */
    private int countdownSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_set_phone);
        setupToolbar(true, "设置手机");

        displayForm = findViewById(R.id.display_form);
        displayPhoneText = findViewById(R.id.display_phone_text);
        editButton = findViewById(R.id.edit_button);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditForm();
            }
        });

        editForm = findViewById(R.id.edit_form);

        phoneText = findViewById(R.id.phone_text);
        codeText = findViewById(R.id.code_text);
        sendView = findViewById(R.id.send_view);
        sendText = findViewById(R.id.send_text);
        saveButton = findViewById(R.id.save_button);
        errorText = findViewById(R.id.error_text);

        // Re-evaluates the save button after every edit of the phone field.
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validatePhoneField();
                updateSubmitButton();
            }
        });

        codeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        });

        // Runs once while the layout fields are empty, so the save button starts disabled;
        // loadUserInfo then decides which form is visible.
        validatePhoneField();
        updateSubmitButton();
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so no further countdown callbacks update the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void sendVerifyCode() {
        // Ignored while a countdown runs. The phone is checked before any request, so an empty or
        // badly formatted number only shows an error.
        if (!canSendCode) return;
        hideError();
        readInputs();

        if (!checkPhoneInput(phone)) return;

        showProgress();
        // The trimmed phone goes in as params[0]. A thrown exception becomes null, which
        // onPostExecute reports as a generic failure, while a server refusal shows the server's
        // own ErrorMessage. Only a successful send starts the countdown.
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResult>() {
            @Override
            protected APIResult doInBackground(String... params) {
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                String phone = params[0];
                try {
                    return ApiClient.getInstance().sendPhoneCode(info, phone);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResult apiResult) {
                hideProgress();
                if (apiResult == null) {
                    showErrorResource(R.string.message_action_failed);
                } else if (!apiResult.Success) {
                    showMessage(apiResult.ErrorMessage);
                } else {
                    showMessage("已发送");
                    startCountdown();
                }
            }
        }, phone);
    }

    /**
     * Locks resending, then restarts the label at 60. Because the timer object is reused,
     * resetting countdownSeconds here is what makes a second countdown start from 60 rather than
     * from the previous run's leftover value.
     */
    private void startCountdown() {
        canSendCode = false;
        ensureCountDownTimer();
        countdownSeconds = 60;
        showCountdownText(countdownSeconds);
        countDownTimer.start();
    }

    private void ensureCountDownTimer() {
        if (countDownTimer == null) {
            // Total of 60000 ms with a 1000 ms interval, matching the 60 that startCountdown puts
            // in countdownSeconds. onFinish restores the send label and reopens canSendCode.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownSeconds--;
                    showCountdownText(countdownSeconds);
                }

                @Override
                public void onFinish() {
                    canSendCode = true;
                    setSendText("获取验证码");
                }
            };
        }
    }

    /**
     * The checks stop at the first failure, so an invalid phone shows only the phone error even
     * when the code is also empty. The phone is validated here, but only the code is passed to
     * submitPhoneCode, as params[0].
     */
    private void submitPhone() {
        hideError();
        readInputs();

        if (!checkPhoneInput(phone)) return;
        if (!checkCodeInput(code)) return;

        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultSubmitVerifyCode>() {
            @Override
            protected APIResultSubmitVerifyCode doInBackground(String... params) {
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                String code = params[0];
                try {
                    return ApiClient.getInstance().submitPhoneCode(info, code);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultSubmitVerifyCode result) {
                hideProgress();
                if (result == null) {
                    showErrorResource(R.string.message_action_failed);
                } else if (!result.Success) {
                    showMessage(result.ErrorMessage);
                    // When the server reports ResetSession, both inputs are cleared so the user
                    // has to request a fresh code; resetForm also disables the save button again.
                    if (result.ResetSession) {
                        resetForm();
                    }
                } else {
                    showMessage("保存成功");
                    finishWithResult();
                }
            }
        }, code);
    }

    /**
     * Returns RESULT_OK with phoneUpdated=true to the activity that started this one for a result,
     * then closes.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("phoneUpdated", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void resetForm() {
        phoneText.setText("");
        codeText.setText("");
        validatePhoneField();
        updateSubmitButton();
    }

    /**
     * Must run before each check-and-request step, because otherwise phone and code keep the
     * values from the previous attempt.
     */
    private void readInputs() {
        phone = phoneText.getText().toString().trim();
        code = codeText.getText().toString().trim();
    }

    private void hideError() {
        errorText.setVisibility(View.GONE);
    }

    /**
     * Only emptiness is checked here; any non-blank code is accepted locally and is judged by the
     * server.
     */
    private boolean checkCodeInput(String code) {
        if (StringUtils.isEmpty(code)) {
            showErrorResource(R.string.message_required_verifycode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty is tested first, so a blank field gets message_required_phone rather than the format
     * error.
     */
    private boolean checkPhoneInput(String phone) {
        if (StringUtils.isEmpty(phone)) {
            showErrorResource(R.string.message_required_phone);
            return false;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            showErrorResource(R.string.message_wrong_phone_format);
            return false;
        }
        return true;
    }

    /**
     * Fetches the user's own profile in the background. Any exception yields null, which
     * showPhoneState reports as a load failure.
     */
    private void loadUserInfo() {
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, UserInfo4Self>() {
            @Override
            protected UserInfo4Self doInBackground(Void... voids) {
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getProfileApi().getSelfInfo(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(UserInfo4Self result) {
                hideProgress();
                showPhoneState(result);
            }
        });
    }

    /**
     * A number counts as set only when is_phone_verified equals 1 and phone is non-empty; for
     * example, an unverified number (flag 0) opens the edit form directly. On a null result
     * neither form's visibility is changed.
     */
    private void showPhoneState(UserInfo4Self result) {
        if (result == null) {
            showMessage(R.string.message_load_failed);
            return;
        }
        if (result.is_phone_verified == 1 && !StringUtils.isEmpty(result.phone)) {
            displayForm.setVisibility(View.VISIBLE);
            displayPhoneText.setText(result.phone);
            editForm.setVisibility(View.GONE);
        } else {
            displayForm.setVisibility(View.GONE);
            editForm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch as the unverified branch of showPhoneState, triggered by editButton.
     */
    private void showEditForm() {
        displayForm.setVisibility(View.GONE);
        editForm.setVisibility(View.VISIBLE);
    }

    /**
     * Formats the remaining seconds into the resend label; for example, 42 gives "42秒后可重发".
     */
    private void showCountdownText(int countdownSeconds) {
        setSendText(String.format("%s秒后可重发", countdownSeconds));
    }

    private void setSendText(String value) {
        sendText.setText(value);
    }

    /**
     * Resolves a string resource through ColorUtils and shows it via showMessage rather than in
     * errorText.
     */
    private void showErrorResource(int textRes) {
        showMessage(ColorUtils.getString(this, textRes));
    }

    /**
     * Reads the live fields, not the phone/code snapshots. For example, a valid number with a code
     * of "  " trims to empty and leaves the button disabled.
     */
    private void updateSubmitButton() {
        String phone = phoneText.getText().toString().trim();
        String code = codeText.getText().toString().trim();
        if (StringUtils.isPhoneNumber(phone) && code.length() > 0){
            saveButton.setEnabled(true);
        }
        else {
            saveButton.setEnabled(false);
        }
    }

    private void validatePhoneField() {
        String phone = phoneText.getText().toString().trim();
        // The format check result is not used
        StringUtils.isPhoneNumber(phone).booleanValue();
    }
}
