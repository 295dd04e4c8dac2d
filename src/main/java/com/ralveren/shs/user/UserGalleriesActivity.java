/*
 * Lists the galleries of the user named in the launch intent. The id read by TopicsArgs is passed,
 * together with a true flag, to UserGalleriesFragment, which is placed into fragment_container
 * under the toolbar.
 */
package com.ralveren.shs.user;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.TopicsArgs;

public class UserGalleriesActivity extends BaseActivity {
    TopicsArgs params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_galleries);

        this.params = TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_galleries);
        // The fragment is added only on a first launch. On recreation the fragment manager puts
        // the old fragment back, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            UserGalleriesFragment fragment;
            fragment = UserGalleriesFragment.newInstance(params.userId, true);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
