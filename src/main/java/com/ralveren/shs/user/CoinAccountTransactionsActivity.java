/*
 * Two-tab transaction history screen: a ViewPager with tabs whose first page is a
 * TransactionsFragment built with true and whose second is built with false, titled 增加 and 使用. The
 * swipe-back gesture is enabled only while the first page is selected, and is updated on each page
 * change.
 */
package com.ralveren.shs.user;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseActivity;
import com.ralveren.shs.R;
import com.google.android.material.tabs.TabLayout;

public class CoinAccountTransactionsActivity extends BaseActivity {

    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coin_account_transactions);
        setupToolbar(true, R.string.activity_my_coin_account_transactions);
        setupPager();
    }

    private void setupPager() {
        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                updateGestureEnabled(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1){

            }

            @Override
            public void onPageScrollStateChanged(int i){

            }

        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new TransactionsPagerAdapter(fragmentManager, this));
        // Sets the starting gesture state, since onPageSelected fires only on later page changes.
        updateGestureEnabled(viewPager.getCurrentItem());

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        // Linked after the adapter is set, so the tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Index 0 enables the swipe-back gesture; any other index disables it.
     */
    private void updateGestureEnabled(int index){
        if (index == 0){
            getSwipeBackLayout().setEnableGesture(true);
        }
        else{
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    public class TransactionsPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Filled once in the constructor; getCount returns its length, so adding a title adds a
         * page, which getItem then builds with false.
         */
        private String titles[] = null;

        public TransactionsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            initTitles();
        }

        private void initTitles(){
            titles = new String[2];
            titles[0] = "增加";
            titles[1] = "使用";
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
            // Position 0 passes true; every other position passes false.
            if (position == 0){
                return TransactionsFragment.newInstance(true);
            }
            else{
                return TransactionsFragment.newInstance(false);
            }
        }
    }

}
