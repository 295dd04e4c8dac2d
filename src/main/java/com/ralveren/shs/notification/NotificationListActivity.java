/*
 * Hosts a single NotificationListFragment. It inflates the layout and adds the fragment under a
 * fixed tag only on a fresh start, because the fragment manager restores the fragment itself after
 * recreation.
 */
package com.ralveren.shs.notification;

import android.os.Bundle;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class NotificationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        if (savedInstanceState == null) {
            NotificationListFragment fragment = new NotificationListFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "NotificationListFragment")
                    .commit();
        }
    }
}
