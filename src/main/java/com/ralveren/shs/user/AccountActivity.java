/*
 * Account screen that loads the signed-in user's balances off the main thread and shows them as
 * amounts followed by 元. onCreate binds the views and starts the first load, and a RESULT_OK for
 * request 1201 loads again. Each load shows the progress indicator, queries the profile API with
 * the stored auth info, and back on the main thread either shows a failure toast or fills in the
 * balances.
 */
package com.ralveren.shs.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultUserAccount;
import base.common.util.AsyncTaskRunner;
import base.common.util.MessageUtils;

public class AccountActivity extends BaseActivity {

    private ViewGroup contentContainer;
    private TextView accountText;
    private ViewGroup securityAccountContainer;
    private TextView securityAccountText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1201 with RESULT_OK triggers a reload; any other result is left to the
        // base class.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 1201){
            loadAccount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);

        setupToolbar(true, R.string.activity_my_account);

        contentContainer = findViewById(R.id.content_container);
        accountText = findViewById(R.id.account_text);
        securityAccountContainer = findViewById(R.id.security_account_container);
        securityAccountText = findViewById(R.id.security_account_text);

        loadAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * doInBackground prints any exception and returns null, and onPostExecute hides progress and
     * treats null and Success false alike as a failure, so the content stays as it was.
     */
    private void loadAccount(){
        showProgress();
        AsyncTaskRunner.execute(new AsyncTask<Void, Void, APIResultUserAccount>() {
            @Override
            protected APIResultUserAccount doInBackground(Void... voids) {
                APIAuthInfo authInfo = AuthManager.getInstance().getAuthInfo();
                APIResultUserAccount resultUserAccount = null;
                try{
                    resultUserAccount = ApiClient.getProfileApi().getUserAccount(authInfo);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                return resultUserAccount;
            }

            @Override
            protected void onPostExecute(APIResultUserAccount data){
                hideProgress();
                if (data == null || !data.Success){
                    MessageUtils.showToast(getApplicationContext(), "加载失败，请稍后再试");
                }
                else
                {
                    showAccount(data);
                }
            }
        }, new Void[0]);
    }

    private void showAccount(APIResultUserAccount data){

        contentContainer.setVisibility(View.VISIBLE);
        accountText.setText(String.format("%s元", data.AccountMoney));

        securityAccountContainer.setVisibility(View.VISIBLE);
        // A missing SecurityAccount prints as 0元; the check below then shows the row only for an
        // amount above zero, so a zero or absent deposit hides the row that was just made visible.
        securityAccountText.setText(String.format("%s元", (data.SecurityAccount == null ? 0 : data.SecurityAccount.Amount)));
        if (data.SecurityAccount != null && data.SecurityAccount.Amount > 0){
            securityAccountContainer.setVisibility(View.VISIBLE);
        }
        else{
            securityAccountContainer.setVisibility(View.GONE);
        }
    }

}
