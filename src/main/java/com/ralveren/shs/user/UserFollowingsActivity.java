/*
 * Shows the users that a given user follows. onCreate takes the user id from the intent via
 * TopicsArgs, sets a toolbar title from a string resource, and hosts a FollowingsFragment built
 * for that id in fragment_container.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserFollowingsActivity extends BaseActivity {
    TopicsArgs params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followings);

        this.params = TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_followings);
        // Skipped when savedInstanceState is present, because the restored fragment manager
        // already holds the fragment and a second add would stack another FollowingsFragment.
        if (savedInstanceState == null) {
            FollowingsFragment fragment;
            fragment = FollowingsFragment.newInstance(params.userId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
