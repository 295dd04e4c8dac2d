/*
 * Tag detail screen with a collapsing header and two tabs, a home page and a galleries list, both
 * built for the tag name from TagDetailArgs. onCreate finishes at once when the name is empty.
 * Otherwise it sets up the toolbar, header, tabs and pager in that order, then starts the location
 * picker; the picked location is rebroadcast as a LocationEvent. Selecting a tab asks the pager
 * adapter to refresh the fragment it last recorded as primary. The swipe-back gesture is enabled
 * only while the first page is shown.
 */
package com.ralveren.shs.tag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TagDetailArgs;
import com.ralveren.shs.home.MainActivity;
import com.ralveren.shs.utils.AppBarUtils;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shsdata.models.LocationInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import base.common.util.StringUtils;

public class DetailActivity extends TagBaseActivity {

    /**
     * Filled in initTabs and read by the adapter's getPageTitle, so initTabs must run before the
     * pager asks for titles.
     */
    private String[] tabTitles = new String[2];
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TagHeaderView header;

    private TagDetailArgs args;

    private void initTabs() {
        tabTitles[0] = ColorUtils.getString(this, R.string.tab_tag_homepage);
        tabTitles[1] = ColorUtils.getString(this, R.string.tab_galleries);

        tabLayout = (TabLayout)findViewById(R.id.tabs);

        // Adding the first tab below selects it and fires this callback before pagerAdapter
        // exists. The null check skips that case, so refreshing starts only after initViewPager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (pagerAdapter != null) {
                    pagerAdapter.refreshCurrentFragment(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These tabs are temporary: setupWithViewPager later rebuilds the tab list from the
        // adapter's page titles.
        for (String title : tabTitles) {
            TabLayout.Tab mainTab = tabLayout.newTab();
            mainTab.setText(title);
            tabLayout.addTab(mainTab);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // Zero elevation keeps the action bar from casting a shadow over the app bar beneath it.
        actionBar.setElevation(0.0f);

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapseLayout);
        // Needs args, so initToolbar must run after args is read in onCreate.
        collapsingToolbarLayout.setTitle(args.tagName);
        // A transparent expanded title hides the tag name while the header is open. The name
        // becomes visible only as the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
    }

    private void initViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, args.tagName);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // A limit of 2 covers both pages, so neither tab fragment is torn down when the user moves
        // between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateGestureForPage(position);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // onPageSelected may not fire for the page the pager starts on, so the gesture rule is
        // applied directly for it.
        updateGestureForPage(viewPager.getCurrentItem());

        // Must come after setAdapter, since the tabs are rebuilt from this adapter's titles and
        // selection is then kept in step with the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Swipe-back is allowed only on page 0. On page 1 horizontal swipes are left to the pager,
     * which moves back to page 0.
     */
    private void updateGestureForPage(int page) {
        if (page == 0) {
            getSwipeBackLayout().setEnableGesture(true);
        }
        else {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    private void goHome() {
        Intent startMain = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, this one
        // included, instead of stacking a new copy on top.
        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }

    private void initHeader() {
        ViewGroup collapsingView = this.findViewById(R.id.collapsing);
        header = new TagHeaderView(this);
        header.bind(collapsingView);
        header.setTagName(args.tagName);
    }

    @Override
    protected void onLocationPicked(int requestCode, LocationInfo info) {
        // Forwards the chosen location to the tab fragments as an event. The request code is not passed on.
        LocationEvent msg = new LocationEvent(info);
        EventBus.getDefault().post(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        args = TagDetailArgs.fromIntent(getIntent());
        // An empty or missing tag name ends the screen before any setup, so the toolbar, tabs,
        // pager and picker never run.
        if (StringUtils.isEmpty(args.tagName)) {
            finish();
            return;
        }

        AppBarLayout mainAppBar = (AppBarLayout) findViewById(R.id.appbar);
        AppBarUtils.setup(mainAppBar);

        // Order matters: tabs before the pager, which wires up to tabLayout, and all of them after
        // args is set.
        initToolbar();
        initHeader();
        initTabs();
        initViewPager();

        // Starts the location picker as soon as the screen opens. Its result comes back through
        // onLocationPicked.
        startLocationPicker(true, "", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Guards the finishing case from onCreate, where args has no tag name.
        if (StringUtils.isEmpty(args.tagName)) {
            return false;
        }

        getMenuInflater().inflate(R.menu.menu_tag, menu);

        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem != null) {
            shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    shareTag();
                    return true;
                }
            });
        }

        MenuItem gohomeItem = menu.findItem(R.id.action_gohome);
        if (gohomeItem != null) {
            gohomeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    goHome();
                    return true;
                }
            });
        }

        return true;
    }

    @Override
    protected String getTagName() {
        // Returns the tag name parsed from the intent in onCreate.
        return this.args.tagName;
    }

    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    /**
     * An inner, non-static class, so it can read the activity's tabTitles. It tracks the fragment
     * the pager marks as primary, so that a tab selection can refresh the visible page.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private String tagName;
        private Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, Context context, String tagName) {
            super(fm);
            this.tagName = tagName;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two entries in tabTitles and the two branches of
            // getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls setPrimaryItem repeatedly for the same page. The field changes only
            // when a different fragment becomes primary.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for this position. Position
            // 0 yields the home page, and every other position yields the galleries list.
            if (position == 0) {
                return TagHomeFragment.newInstance(tagName);
            }
            else {
                return TagGalleriesFragment.newInstance(tagName);
            }
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public void refreshCurrentFragment(TabLayout.Tab tab) {
            // The cast requires both tab fragments to extend BaseFragment. currentFragment is null
            // until the pager first sets a primary item, and then nothing is refreshed.
            BaseFragment fragment = (BaseFragment)getCurrentFragment();
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }
}
