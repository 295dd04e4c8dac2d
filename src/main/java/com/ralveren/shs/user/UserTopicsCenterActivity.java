/*
 * Presents two tabs of topics. Tab 0 holds topics created by a user, through
 * CreatedTopicsFragment, and tab 1 topics that user joined, through UserJoinedTopicsFragment. The
 * pager is built in setupPager for the id from AuthManager, tabs are bound to it, and every page
 * change runs updateGestureForPage, so swipe-back works only while the first tab is shown.
 */
package com.ralveren.shs.user;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.topic.CreatedTopicsFragment;
import com.ralveren.shs.topic.UserJoinedTopicsFragment;
import com.google.android.material.tabs.TabLayout;

public class UserTopicsCenterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_topics_center);

        // The returned arguments are not kept. The topics owner comes from AuthManager in
        // setupPager.
        TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_topics);

        setupPager();
    }

    @Override
    public int getThemeResId() {
        // A theme without an action bar, leaving the title bar to setupToolbar.
        return R.style.AppTheme_NoActionBar;
    }

    private void setupPager() {
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGestureForPage(position);
            }
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Both tabs use the id AuthManager reports, not one from the launch intent, so the screen
        // always shows that account's topics.
        int userId = AuthManager.getInstance().getUserId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new TopicsPagerAdapter(fragmentManager, this, userId));
        // The listener reports only later page changes, so the gesture state for the starting item
        // is applied here directly.
        updateGestureForPage(viewPager.getCurrentItem());

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are generated from the adapter. Their count is getCount and their labels come from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Shared by the initial setup and the page listener. For example, selecting page 1 disables
     * the gesture and returning to page 0 enables it again.
     */
    private void updateGestureForPage(int page){
        // swipe-back gesture only on the first page, so it does not fight the pager
        if (page == 0) {
            getSwipeBackLayout().setEnableGesture(true);
        } else {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    /**
     * titles has one entry per tab, and getItem() covers positions 0 and 1. Adding a title needs a
     * matching branch there, or the new tab shows joined topics.
     */
    public class TopicsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private String[] titles = null;
        private int userId = 0;

        public TopicsPagerAdapter(FragmentManager fm, Context context, int userId) {
            super(fm);
            this.userId = userId;

            initTitles();
        }

        private void initTitles() {
            titles = new String[2];
            titles[0] = "我创建的";
            titles[1] = "我关注的";
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return CreatedTopicsFragment.newInstance(userId, true);
            } else {
                return UserJoinedTopicsFragment.newInstance(userId);
            }
        }

        @Override
        public int getCount() {
            // Returns 2, the length of titles, which bounds the positions passed to getItem and
            // getPageTitle.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, so the position must be 0 or 1 or this throws.
            return titles[position];
        }
    }
}
