/*
 * Shows the About screen, with the app version name and a row for each linked page: the WeChat
 * account page, the advice form, contact, the privacy policy and account closing. Each row's click
 * listener calls a small open method that starts the matching activity or web page. Advice and
 * account closing need a logged-in user; without one they open the login flow and return. The
 * ShareListener callbacks are empty, so share events have no effect here.
 */
package com.ralveren.shs.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveren.shs.AppConfig;
import com.ralveren.shs.BaseTabActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.ShareListener;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.help.AdviceActivity;
import com.ralveren.shs.tools.share.ShareService;
import com.ralveren.shs.utils.AppInfoUtils;

public class AboutActivity extends BaseTabActivity implements ShareListener {

    private TextView versionText;

    private void showVersion() {
        // The version name from AppInfoUtils is placed after a fixed Chinese label.
        String version = String.format("版本号：%s", AppInfoUtils.getVersionName(this));
        versionText.setText(version);
    }

    private void openContact() {
        Intent intent = new Intent(this, AboutContactActivity.class);
        startActivity(intent);
    }

    private void openWechatMP() {
        Intent intent = new Intent(this, AboutWechatMPActivity.class);
        startActivity(intent);
    }

    private void openAccountClose(){
        // Opens login instead of the closing screen when no user is signed in; the user must tap
        // the row again after logging in.
        if(!AuthManager.getInstance().isLoggedIn()){
            openLogin();
            return;
        }

        Intent intent = new Intent(this, AccountCloseActivity.class);
        startActivity(intent);
    }

    private void openAdvice() {
        if(!AuthManager.getInstance().isLoggedIn()){
            openLogin();
            return;
        }

        Intent intent = new Intent(this, AdviceActivity.class);
        startActivity(intent);
    }

    private void openPrivacy(){
        // The privacy URL comes from AppConfig and is shown in a web page with a fixed Chinese
        // title.
        ShareService.openWebPage(this, AppConfig.getInstance().privacyUrl, "隐私政策说明");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        setupToolbar(true, R.string.activity_about);

        versionText = (TextView) findViewById(R.id.version_text);

        ViewGroup itemView;
        itemView = (ViewGroup) findViewById(R.id.about_wechat_mp);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWechatMP();
            }
        });

        itemView = (ViewGroup) findViewById(R.id.item_advice);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdvice();
            }
        });

        itemView = (ViewGroup) findViewById(R.id.about_contact);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContact();
            }
        });

        itemView = findViewById(R.id.about_privacy);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacy();
            }
        });

        itemView = findViewById(R.id.about_account_close);
        // Only this row is null-checked, so the screen still works with a layout lacking
        // about_account_close; every other row must exist, or setOnClickListener throws.
        if(itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAccountClose();
                }
            });
        }

        // This must come after versionText is looked up, or it would throw.
        showVersion();
    }

    @Override
    public void onImageLoaded(String image, Bitmap bitmap) {

    }

    @Override
    public void onDataReady(String type, String title, String description, Bitmap bitmap, int shareType) {

    }
}
