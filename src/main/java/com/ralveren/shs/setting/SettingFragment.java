/*
 * Inflates the settings layout and, through the base's openOnClick, links each of its two rows to
 * the activity a tap opens; it loads nothing and keeps no state.
 */
package com.ralveren.shs.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.about.AboutActivity;
import com.ralveren.shs.about.AboutWechatCustomActivity;

/**
 * The settings page: rows that open the about page and the customer service page.
 */
public class SettingFragment extends BaseFragment {

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        openOnClick(view.findViewById(R.id.setting_about), AboutActivity.class);
        openOnClick(view.findViewById(R.id.setting_wechat_custom), AboutWechatCustomActivity.class);
        return view;
    }
}
