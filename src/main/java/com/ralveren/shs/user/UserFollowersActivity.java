/*
 * Hosts the followers list of the user named in the intent arguments, placing a FollowersFragment
 * for that user id into the fragment container. The fragment is added only on first creation,
 * because after recreation the fragment manager restores the existing one. Adding another would
 * put a second copy in the container.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserFollowersActivity extends BaseActivity {
    TopicsArgs target;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_followings);
        this.target = TopicsArgs.fromIntent(getIntent());
        setupToolbar(true, R.string.activity_my_followers);

        if (savedInstanceState == null) {
            FollowersFragment followersFragment = FollowersFragment.newInstance(target.userId);
            androidx.fragment.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, followersFragment);
            fragmentTransaction.commit();
        }
    }
}
