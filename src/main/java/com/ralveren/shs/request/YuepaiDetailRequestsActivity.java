/*
 * Hosts the requests list for one yuepai. It reads YuepaiDetailArgs from the launching intent and
 * sets up the toolbar. On first creation only, it adds a YuepaiDetailRequestsFragment built from
 * args.yuepaiID into the fragment container.
 */
package com.ralveren.shs.request;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.YuepaiDetailArgs;

public class YuepaiDetailRequestsActivity extends BaseActivity {
    YuepaiDetailArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_detail_requests);
        setupToolbar(true, R.string.activity_yuepai_detail_requests);

        args = YuepaiDetailArgs.fromIntent(getIntent());

        // Skipped when the activity is restored, because the fragment manager brings back the
        // fragment it already holds. Adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            YuepaiDetailRequestsFragment fragment =  YuepaiDetailRequestsFragment.newInstance(args.yuepaiID);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, "YuepaiDetailRequestsFragment");
            fragmentTransaction.commit();
        }
    }

}
