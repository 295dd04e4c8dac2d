/*
 * Shows the galleries a user liked. onCreate reads the user id from the intent with TopicsArgs,
 * titles the toolbar from a string resource, and hosts a LikeGalleriesFragment for that id in
 * fragment_container.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserLikeGalleriesActivity extends BaseActivity {
    TopicsArgs params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_like_galleries);

        this.params = TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_like_galleries);
        // Added only when there is no saved state. On recreation the fragment manager brings back
        // the existing fragment, and a second add would duplicate it.
        if (savedInstanceState == null) {
            LikeGalleriesFragment fragment;
            fragment = LikeGalleriesFragment.newInstance(params.userId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
