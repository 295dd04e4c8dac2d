/*
 * Shows one topic's detail screen: a collapsing header with follow and publish buttons, and three
 * tabs (about, homepage comments, galleries) in a ViewPager. onCreate builds the toolbar, header
 * and placeholder tabs, registers with EventBus and queues TopicGetDetailJob. The job posts a
 * TopicDetailEvent that onMessageEvent handles on the main thread by storing the topic and joined
 * flag, binding the header, building the pager and rebuilding the options menu. Until that event
 * arrives the topic is null, so publish, report and the options menu do nothing. Following runs on
 * an AsyncTask and takes its new state from the server's reply.
 */
package com.ralveren.shs.topic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.MyApplication;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TopicParams;
import com.ralveren.shs.common.presenter.YuepaiPublisher;
import com.ralveren.shs.common.publish.PublishEvent;
import com.ralveren.shs.common.publish.TopicPublishDialog;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.biz.FollowState;
import com.ralveren.shs.gallery.PublishActivity;
import com.ralveren.shs.home.MainActivity;
import com.ralveren.shs.utils.AppBarUtils;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shs.yuepai.LocationEvent;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultTopicJoin;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.TopicInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class TopicDetailActivity extends TopicBaseActivity {

    /**
     * Creates one fragment per tab and records which fragment the ViewPager last made primary, so
     * the tab listener can refresh the visible page. The topic id and topic are fixed at
     * construction, and a new adapter is built for every matching TopicDetailEvent.
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment currentFragment;
        private int topicId;
        private TopicInfo topic;

        public TopicPagerAdapter(FragmentManager fm, Context context, int topicId, TopicInfo topic) {
            super(fm);
            this.topicId = topicId;
            this.topic = topic;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the activity's tabTitles array, which initTabs fills, so positions 0 to 2 line
            // up with getCount.
            return tabTitles[position];
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // ViewPager calls this whenever the shown page settles; storing the fragment here is
            // what lets refreshCurrentFragment reach the visible page.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the about page and 1 the comments page, which gets an empty string
            // when topic is null; every other position falls through to galleries.
            if (position == 0) {
                return TopicAboutFragment.newInstance(topicId, topic);
            }
            else if (position == 1) {
                return TopicCommentFragment.newInstance(topicId, topic == null ? "" : topic.Comment);
            }
            else {
                return TopicGalleriesFragment.newInstance(topicId);
            }
        }

        @Override
        public int getCount() {
            // Fixed at three, the size of tabTitles; getPageTitle would index past that array if
            // this grew alone.
            return 3;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * The tab argument is not used. The cast assumes every page fragment extends BaseFragment,
         * and the null check covers the time before any primary item is set.
         */
        public void refreshCurrentFragment(TabLayout.Tab tab) {
            BaseFragment listFragment = (BaseFragment) getCurrentFragment();
            if (listFragment != null) {
                listFragment.refresh();
            }
        }

    }

    private TopicParams topicArgs;

    /**
     * Filled by initTabs in pager order: about, homepage, galleries.
     */
    private String tabTitles[] = new String[3];
    private TopicInfo topic;
    /**
     * Whether the viewing user has joined the topic. It is set from the detail event and from
     * follow results, and onPublishClick reads it before opening the publish dialog.
     */
    private boolean joined = false;

    private TopicHeaderView header;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbar;
    private TopicPagerAdapter pagerAdapter;
    private YuepaiPublisher yuepaiPublisher;

    /**
     * Sends a signed-out user to login. Otherwise it posts a join request for topicArgs.topicId
     * off the main thread and applies the reply on the main thread.
     */
    private void followTopic() {
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }

        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultTopicJoin>() {
            @Override
            protected APIResultTopicJoin doInBackground(Integer... topicIds) {
                // The single id handed to execute below.
                int topicId = topicIds[0];
                APIAuthInfo auth = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getInstance().joinTopic(auth, topicId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(APIResultTopicJoin result) {
                if (result != null && result.success) {
                    // The new state comes from the server's joined flag, not from flipping the
                    // local value; true shows the follow-success text and false the
                    // unfollow-success text.
                    joined = result.joined;
                    header.setFollowState(joined ? FollowState.IsFollowing : FollowState.NotFollowing);
                    String msgSuccess = result.joined ? ColorUtils.getString(getApplicationContext(), R.string.message_follow_success)
                            : ColorUtils.getString(getApplicationContext(),R.string.message_unfollow_success);
                    showMessage(msgSuccess);
                }
                else{
                    showMessage(R.string.message_action_failed);
                }
            }
        }, topicArgs.topicId);
    }

    /**
     * The checks run in order: logged in, topic loaded, topic joined. A click before the detail
     * event arrives is ignored without a message.
     */
    private void onPublishClick() {
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }

        if (this.topic == null) {
            return;
        }

        if (!this.joined) {
            showMessage(R.string.message_required_join_topic);
            return;
        }

        openPublishDialog();
    }

    /**
     * Builds the header inside the collapsing container and routes its publish and follow actions
     * to onPublishClick and followTopic.
     */
    private void initHeader() {
        ViewGroup collapsingView = this.findViewById(R.id.topic_collapsing);
        header = new TopicHeaderView(this);
        header.setActionListener(new TopicHeaderView.OnHeaderActionListener() {
            @Override
            public void onPublish() {
                onPublishClick();
            }

            @Override
            public void onFollow() {
                followTopic();
            }
        });
        header.attachTo(collapsingView);

        // 当未登录时，显示未订阅状态
        if (!AuthManager.getInstance().isLoggedIn()) {
            header.setFollowState(FollowState.NotFollowing);
        }

    }

    /**
     * These tabs are placeholders. setupWithViewPager in initViewPager later replaces them with
     * tabs built from the adapter's titles.
     */
    private void initTabs() {
        tabTitles[0] = ColorUtils.getString(this, R.string.tab_topic_about);
        tabTitles[1] = ColorUtils.getString(this, R.string.tab_topic_homepage);
        tabTitles[2] = ColorUtils.getString(this, R.string.tab_galleries);

        tabLayout = findViewById(R.id.topic_tabs);
        // Refreshes the pager's current fragment on selection. Before the detail event,
        // pagerAdapter is null, so selections do nothing.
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

        // i++ == 1 compares before incrementing, so only the second tab (index 1, homepage) is
        // selected, matching setCurrentItem(1) in initViewPager.
        int i = 0;
        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tabLayout.addTab(tab);
            if (i++ == 1) {
                tab.select();
            }
        }
    }

    /**
     * Up navigation calls onBackPressed. The action bar's own title is hidden, and the collapsing
     * layout carries the title instead.
     */
    private void initToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setElevation(0);

        collapsingToolbar = this.findViewById(R.id.collapseLayout);

        // 事件发生比较晚，首次标题显示会延迟，因此需要先用默认标题显示，避免延迟显示
        if (!StringUtils.isEmpty(topicArgs.topicTitle)) {
            collapsingToolbar.setTitle(topicArgs.topicTitle);
        }
        // A transparent expanded title means the text only shows once the app bar collapses over
        // the header.
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Runs once per matching TopicDetailEvent, so each event swaps in a new adapter.
     */
    private void initViewPager(int topicId, TopicInfo topic) {

        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), this, topicId, topic);
        viewPager = findViewById(R.id.viewpager);
        // With three pages, a limit of two keeps both other pages alive from any position, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateGestureEnabled(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the homepage tab. The explicit call sets the swipe-back state for that
        // starting page whether or not the listener fires.
        viewPager.setCurrentItem(1);
        updateGestureEnabled(viewPager.getCurrentItem());

        // Rebuilds the tab strip from the adapter's page titles, replacing the tabs added in
        // initTabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A signed-out viewer is sent as user id 0. The result returns as a TopicDetailEvent handled
     * in onMessageEvent.
     */
    private void loadDetail(){
        int topicId = this.topicArgs.topicId;
        int userId = AuthManager.getInstance().isLoggedIn()? AuthManager.getInstance().getCurrentUser().userId : 0;
        TopicGetDetailJob topicJob = new TopicGetDetailJob(topicId, userId);
        MyApplication.getInstance().getJobManager().addJobInBackground(topicJob);
    }

    private void openPublishDialog() {
        TopicPublishDialog.show(this, "");
    }

    private void publishGallery() {
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }
        Intent intent = new Intent(this, PublishActivity.class);
        startActivity(intent);
    }

    /**
     * The publisher is created in onCreate, so the null check only matters before that.
     */
    private void publishYuepai() {
        if(yuepaiPublisher != null) {
            yuepaiPublisher.publish();
        }
    }

    /**
     * Needs a loaded topic first, then a login; the report is keyed by the topic id as a string.
     */
    private void reportTopic() {
        if (this.topic == null) {
            return;
        }

        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }

        openReport("topic", String.valueOf(this.topic.TopicID));
    }

    private void openTopicCenter(){
        Intent intent = new Intent(this, TopicCenterActivity.class);
        startActivity(intent);
    }

    /**
     * Swipe-back is on for pages 0 and 1 and off for the galleries page at 2.
     */
    private void updateGestureEnabled(int position) {
        if (position <= 1) {
            getSwipeBackLayout().setEnableGesture(true);
        }else {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, including
        // this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onLocationPicked(int requestCode, LocationInfo locationInfo){
        // Rebroadcasts the picked location as a LocationEvent for any subscriber; the request code
        // is not used.
        EventBus.getDefault().post(new LocationEvent(locationInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_detail);

        // Must be read before initToolbar, which uses topicTitle, and before loadDetail, which
        // uses topicId.
        topicArgs = TopicParams.fromIntent(getIntent());
        AppBarLayout toolbarLayout = findViewById(R.id.topic_appbar);
        AppBarUtils.setup(toolbarLayout);

        initToolbar();
        initHeader();
        initTabs();
        initCommon();

        yuepaiPublisher = new YuepaiPublisher(this);

        // Registering before queuing the job means the subscription is in place before the
        // background job can post its event.
        EventBus.getDefault().register(this);
        loadDetail();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu while the topic is loading. onMessageEvent calls
        // invalidateOptionsMenu so the menu is built once the topic exists.
        if (this.topic == null) {
            return false;
        }

        getMenuInflater().inflate(R.menu.menu_topic, menu);

        MenuItem shareMenu = menu.findItem(R.id.action_share);
        if (shareMenu != null) {
            shareMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    shareTopic();
                    return true;
                }
            });
        }

        MenuItem reportMenu = menu.findItem(R.id.action_report);
        if (reportMenu != null) {
            reportMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    reportTopic();
                    return true;
                }
            });
        }

        MenuItem topicCenterMenu = menu.findItem(R.id.action_topics);
        if (topicCenterMenu != null) {
            topicCenterMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openTopicCenter();
                    return true;
                }
            });
        }

        MenuItem gohomeMenu = menu.findItem(R.id.action_gohome);
        if (gohomeMenu != null) {
            gohomeMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    goHome();
                    return true;
                }
            });
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    @Override
    protected TopicInfo getCurrentTopic() {
        return topic;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishEvent event){
        // Picks the publish path by action name; other names and a null action are ignored.
        if(event.action != null) {
            if (event.action.name.equals("publish_yuepai")) {
                publishYuepai();
            } else if (event.action.name.equals("publish_gallery")) {
                publishGallery();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopicDetailEvent event) {
        // Detail jobs post to the global bus, so events for other topics and failed loads (null
        // topic) are dropped, and the screen keeps its placeholder state.
        if (event.topic != null
                && event.topic.TopicID == this.topicArgs.topicId) {

            topic = event.topic;
            // topic is non-null at this point, so this is just ViewUserJoined.
            joined = topic != null ? topic.ViewUserJoined : false;

            collapsingToolbar.setTitle(topic.Title);
            header.bind(topic);
            initViewPager(this.topicArgs.topicId, topic);
            this.invalidateOptionsMenu();
        }
    }
}
