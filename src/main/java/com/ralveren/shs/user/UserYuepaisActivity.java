/*
 * Lists the yuepais of the user named in the launch intent. The id from TopicsArgs and a true flag
 * go to YuepaisFragment, which is placed in fragment_container under a toolbar with a fixed title.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserYuepaisActivity extends BaseActivity {
    TopicsArgs params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_yuepais);

        this.params = TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, "我发布的约拍");
        // A fresh start adds the fragment. A recreated activity reuses the one the fragment
        // manager restored, avoiding a duplicate.
        if (savedInstanceState == null) {
            YuepaisFragment fragment;
            fragment = YuepaisFragment.newInstance(params.userId, true);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
