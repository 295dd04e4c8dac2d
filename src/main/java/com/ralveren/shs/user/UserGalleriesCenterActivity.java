/*
 * Builds a two-tab screen of galleries. Tab 0 shows the galleries a user published and tab 1 the
 * galleries that user liked. setupPager attaches a page listener, installs GalleriesPagerAdapter
 * for the id AuthManager reports, and links the TabLayout to the pager. Every page change passes
 * through updateGestureForPage, which turns the swipe-back gesture on for the first tab only.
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
import com.google.android.material.tabs.TabLayout;

public class UserGalleriesCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_galleries_center);

        // The parsed arguments are discarded. The user id for the tabs comes from AuthManager
        // instead.
        TopicsArgs.fromIntent(getIntent());

        setupToolbar(true, R.string.activity_my_galleries);

        setupPager();
    }

    @Override
    public int getThemeResId() {
        // Uses a theme without an action bar. The toolbar is configured by setupToolbar in
        // onCreate.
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

        // The id comes from AuthManager rather than the launch intent, so both tabs are built for
        // that account regardless of how the screen was opened.
        int userId = AuthManager.getInstance().getUserId();
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new GalleriesPagerAdapter(fragmentManager, this, userId));
        // onPageSelected does not fire for the page shown at start, so the gesture state for the
        // initial item, normally 0, is set here by hand.
        updateGestureForPage(viewPager.getCurrentItem());

        TabLayout tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and labels it with getPageTitle, so
        // the tab labels come from titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Called both from the page listener and once after the adapter is set, so the swipe-back
     * state always follows the visible page.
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
     * titles has one entry per tab, and getItem() covers positions 0 and 1. A new title needs a matching
     * branch there.
     */
    public class GalleriesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private String[] titles = null;
        private int userId = 0;

        public GalleriesPagerAdapter(FragmentManager fm, Context context, int userId) {
            super(fm);
            this.userId = userId;

            initTitles();
        }

        private void initTitles() {
            titles = new String[2];
            titles[0] = "我发布的";
            titles[1] = "我喜欢的";
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return UserGalleriesFragment.newInstance(userId, true);
            } else {
                return LikeGalleriesFragment.newInstance(userId);
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of titles, which is 2, so the pager asks getItem only
            // for positions 0 and 1.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Has no bounds check. A position outside 0..titles.length-1 throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
