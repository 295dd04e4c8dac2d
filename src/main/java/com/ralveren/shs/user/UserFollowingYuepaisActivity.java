/*
 * Shows the yuepais a user follows on a single screen. onCreate reads the user id from the launch
 * intent through TopicsArgs, sets up a toolbar with a back button and a fixed title, and places a
 * FollowingYuepaisFragment for that user into fragment_container.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserFollowingYuepaisActivity extends BaseActivity {
    TopicsArgs params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_following_yuepais);

        this.params = TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, "我的收藏");
        // The fragment is added only on a fresh start. After the activity is recreated, the
        // fragment manager restores the fragment it already holds, so adding it again would put a
        // second copy in the container.
        if (savedInstanceState == null) {
            FollowingYuepaisFragment fragment;
            fragment = FollowingYuepaisFragment.newInstance(params.userId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
