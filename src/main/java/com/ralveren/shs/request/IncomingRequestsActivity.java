/*
 * Lists the requests the signed-in user has received by hosting an IncomingRequestsFragment built
 * for the user id from AuthManager.
 */
package com.ralveren.shs.request;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;

public class IncomingRequestsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_requests);

        setupToolbar(true, R.string.activity_yuepai_incoming_requests);

        // A user who is not logged in has no id to load for, so the screen closes right away and
        // no fragment is added.
        if(!AuthManager.getInstance().isLoggedIn()) {
            finish();
            return;
        }

        if (savedInstanceState == null) {
            IncomingRequestsFragment fragment = IncomingRequestsFragment.newInstance(AuthManager.getInstance().getUserId());
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
