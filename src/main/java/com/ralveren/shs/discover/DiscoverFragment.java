package com.ralveren.shs.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.topic.HotTopicsFragment;
import com.ralveren.shs.topic.NewestTopicsFragment;

/**
 * The home screen's discover tab: the hot and the newest topics, one tab each, as the topic
 * center shows them; a topic opens its page.
 */
public class DiscoverFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        final String[] titles = {getString(R.string.tab_hot_topics), getString(R.string.tab_newest_topics)};
        ViewPager viewPager = view.findViewById(R.id.discover_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new HotTopicsFragment() : new NewestTopicsFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void refresh() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            ((BaseFragment) fragment).refresh();
        }
    }
}
