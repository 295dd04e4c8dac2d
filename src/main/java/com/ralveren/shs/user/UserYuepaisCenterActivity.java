/*
 * Screen with four tabs of yuepais grouped by status, plus a floating button that starts
 * publishing through YuepaiPublisher. onCreate creates the publisher before wiring the button,
 * then setupPager installs YuepaisPagerAdapter, links the tabs, and ties the swipe-back gesture to
 * the current page. Each tab is a YuepaisListFragment given a status string chosen by position.
 */
package com.ralveren.shs.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.presenter.YuepaiPublisher;
import com.ralveren.shs.common.args.TopicsArgs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class UserYuepaisCenterActivity extends BaseActivity {
    private YuepaiPublisher publisher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_yuepais_center);

        // The parsed arguments are dropped. Nothing on this screen depends on an id from the
        // intent.
        TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_yuepais);

        // Created before setupPublishButton runs, so the click handler below normally finds it
        // set.
        publisher = new YuepaiPublisher(this);

        setupPager();
        setupPublishButton();
    }

    @Override
    public int getThemeResId() {
        // No action bar in this theme. setupToolbar in onCreate provides the title bar.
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
        // A limit of 3 keeps up to three pages on each side of the current one alive. With four
        // tabs, all list fragments stay created while the user switches tabs, so none reloads
        // after being scrolled away from.
        viewPager.setOffscreenPageLimit(3);

        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new YuepaisPagerAdapter(fragmentManager, this));
        // onPageSelected is not called for the starting page, so the gesture is set here for the
        // initial item, normally 0, where it is enabled.
        updateGestureForPage(viewPager.getCurrentItem());

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Creates the four tabs from the adapter and takes their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupPublishButton() {
        FloatingActionButton fab = findViewById(R.id.publish_button);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard skips publishing when the publisher is absent. Each click calls
                // publish again, with no debounce here.
                if(publisher != null){
                    publisher.publish();
                }
            }
        });
    }

    /**
     * Runs at setup and on every page selection. For example, moving from tab 0 to tab 2 disables
     * swipe-back, and returning to tab 0 enables it.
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
     * titles holds four entries whose order must match the branches in getItem(). Index 1 is closed, 2
     * is pending and 3 is rejected.
     */
    public class YuepaisPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private String[] titles = null;

        /**
         * The Context argument is not stored. Only the fragment manager is handed to the base
         * class.
         */
        public YuepaisPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            initTitles();
        }

        private void initTitles() {
            titles = new String[4];
            titles[0] = "公开的";
            titles[1] = "已关闭";
            titles[2] = "审核中";
            titles[3] = "被拒绝";
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 1 to 3 map to the status strings closed, pending and rejected. Position 0,
            // and any other value, falls to the final branch for the public list.
            if(position==1){
                return YuepaisListFragment.newInstance("closed");
            } else if (position == 2) {
                return YuepaisListFragment.newInstance("pending");
            } else if (position == 3) {
                return YuepaisListFragment.newInstance("rejected");
            } else {
                //public
                return YuepaisListFragment.newInstance("");
            }
        }

        @Override
        public int getCount() {
            // Returns 4, the size of titles, so getItem sees positions 0 to 3 only.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads titles without a bounds check. A position beyond 3 or below 0 throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
