// Stand-in for the app's sign-in (WeChat, QQ, Weibo or phone), which is not here: signs a user
// of the replacement server in by user name and hands the answer to AuthManager.
package com.ralveren.shs.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.DataConfig;
import com.ralveren.shsdata.api.ApiTransport;
import com.ralveren.shsdata.models.APIResultUser;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

/**
 * Calls app/signIn with the name typed; on success the user is signed in and the screen closes
 * with RESULT_OK, else the server's reason is shown.
 */
public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        final EditText nameInput = findViewById(R.id.sign_in_name);
        findViewById(R.id.sign_in_button).setOnClickListener(v -> signIn(nameInput.getText().toString().trim()));
    }

    private void signIn(String name) {
        if (StringUtils.isEmpty(name)) {
            showMessage(R.string.sign_in_name_hint);
            return;
        }
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<String, Void, APIResultUser>() {
            @Override
            protected APIResultUser doInBackground(String... names) {
                try {
                    return new ApiTransport(DataConfig.getServerUrl())
                            .call("app/signIn", null, ApiTransport.args("name", names[0]), APIResultUser.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultUser result) {
                hideProgress();
                if (result == null || !result.Success) {
                    showMessage(result != null && !StringUtils.isEmpty(result.ErrorMessage)
                            ? result.ErrorMessage : getString(R.string.sign_in_failed));
                    return;
                }
                AuthManager.getInstance().signIn(getApplicationContext(), result);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, name);
    }
}
