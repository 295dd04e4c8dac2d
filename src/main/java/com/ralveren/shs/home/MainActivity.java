/*
 * Hosts the app's five main sections as fragments in a pager driven by a TabLayout. onCreate loads
 * the tab titles first, because both the pager adapter and the custom tab views read them. It then
 * binds the pager to the tab layout and gives each generated tab a custom view with an icon and
 * title. Tab listener callbacks go to the adapter, which swaps icon and text colour on select and
 * unselect and forwards reselection to the fragment on screen. EventBus carries location picks out
 * to subscribers and badge changes in to the tabs; it is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.ralveren.shs.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.BaseTabActivity;
import com.ralveren.shs.R;
import com.ralveren.shs.common.events.BadgeChangedEvent;
import com.ralveren.shs.discover.DiscoverFragment;
import com.ralveren.shs.message.MessagesFragment;
import com.ralveren.shs.updates.UpdatesFragment;
import com.ralveren.shs.user.MineFragment;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.widgets.NoHorizontalScrollViewPager;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shs.yuepai.YuepaiFragment;
import com.ralveren.shsdata.models.LocationInfo;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseTabActivity {

    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;
    private NoHorizontalScrollViewPager viewPager;
    private String[] tabTitles = null;

    @Override
    protected boolean showsBackButton(){
        return true;
    }

    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    protected void onLocationPicked(int requestCode, LocationInfo location){
        // The request code is not looked at, so every pick is rebroadcast as the same kind of
        // LocationEvent for any registered subscriber.
        EventBus.getDefault().post(new LocationEvent(location));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Turns the swipe-back gesture off for this screen, so a horizontal swipe does not close
        // it.
        getSwipeBackLayout().setEnableGesture(false);

        // Must run before the adapter and the tab loop below, both of which index tabTitles by
        // position.
        this.initTabTitles();

        // Find the view pager that holds the tab fragments
        viewPager = (NoHorizontalScrollViewPager) findViewById(R.id.viewpager);
        //add offscreen limit
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPagingEnabled(false);

        // Create an adapter that knows which fragment should be shown on each page
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        // With an offscreen limit of 5 and only 5 pages, every section fragment stays attached
        // once created, so switching tabs does not rebuild them.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.root_tabs);
        // setupWithViewPager creates one tab per adapter page, titled from getPageTitle, so the
        // loop below sees exactly as many tabs as getCount returns.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only reselecting the current tab reaches the visible fragment's onTabSelected
                // hook; a switch to another tab just restyles the two tabs.
                MainActivity.this.pagerAdapter.notifyTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                MainActivity.this.pagerAdapter.dimTab(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.this.pagerAdapter.highlightTab(tab);
            }
        });

        // Each generated tab gets a custom view, with only position 0 starting highlighted to
        // match the pager's first page. highlightTab, dimTab and setBadgeVisible all look inside
        // these custom views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.createTabView(i, i==0));
        }

        this.setBackButtonEnabled(true);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BadgeChangedEvent event) {
        String key = event.key;

        // The badge always goes on the tab at index 3, which initTabTitles labels with
        // main_tab_messages.
        TabLayout.Tab tab = this.tabLayout.getTabAt(3);
        if(pagerAdapter != null){
            this.pagerAdapter.setBadgeVisible(tab, key, event.visible);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Retitles the action bar whenever the selected page changes.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            String title;
            // Page 0 shows the app name rather than its tab title; selecting position 2, for
            // example, shows tabTitles[2], the updates title.
            if(position == 0){
                title = ColorUtils.getString(MainActivity.this.getApplicationContext(), R.string.app_name);
            }
            else{
                title = tabTitles[position];
            }
            ActionBar actionBar = MainActivity.this.getSupportActionBar();
            // getSupportActionBar returns null when no action bar or toolbar is installed, and in
            // that case the title is left alone.
            if(actionBar != null){
                actionBar.setTitle(title);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //no operation
        }

    };

    private void initTabTitles(){
        // Five entries in the same order as getItem's fragments and the adapter's icon arrays; a
        // position must mean the same section in all of them.
        tabTitles = new String[5];

        tabTitles[0] = ColorUtils.getString(this, R.string.main_tab_home);
        tabTitles[1] = ColorUtils.getString(this, R.string.main_tab_discover);
        tabTitles[2] = ColorUtils.getString(this, R.string.main_tab_updates);
        tabTitles[3] = ColorUtils.getString(this, R.string.main_tab_messages);
        tabTitles[4] = ColorUtils.getString(this, R.string.main_tab_mine);
    }

    /**
     * Supplies the five section fragments, builds and restyles the custom tab views, and remembers
     * which fragment the pager last made primary.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        private int[] grayIcons = null;
        private int[] activeIcons = null;
        private int activeColor;
        private int inactiveColor;
        private Context context;
        private Fragment currentFragment;

        public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
            this.inactiveColor = ColorUtils.getColor(context, R.color.colorInactiveTabText);
            this.activeColor = ColorUtils.getColor(this.context, R.color.colorActiveTabText);
            // Both icon arrays are indexed by tab position and hold one entry per page, in getItem
            // order.
            this.grayIcons = new int[]{R.drawable.ic_tab_home_gray, R.drawable.ic_tab_discover_gray, R.drawable.ic_tab_star_gray, R.drawable.ic_tab_notification_gray, R.drawable.ic_tab_mine_gray};
            this.activeIcons = new int[]{R.drawable.ic_tab_home_black, R.drawable.ic_tab_discover_black, R.drawable.ic_tab_star_black, R.drawable.ic_tab_notification_black, R.drawable.ic_tab_mine_black};
        }

        public View createTabView(int position, boolean active){
            // Inflated without a parent; the view is attached when the caller passes it to
            // Tab.setCustomView.
            View v = LayoutInflater.from(this.context).inflate(R.layout.app_custom_tab, null);
            TextView txt_title = (TextView) v.findViewById(R.id.textView);
            txt_title.setTextColor(active ? this.activeColor : this.inactiveColor);
            txt_title.setText(tabTitles[position]);
            ImageView img_title = (ImageView) v.findViewById(R.id.imgView);
            img_title.setImageResource(active ? this.activeIcons[position] : this.grayIcons[position]);
            return v;
        }

        public void notifyTabSelected(TabLayout.Tab tab) {
            // currentFragment is null until the pager first calls setPrimaryItem, and then nothing
            // is notified. The cast expects the current page fragment to extend BaseFragment.
            BaseFragment fragment = (BaseFragment)this.getCurrentFragment();
            if(fragment != null){
                fragment.onTabSelected();
            }
        }

        public void highlightTab(TabLayout.Tab tab) {
            int position = tab.getPosition();
            // The custom view here is the one set in onCreate's loop; the position picks the
            // matching icon, so position 1 gets the black discover icon.
            View v = tab.getCustomView();
            TextView txt_title = (TextView) v.findViewById(R.id.textView);
            txt_title.setTextColor(this.activeColor);
            ImageView img_title = (ImageView) v.findViewById(R.id.imgView);
            img_title.setImageResource(this.activeIcons[position]);
        }

        public void dimTab(TabLayout.Tab tab) {
            int position = tab.getPosition();
            View v = tab.getCustomView();
            TextView txt_title = (TextView) v.findViewById(R.id.textView);
            txt_title.setTextColor(this.inactiveColor);
            ImageView img_title = (ImageView) v.findViewById(R.id.imgView);
            img_title.setImageResource(this.grayIcons[position]);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object){
            // The pager calls setPrimaryItem repeatedly for the same page, so the field is
            // replaced only when the object changes, while super still runs every time.
            if(this.getCurrentFragment() != object){
                this.currentFragment = (Fragment)object;
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment(){
            return this.currentFragment;
        }

        @Override
        public Fragment getItem(int position) {

            // Each call builds a new fragment; FragmentPagerAdapter asks for one only when the
            // fragment manager does not already hold a fragment for that position. The null
            // default is for positions outside 0 to 4, which getCount keeps the pager from
            // requesting.
            switch (position) {
                case 0:
                    return new YuepaiFragment();
                case 1:
                    return new DiscoverFragment();
                case 2:
                    return new UpdatesFragment();
                case 3:
                    return new MessagesFragment();
                case 4:
                    return new MineFragment();
                default:
                    break;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return 5;
        }

        public void setBadgeVisible(TabLayout.Tab tab, String key, boolean visible){
            // Switches the badgeView inside the tab's custom view between VISIBLE and GONE, so a
            // hidden badge takes no space in the tab layout.
            View v = tab.getCustomView();
            v.findViewById(R.id.badgeView).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
