package com.ralveren.shs.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.topic.TopicCenterActivity;

/**
 * The home screen's discover tab: the hot and the newest topics, one tab each, as the topic
 * center shows them; a topic opens its page.
 */
public class DiscoverFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        TopicCenterActivity.showTopicTabs(getContext(), getChildFragmentManager(),
                (ViewPager) view.findViewById(R.id.discover_pager), (TabLayout) view.findViewById(R.id.tabs));
        return view;
    }

    @Override
    public void refresh() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            ((BaseFragment) fragment).refresh();
        }
    }
}
