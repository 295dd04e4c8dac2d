/*
 * Shows the details of a received request by reading the request id from the intent's RequestArgs
 * and hosting an IncomingRequestDetailFragment built for that id.
 */
package com.ralveren.shs.request;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.RequestArgs;

public class IncomingRequestDetailActivity extends BaseActivity {

    RequestArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_detail_requests);

        args = RequestArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_yuepai_incoming_request_detail);

        // The fragment is added only on first creation; on recreation the restored one is kept. It
        // is tagged so that it can be looked up by that name.
        if (savedInstanceState == null) {
            IncomingRequestDetailFragment fragment = IncomingRequestDetailFragment.newInstance(args.requestId);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, "IncomingRequestDetailFragment");
            fragmentTransaction.commit();
        }
    }

}
