/*
 * Shows the topic center, a screen whose pager holds two tabs: hot topics first, then the newest
 * topics. onCreate sets the layout and toolbar and then hands the pager and tab strip to
 * showTopicTabs. showTopicTabs is static so another screen can fill its own pager the same way.
 * That method fills the pager through an adapter and then links the tabs to it.
 */
package com.ralveren.shs.topic;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;

/**
 * The topic center: hot and newest topics, one tab each.
 */
public class TopicCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_center);
        setupToolbar(true, R.string.activity_topic_center);

        // The layout must be set before this line, or findViewById finds no pager or tabs.
        showTopicTabs(this, getSupportFragmentManager(), (ViewPager) findViewById(R.id.viewpager),
                (TabLayout) findViewById(R.id.tabs));
    }

    /**
     * The hot and the newest topics, one tab each, in a pager with its tabs (here and on the home
     * screen's discover tab).
     */
    public static void showTopicTabs(Context context, FragmentManager fragmentManager, ViewPager viewPager, TabLayout tabs) {
        // Titles are resolved once from resources. The array fixes both the page count and each
        // page's tab label.
        final String[] titles = {context.getString(R.string.tab_hot_topics), context.getString(R.string.tab_newest_topics)};
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives a new hot-topics fragment. Every other position gives a new
                // newest-topics fragment, so with two titles the pages are 0 = hot and 1 = newest.
                return position == 0 ? new HotTopicsFragment() : new NewestTopicsFragment();
            }

            @Override
            public int getCount() {
                // The page count is the title count, so a third page would need both a third title
                // and a case in getItem.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // This runs after setAdapter, so the tabs build themselves from getPageTitle and then
        // follow the pager.
        tabs.setupWithViewPager(viewPager);
    }

    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }
}
