/*
 * Checks UserActivity, the profile page of a chosen user, against the stub server: what it shows,
 * following, chat, its menu and its tabs. Tests that need a viewer sign in through TestServer
 * before opening the page, and read server state either straight from the store or through
 * ApiClient. open and intent are shared helpers: intent packs a user id and an optional tab into
 * TopicsArgs, and other test classes build their screens with it.
 */
package com.ralveren.shs.user;

import static com.ralveren.shs.testing.TestViews.awaitText;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.common.target.ReportTarget;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.UserInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    /**
     * Built with no account, so a test that never signs in sees the page signed out.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void pageShowsTheServersProfile() throws Exception {
        TestServer.signIn("xiaohong");
        UserActivity page = open(1);
        TestServer.await(() -> text(page, R.id.user_title).equals("小明"));
        assertEquals("粉丝 1", text(page, R.id.followers_text));
        assertEquals("北京市 · 摄影师", text(page, R.id.user_info_text));
        // Follow state and description load after the title, so each gets its own wait.
        TestServer.await(() -> text(page, R.id.follow_button).equals("已关注"));
        TestServer.await(() -> text(page, R.id.message_text).equals("北京的人像摄影师"));
        assertEquals("1条评价，5.0分", text(page, R.id.user_reviews_text));
    }

    @Test
    public void followThenUnfollowAndTheServerAgrees() throws Exception {
        TestServer.signIn("xiaohong");
        UserActivity page = open(4);
        TestServer.await(() -> text(page, R.id.user_title).equals("阿杰"));

        page.findViewById(R.id.follow_button).performClick();
        TestServer.await(() -> text(page, R.id.follow_button).equals("已关注"));
        // Store.mark finds the follow of user 2, the signed-in viewer, on user 4, and is non-null
        // while that follow exists.
        assertNotNull(Store.mark(server.getStore().follows, 2, "user", 4));
        // The follower list read through the API must also name user 2, so the server's listing is
        // checked as well as its store.
        assertEquals(2, followerIds(4).get(0).user_id);

        page.findViewById(R.id.follow_button).performClick();
        TestServer.await(() -> text(page, R.id.follow_button).equals("关注"));
        assertNull(Store.mark(server.getStore().follows, 2, "user", 4));
        assertEquals(0, followerIds(4).size());
    }

    @Test
    public void aChatTappedBeforeThePageLoadsOpensWithThatUser() throws Exception {
        TestServer.signIn("xiaohong");
        UserActivity page;
        // Holding the store's monitor while the page opens and the button is tapped stops any
        // server code that locks the same store from answering first, so the tap comes before the
        // profile loads.
        synchronized (server.getStore()) {
            page = open(1);
            page.findViewById(R.id.send_message_button).performClick();
        }
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The chat still goes to user 1, though the profile had not loaded when the button was
        // tapped.
        assertEquals(1, ChatArgs.fromIntent(shadowOf(page).getNextStartedActivity()).userId);
    }

    @Test
    public void followWhileSignedOutOpensSignIn() {
        UserActivity page = open(2);
        TestServer.await(() -> text(page, R.id.user_title).equals("小红"));
        // The follow count taken before the tap proves that no follow was added.
        int follows = server.getStore().follows.size();
        page.findViewById(R.id.follow_button).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(follows, server.getStore().follows.size());
    }

    @Test
    public void menuReportsAndSharesTheUser() throws Exception {
        TestServer.signIn("xiaoming");
        UserActivity page = open(2);
        TestServer.await(() -> text(page, R.id.user_title).equals("小红"));
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        // The report item exists only once the menu is built, so the test waits for it before
        // calling performIdentifierAction.
        TestServer.await(() -> menu.findItem(R.id.action_report) != null);

        menu.performIdentifierAction(R.id.action_report, 0);
        ReportTarget target = ReportTarget.fromIntent(shadowOf(page).getNextStartedActivity());
        assertEquals("user", target.type);
        // ReportTarget carries the id as a string.
        assertEquals("2", target.id);

        menu.performIdentifierAction(R.id.action_share, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tabsListTheUsersReviewsAndSelfies() {
        UserActivity page = Robolectric.buildActivity(UserActivity.class, intent(UserActivity.class, 1, "Reviews")).setup().get();
        // The "Reviews" tab is pager page 4.
        assertEquals(4, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        awaitText(page, "拍得很好，很专业");
        // User 2's page, opened on its default tab, shows its selfie post's text.
        awaitText(open(2), "今天的自拍");
    }

    /**
     * Reads the followers through the app's ApiClient, so the result is what the server returns
     * rather than the raw store.
     */
    private static List<UserInfo> followerIds(int userId) throws Exception {
        return ApiClient.getProfileApi().getFollowers(userId, 20, 0).Data;
    }

    /**
     * Opens the page for userId with no tab given; OwnDataTest uses it too.
     */
    public static UserActivity open(int userId) {
        return Robolectric.buildActivity(UserActivity.class, intent(UserActivity.class, userId, null)).setup().get();
    }

    /**
     * The intent of a screen that shows the user (TopicsArgs), with the user page's first tab.
     */
    static Intent intent(Class<? extends Activity> screen, int userId, String tab) {
        // Any screen class can be given, so list screens that read TopicsArgs share this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        TopicsArgs args = new TopicsArgs();
        args.userId = userId;
        args.tab = tab;
        args.addToIntent(intent);
        return intent;
    }
}
