/*
 * Shows the details of a request the user sent by reading the request id from MyRequestArgs and
 * hosting a MyRequestDetailFragment for that id.
 */
package com.ralveren.shs.request;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.MyRequestArgs;

public class MyRequestDetailActivity extends BaseRequestDetailActivity {

    MyRequestArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuepai_detail_requests);

        args = MyRequestArgs.fromIntent(getIntent());
        setupToolbar(true, R.string.activity_yuepai_my_request_detail);

        // The fragment is added only on first creation, under the same tag string used by the
        // incoming detail screen; a recreated activity keeps the restored fragment.
        if (savedInstanceState == null) {
            MyRequestDetailFragment fragment = MyRequestDetailFragment.newInstance(args.requestId);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment, "IncomingRequestDetailFragment");
            fragmentTransaction.commit();
        }
    }

}
