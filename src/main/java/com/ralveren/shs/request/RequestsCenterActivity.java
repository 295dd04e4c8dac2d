/*
 * Hosts a two-tab pager of the signed-in user's requests, with received requests on the first tab
 * and sent requests on the second, each a fragment built for the user id from AuthManager. The
 * swipe-back gesture follows the pager. setupViewPager registers a page listener, applies the
 * gesture rule once to the current page after setting the adapter, and then links the tab strip,
 * which takes its labels from the adapter's titles.
 */
package com.ralveren.shs.request;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.data.AuthManager;
import com.google.android.material.tabs.TabLayout;

public class RequestsCenterActivity extends BaseActivity {

    /**
     * Replaces the base theme with one that has no action bar.
     */
    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests_center);

        setupToolbar(true, R.string.activity_my_requests);

        setupViewPager();
    }

    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The onPageSelected callback updates the swipe-back gesture each time it reports a position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateGestureForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int userId = AuthManager.getInstance().getUserId();
        FragmentManager fm = getSupportFragmentManager();
        RequestsPagerAdapter adapter = new RequestsPagerAdapter(fm, this, userId);
        viewPager.setAdapter(adapter);
        // Applies the gesture rule to the page shown right after the adapter is set, without
        // waiting for a page-change callback.
        this.updateGestureForPage(viewPager.getCurrentItem());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateGestureForPage(int position){
        // The swipe-back gesture is only enabled on the first page
        if(position == 0){
            getSwipeBackLayout().setEnableGesture(true);
        }
        else {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    /**
     * The page count and labels come from the fixed two-element titles array. getItem builds an
     * incoming-requests fragment for position 0 and a sent-requests fragment for any other
     * position, both for the user id given at construction.
     */
    public class RequestsPagerAdapter extends FragmentPagerAdapter {

        private int userId;
        private String titles[] = null;

        public RequestsPagerAdapter(FragmentManager fm, Context context, int userId) {
            super(fm);
            this.userId = userId;
            initTitles();
        }

        private void initTitles(){
            titles = new String[2];
            titles[0] = "我收到的";
            titles[1] = "我发起的";
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(position == 0){
                fragment = IncomingRequestsFragment.newInstance(userId);
            }
            else {
                fragment = MyRequestsFragment.newInstance(userId);
            }
            return fragment;
        }
    }
}
