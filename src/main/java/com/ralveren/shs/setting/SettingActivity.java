/*
 * Shows the settings screen by placing a SettingFragment in the fragment container the first time
 * the activity is created.
 */
package com.ralveren.shs.setting;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so this check prevents a duplicate.
        if (savedInstanceState == null) {
            SettingFragment settingFragment = SettingFragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, settingFragment, "SettingFragment");
            fragmentTransaction.commit();
        }
    }
}
