/*
 * Security-deposit screen with the title 信用保证金 set in code. It fills three rows with icon and
 * title resources for WeChat, Weibo and QQ login, and gives each a click listener whose body is
 * empty, so taps have no effect here.
 */
package com.ralveren.shs.user;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.shared.view.IconTitleRow;

public class SecurityAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security_account);

        setupToolbar(true, "信用保证金");

        // Each row is built over the ViewGroup found by that id with its own row id string, so the
        // layout must contain all three containers.
        IconTitleRow wechatRow = IconTitleRow.create("wechat", IconTitleRow.RowCategory.Navigation, (ViewGroup) findViewById(R.id.wechat_login_row));
        wechatRow.setIconAndTitleRes(R.drawable.ic_wechat, R.string.title_wechat_login);
        wechatRow.setListener(new IconTitleRow.OnRowClickListener() {
                    @Override
                    public void onRowClick(String rowId) {
                    }
                });

        IconTitleRow weiboRow = IconTitleRow.create("weibo", IconTitleRow.RowCategory.Navigation, (ViewGroup) findViewById(R.id.weibo_login_row));
        weiboRow.setIconAndTitleRes(R.drawable.ic_weibo, R.string.title_weibo_login);
        weiboRow.setListener(new IconTitleRow.OnRowClickListener() {
                    @Override
                    public void onRowClick(String rowId) {
                    }
                });

        IconTitleRow qqRow = IconTitleRow.create("qq", IconTitleRow.RowCategory.Navigation, (ViewGroup) findViewById(R.id.qq_login_row));
        qqRow.setIconAndTitleRes(R.drawable.ic_qq, R.string.title_qq_login);
        qqRow.setListener(new IconTitleRow.OnRowClickListener() {
                    @Override
                    public void onRowClick(String rowId) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
