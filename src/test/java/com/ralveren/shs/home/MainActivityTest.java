/*
 * Exercises the home screen started from the package's launcher intent: each tab's title and
 * loaded content, the unread badge, filtering the first tab by region, and the route home from a
 * user page. Tabs are selected by tapping them and idling the main looper. The page view is then
 * taken from the pager adapter's current fragment. Content that comes from the server is checked
 * by polling with TestServer.await.
 */
package com.ralveren.shs.home;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.gallery.PublishActivity;
import com.ralveren.shs.location.SelectActivity;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.user.UserActivity;
import com.ralveren.shs.user.UserActivityTest;
import com.ralveren.shs.user.UserGalleriesCenterActivity;
import com.ralveren.shsdata.models.LocationInfo;
import com.ralveren.shsdata.models.UserNotificationInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.ralveren.shs.testing.TestViews.clickActionButton;
import static com.ralveren.shs.testing.TestViews.find;
import static com.ralveren.shs.testing.TestViews.shows;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void launcherOpensFiveTabsThatShowTheServersItems() throws Exception {
        TestServer.signIn("xiaohong");
        MainActivity home = launch();
        TabLayout tabs = home.findViewById(R.id.root_tabs);
        // titles and items share an index: for tab i, the tab's custom view must show titles[i]
        // and its page must come to show items[i].
        String[] titles = {"首页", "发现", "动态", "消息", "我的"};
        // A yuepai, a hot topic, a followed gallery, a conversation, the user's own name.
        String[] items = {"周末找摄影师拍古风", "北京外拍", "胡同里的午后", "小明", "小红"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView(), R.id.textView));
            View page = select(home, i);
            String item = items[i];
            TestServer.await(() -> shows(page, item));
        }

        ((ListView) select(home, 4).findViewById(R.id.list_view)).performItemClick(null, 1, 0);
        assertEquals(UserGalleriesCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ((View) find(select(home, 0), "周末找摄影师拍古风").getParent()).performClick();
        assertEquals(111, DetailArgs.fromIntent(shadowOf(home).getNextStartedActivity()).threadId);
    }

    @Test
    public void aFollowedUsersNewGalleryShowsOnTheUpdatesTab() throws Exception {
        TestServer.signIn("xiaoming");
        PublishActivity publish = server.start(PublishActivity.class, new Intent()).get();
        ((EditText) publish.findViewById(R.id.gallery_title)).setText("颐和园");
        clickActionButton(publish, R.id.action_save);
        // A queued started activity after the save is taken as the sign that the gallery was
        // stored, before switching to the following user.
        TestServer.await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        TestServer.signIn("xiaohong");
        View updates = select(launch(), 2);
        TestServer.await(() -> shows(updates, "颐和园"));
    }

    @Test
    public void unreadMessagesShowTheBadgeUntilReadAndReselected() throws Exception {
        TestServer.signIn("xiaoming");
        MainActivity home = launch();
        View badge = ((TabLayout) home.findViewById(R.id.root_tabs)).getTabAt(3).getCustomView().findViewById(R.id.badgeView);
        TestServer.await(() -> badge.getVisibility() == View.VISIBLE);

        // Every message and notification is marked read directly in the Store, under its monitor.
        synchronized (server.getStore()) {
            for (Store.Message message : server.getStore().messages) {
                message.read = true;
            }
            for (UserNotificationInfo notification : server.getStore().notifications) {
                notification.ReadFlag = 1;
            }
        }
        // The messages tab is selected twice, the second time while it is already current; the
        // badge is then expected to hide.
        select(home, 3);
        select(home, 3);
        TestServer.await(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void signedOutHomeFiltersYuepaisByRegionAndMineOpensSignIn() {
        // With no user signed in, the first tab lists yuepais from every region and the region row
        // shows the nationwide label.
        MainActivity home = launch();
        View yuepais = page(home);
        TestServer.await(() -> shows(yuepais, "北京约模特"));
        TextView region = yuepais.findViewById(R.id.location_row);
        assertEquals("全国", region.getText().toString());
        pickShanghai(home, region);
        TestServer.await(() -> !shows(yuepais, "北京约模特"));
        assertTrue(shows(yuepais, "周末找摄影师拍古风"));
        assertEquals("上海", region.getText().toString());

        View mine = select(home, 4);
        TextView userTitle = mine.findViewById(R.id.user_title);
        assertEquals("登录 / 注册", userTitle.getText().toString());
        userTitle.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRegionPickedWhileTheFirstPageLoadsNarrowsTheList() {
        MainActivity home;
        View yuepais;
        // The launch and the region pick both run while the test holds the Store's monitor, so any
        // server code that synchronizes on the Store waits until both are done; the list must then
        // show only the Shanghai result.
        synchronized (server.getStore()) {
            home = launch();
            yuepais = page(home);
            pickShanghai(home, yuepais.findViewById(R.id.location_row));
        }
        TestServer.await(() -> shows(yuepais, "周末找摄影师拍古风"));
        assertFalse(shows(yuepais, "北京约模特"));
    }

    @Test
    public void userPageMenuGoesHome() {
        // The go-home item appears only after the user page loads; the intent it starts must
        // target MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        UserActivity page = UserActivityTest.open(2);
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        TestServer.await(() -> menu.findItem(R.id.action_gohome) != null);
        menu.performIdentifierAction(R.id.action_gohome, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertFalse((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0);
    }

    /**
     * Taps the region row and picks 上海 in the region picker.
     */
    private static void pickShanghai(MainActivity home, View region) {
        region.performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectActivity.class.getName(), picker.getComponent().getClassName());
        // The region picker's result carries the location as JSON under the selectedLocation
        // extra.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("selectedLocation", new LocationInfo("310000", "上海").toJson()));
    }

    private static MainActivity launch() {
        // The launcher intent is asserted to target MainActivity before the activity is built from
        // it, so a change to the manifest's launcher fails here.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralveren.shs");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Taps tab i and returns its page.
     */
    private static View select(MainActivity home, int i) {
        ((TabLayout) home.findViewById(R.id.root_tabs)).getTabAt(i).select();
        // Idling runs the posted tab and pager work, so page() reads the newly selected fragment's
        // view.
        ShadowLooper.idleMainLooper();
        return page(home);
    }

    private static View page(MainActivity home) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // The page comes from the adapter's current fragment, not from a pager child, because the
        // pager keeps neighbouring pages attached as well.
        return ((MainActivity.MainPagerAdapter) pager.getAdapter()).getCurrentFragment().getView();
    }
}
