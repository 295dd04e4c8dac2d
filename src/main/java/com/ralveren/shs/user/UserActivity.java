/*
 * Shows a user's profile page for the user id and optional start tab read from the intent's
 * TopicsArgs. onCreate builds the toolbar, the collapsing header and a five-tab ViewPager, then
 * starts two background requests. loadUserInfo's result goes to bindUserInfo, which fills the
 * header, title and options menu, and refreshFollowState sets the follow button. Header clicks
 * route back into this class to follow, refresh or open related screens. userInfo stays null until
 * a successful load; until then, actions that need it return quietly, a chat is deferred through
 * chatWhenLoaded, and the menu stays hidden.
 */
package com.ralveren.shs.user;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.BaseFragment;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.core.args.ProfileArgs;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.core.page.PageController;
import com.ralveren.shs.core.page.PageEvents;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.data.biz.FollowState;
import com.ralveren.shs.home.MainActivity;
import com.ralveren.shs.message.ChatUserActivity;
import com.ralveren.shs.topic.UserJoinedTopicsFragment;
import com.ralveren.shs.utils.AppBarUtils;
import com.ralveren.shs.utils.ColorUtils;
import com.ralveren.shsdata.models.APIAuthInfo;
import com.ralveren.shsdata.models.APIResultBool;
import com.ralveren.shsdata.models.APIResultFollowing;
import com.ralveren.shsdata.models.APIResultUserInfo4View;
import com.ralveren.shsdata.models.NewUserInfo4View;
import com.ralveren.shsdata.models.NewUserInfoBase;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import base.common.util.AsyncTaskRunner;
import base.common.util.StringUtils;

public class UserActivity extends BaseUserActivity implements PageEvents.PageListener {
    /**
     * Drives the collapsing header. It is created in setupCollapsing and used by every
     * follow-state update, so it must exist before loadUserInfo and refreshFollowState run.
     */
    CollapsingHelper collapsingHelper;
    Toolbar toolbar;

    /**
     * Parsed from the launching intent; userId identifies the profile shown and tab selects the
     * initial page.
     */
    TopicsArgs userArgs;
    /**
     * Null until bindUserInfo gets a successful result; refreshPage, the open methods, reportUser
     * and onCreateOptionsMenu check it.
     */
    NewUserInfo4View userInfo;
    /**
     * A chat asked for before userInfo loaded, which bindUserInfo then opens.
     */
    private boolean chatWhenLoaded;

    ViewPager viewPager;
    TabAdapter tabAdapter;

    PageController pageController;

    /**
     * Ignores refresh requests until the profile has loaded.
     */
    private void refreshPage() {
        if (userInfo == null) return;
        if (pageController != null) {
            pageController.refresh();
        }
    }

    /**
     * Uses the loaded userInfo id, so it must only be reached after bindUserInfo; onCallback and
     * bindUserInfo ensure this through chatWhenLoaded.
     */
    private void goChat() {
        ChatArgs args = new ChatArgs();
        args.userId = userInfo.UserID;
        args.source = "user_homepage";
        Intent intent = new Intent(UserActivity.this, ChatUserActivity.class);
        args.applyTo(intent);
        UserActivity.this.startActivity(intent);
    }

    /**
     * Anonymous users are sent to login instead. The server replies with the new follow state,
     * which both updates the header button and picks the follow or unfollow message. A thrown
     * exception or an unsuccessful reply shows message_action_failed without changing the button.
     */
    private void toggleFollow() {
        if (!AuthManager.getInstance().isLoggedIn()) {
            openLogin();
            return;
        }

        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultFollowing>() {
            @Override
            protected APIResultFollowing doInBackground(Integer... integers) {
                int userId = integers[0];
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                try
                {
                    return ApiClient.getInstance().toggleFollow(info, userId);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultFollowing result) {
                if(result != null && result.Success)
                {
                    collapsingHelper.setFollowState(result.IsFollowing ? FollowState.IsFollowing : FollowState.NotFollowing);

                    String message = result.IsFollowing ? ColorUtils.getString(getApplicationContext(), R.string.message_follow_success) :
                            ColorUtils.getString(getApplicationContext(), R.string.message_unfollow_success);
                    UserActivity.this.showMessage(message);
                }
                else
                {
                    UserActivity.this.showMessage(R.string.message_action_failed);
                }
            }
        }, userArgs.userId);
    }

    /**
     * A logged-out viewer gets NotFollowing without a request, and a user viewing their own
     * profile gets no update at all. Otherwise it asks whether the viewer (info.UserID) follows
     * userArgs.userId; exceptions and failed replies leave the button untouched and show no
     * message.
     */
    private void refreshFollowState()
    {
        if(!AuthManager.getInstance().isLoggedIn())
        {
            collapsingHelper.setFollowState(FollowState.NotFollowing);
            return;
        }
        if(AuthManager.getInstance().getCurrentUser().userId == userArgs.userId)
        {
            return;
        }
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultBool>() {

            @Override
            protected APIResultBool doInBackground(Integer... ids) {
                int otherId = ids[0];
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                try
                {
                    return ApiClient.getInstance().isFollowing(info.UserID, otherId);
                }
                catch (Exception e)
                {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultBool result) {
                if(result != null && result.Success)
                {
                    boolean isFollowing = result.BoolValue;
                    collapsingHelper.setFollowState(isFollowing ? FollowState.IsFollowing : FollowState.NotFollowing);
                }
            }
        }, new Integer[] { userArgs.userId });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        // Must come first, because setupViewPager and both loads read userArgs.
        userArgs = TopicsArgs.fromIntent(this.getIntent());

        AppBarLayout appBarLayout = findViewById(R.id.user_appbar);
        AppBarUtils.setup(appBarLayout);

        setupToolbar();
        setupCollapsing();

        setupViewPager();
        initCommonViews();

        // This activity is the controller's listener through PageEvents.PageListener, whose
        // messages arrive in onCallback.
        pageController = new PageController(this);
        pageController.setListener(this);

        // This request and refreshFollowState run in the background concurrently, so their results
        // may arrive in either order.
        loadUserInfo();

        refreshFollowState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the menu hidden until bindUserInfo stores the profile and calls
        // invalidateOptionsMenu, which reruns this method.
        if(userInfo == null)
        {
            return false;
        }
        else {
            getMenuInflater().inflate(R.menu.menu_user, menu);

            final MenuItem toShareActionItem = menu.findItem(R.id.action_share);
            // Each item is looked up by id and wired only if menu_user contains it.
            if(toShareActionItem != null) {
                toShareActionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UserActivity.this.shareUser();
                        return true;
                    }
                });
            }

            final MenuItem actionReport = menu.findItem(R.id.action_report);
            if(actionReport != null) {
                actionReport.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UserActivity.this.reportUser();
                        return true;
                    }
                });
            }

            final MenuItem actionGoHome = menu.findItem(R.id.action_gohome);
            if(actionGoHome != null) {
                actionGoHome.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        UserActivity.this.goHome();
                        return true;
                    }
                });
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected NewUserInfo4View getUserInfo() {
        return userInfo;
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewpager);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateGestureForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int page) {

            }
        };
        // A limit of 5 exceeds the four other pages, so all five tab fragments are kept alive once
        // created.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        tabAdapter = new TabAdapter(this.getSupportFragmentManager(), this, userArgs.userId);
        viewPager.setAdapter(tabAdapter);
        com.google.android.material.tabs.TabLayout tabLayout = findViewById(R.id.user_tabs);
        // Forwards tab selection to whichever fragment setPrimaryItem last recorded as current.
        tabLayout.addOnTabSelectedListener(new com.google.android.material.tabs.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                if (tabAdapter != null) {
                    tabAdapter.notifyTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);

        // Only "Galleries" (page 1) and "Reviews" (page 4) are recognized; any other or empty tab
        // leaves the pager on page 0.
        if(!StringUtils.isEmpty(userArgs.tab))
        {
            if(userArgs.tab.equals("Galleries"))
            {
                viewPager.setCurrentItem(1);
            }
            else if(userArgs.tab.equals("Reviews"))
            {
                viewPager.setCurrentItem(4);
            }
        }
        // Applied explicitly so the initial page, including page 0, gets the right swipe-back
        // setting even without an onPageSelected event.
        updateGestureForPage(viewPager.getCurrentItem());
    }

    /**
     * Supplies the five profile tabs. The tabTitles indices line up with the positions in getItem,
     * and getCount fixes the total at 5.
     */
    public class TabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private Fragment currentFragment;
        private String[] tabTitles = new String[5];

        private int userId;

        public TabAdapter(androidx.fragment.app.FragmentManager fm, Context context, int userId) {
            super(fm);
            this.userId = userId;

            tabTitles[0] = ColorUtils.getString(context, R.string.tab_user_homepage);
            tabTitles[1] = ColorUtils.getString(context, R.string.tab_galleries);
            tabTitles[2] = ColorUtils.getString(context, R.string.tab_user_joined_topics);
            tabTitles[3] = ColorUtils.getString(context, R.string.tab_zipai);
            tabTitles[4] = ColorUtils.getString(context, R.string.tab_review);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Tracks the fragment the pager treats as primary, which notifyTabSelected later uses.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int i, Object object) {
            if(getCurrentFragment() != object)
            {
                currentFragment = (Fragment)object;
            }
            super.setPrimaryItem(container, i, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position from 4 upward falls to the reviews fragment, though getCount limits
            // positions to 0 through 4.
            if(position == 0) {
                return UserHomepageFragment.newInstance(userId, false);
            }
            else if (position == 1) {
                return UserGalleriesFragment.newInstance(userId, false);
            }
            else if (position == 2) {
                return UserJoinedTopicsFragment.newInstance(userId);
            }
            else if (position == 3) {
                return UserZipaiFragment.newInstance(userId, true);
            }
            else {
                return UserReviewsFragment.newInstance(userId);
            }
        }

        public Fragment getCurrentFragment(){
            return currentFragment;
        }

        /**
         * The cast requires the current tab fragment to be a BaseFragment. Before any primary item
         * is set, the call does nothing.
         */
        public void notifyTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
            BaseFragment fragment = (BaseFragment)getCurrentFragment();
            if (fragment != null) {
                fragment.onTabSelected();
            }
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivity.this.onBackPressed();
            }
        });

        // Custom title view added as a toolbar child; setToolbarTitle later finds it with
        // getChildAt(0), and the built-in title is turned off below.
        TextView textView = new TextView(this);
        textView.setTextAppearance(this, R.style.DefaultToolbarTitleReverse);
        toolbar.addView(textView);

        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setElevation(0);
    }

    /**
     * Header callbacks are routed back into this activity; attach binds the helper to the
     * user_collapsing layout.
     */
    private void setupCollapsing()
    {
        ViewGroup viewGroup = findViewById(R.id.user_collapsing);
        collapsingHelper = new CollapsingHelper(this);
        collapsingHelper.setListener(new CollapsingHelper.Listener() {
            @Override
            public void onFollowingsClick() {
                UserActivity.this.openFollowings();
            }

            @Override
            public void onFollowClick() {
                UserActivity.this.toggleFollow();
            }

            @Override
            public void onDescriptionClick() {
                UserActivity.this.openDescription();
            }

            @Override
            public void onEditProfileClick() {
                UserActivity.this.openEditProfile();
            }

            @Override
            public void onFollowersClick() {
                UserActivity.this.openFollowers();
            }

            @Override
            public void onRefresh() {
                UserActivity.this.refreshPage();
            }
        });
        collapsingHelper.attach(viewGroup);
    }

    /**
     * Sends the viewer's id (info.UserID) along with the profile id. Any exception becomes null,
     * which bindUserInfo reports as a load failure. This is also rerun after an edit-profile
     * result.
     */
    private void loadUserInfo()
    {
        AsyncTaskRunner.execute(new AsyncTask<Integer, Void, APIResultUserInfo4View>() {

            @Override
            protected APIResultUserInfo4View doInBackground(Integer... ids) {
                int userId = ids[0];
                APIAuthInfo info = AuthManager.getInstance().getAuthInfo();
                try {
                    return ApiClient.getInstance().getUserInfo(userId, info.UserID);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(APIResultUserInfo4View result) {
                UserActivity.this.bindUserInfo(result);
            }
        }, userArgs.userId);
    }

    /**
     * For Callback_DoSendMessageWithUser, it opens the chat at once when the profile is loaded;
     * otherwise it sets chatWhenLoaded and leaves the opening to bindUserInfo. Other messages are
     * ignored.
     */
    @Override
    public void onCallback(String message) {
        if(!StringUtils.isEmpty(message)) {
            switch (message) {
            case "Callback_DoSendMessageWithUser":
                chatWhenLoaded = userInfo == null;
                if (!chatWhenLoaded) {
                    goChat();
                }
                break;
            }
        }
    }

    /**
     * Like openFollowers and openFollowings, it passes the loaded profile's UserID and does
     * nothing before the profile loads.
     */
    private void openDescription() {
        NewUserInfoBase base = userInfo;
        if (base == null) return;
        TopicsArgs args = new TopicsArgs();
        args.userId = base.UserID;
        Intent intent = new Intent(this, UserDescriptionActivity.class);
        args.addToIntent(intent);
        startActivity(intent);
    }

    /**
     * Does not depend on userInfo; request code 8002 is what onActivityResult matches to reload
     * the profile.
     */
    private void openEditProfile() {
        ProfileArgs args = new ProfileArgs();
        Intent intent = new Intent(this, UserEditProfileActivity.class);
        args.writeTo(intent);
        startActivityForResult(intent, 8002);
    }

    private void openFollowers() {
        NewUserInfoBase base = userInfo;
        if (base == null) return;
        TopicsArgs args = new TopicsArgs();
        args.userId = base.UserID;
        Intent intent = new Intent(this, UserFollowersActivity.class);
        args.addToIntent(intent);
        startActivity(intent);
    }

    private void openFollowings() {
        NewUserInfoBase base = userInfo;
        if (base == null) return;
        TopicsArgs args = new TopicsArgs();
        args.userId = base.UserID;
        Intent intent = new Intent(this, UserFollowingsActivity.class);
        args.addToIntent(intent);
        startActivity(intent);
    }

    /**
     * Needs a loaded profile first, then login; the report targets type "user" with the id as a
     * string.
     */
    private void reportUser() {
        if (userInfo == null) return;
        if (!AuthManager.getInstance().isLoggedIn())
        {
            openLogin();
            return;
        }
        this.openReport("user", String.valueOf(userInfo.UserID));
    }

    /**
     * A null result means the request threw; a result with Success false shows the server's
     * ErrorMessage. In both cases userInfo keeps its previous value.
     */
    private void bindUserInfo(APIResultUserInfo4View result)
    {
        if(result == null)
        {
            this.showMessage(R.string.message_load_failed);
        }
        else if(!result.Success)
        {
            this.showMessage(result.ErrorMessage);
        }
        else
        {
            this.userInfo = result.Data;

            setToolbarTitle(userInfo.Title);

            this.collapsingHelper.bindUser(userInfo);
            // The header becomes editable only when the signed-in user's id equals the profile id
            // from the intent.
            boolean editable = AuthManager.getInstance().getCurrentUser().userId == userArgs.userId;
            this.collapsingHelper.setEditable(editable);
            invalidateOptionsMenu();
            // Consumes a chat request that arrived before the profile loaded.
            if (chatWhenLoaded) {
                chatWhenLoaded = false;
                goChat();
            }
        }
    }

    private void setToolbarTitle(String title)
    {
        // Relies on the TextView added in setupToolbar being child 0; a null child leaves the
        // title unchanged.
        TextView textView = (TextView)toolbar.getChildAt(0);
        if(textView != null)
        {
            textView.setText(title);
        }
    }

    /**
     * Swipe-back is enabled on the first tab only and disabled on tabs 1 to 4.
     */
    private void updateGestureForPage(int position) {
        if (position == 0) {
            getSwipeBackLayout().setEnableGesture(true);
        } else {
            getSwipeBackLayout().setEnableGesture(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit-profile request (8002) returns result code 1; any other code
        // leaves the page as is.
        if (resultCode == 1 && requestCode == 8002) {
            loadUserInfo();
        }
    }

    /**
     * Uses a theme without an action bar, since setupToolbar installs its own toolbar as the
     * support action bar.
     */
    @Override
    public int getThemeResId() {
        return R.style.AppTheme_NoActionBar;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity in the task by finishing the
     * activities above it.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
