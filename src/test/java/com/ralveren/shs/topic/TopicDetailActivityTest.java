/*
 * Tests the topic detail screen against the seed data of the per-test replacement server. The
 * tests cover the header, the counts and the two lists; joining and leaving, checked in the
 * server's store; the signed-out join; and the menu and publish chooser. openTopic is shared by
 * every test. It only waits for the galleries fragment to have a view, so each test waits
 * separately for the content it checks. member() reads the store directly so the tests can assert
 * what the server recorded, not just what the screen shows.
 */
package com.ralveren.shs.topic;

import static com.ralveren.shs.testing.TestViews.list;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TopicMembersParams;
import com.ralveren.shs.common.params.TopicParams;
import com.ralveren.shs.common.target.ReportTarget;
import com.ralveren.shs.help.ReportActivity;
import com.ralveren.shs.login.SignInActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Starts the screen for a topic id and title passed through TopicParams, and returns once the
     * galleries fragment has its list view; rows may still be loading.
     */
    public static TopicDetailActivity openTopic(int topicId, String title) {
        TopicParams params = new TopicParams();
        params.topicId = topicId;
        params.topicTitle = title;
        Intent intent = new Intent();
        params.addToIntent(intent);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        TestServer.await(() -> list(activity, TopicGalleriesFragment.class) != null);
        return activity;
    }

    @Test
    public void opensWithTheServersTitleCountsAndGalleries() {
        TopicDetailActivity activity = openTopic(301, "北京外拍");
        assertEquals("北京外拍", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapseLayout)).getTitle().toString());
        assertEquals("北京外拍", text(activity, R.id.topic_title));
        assertEquals("成员 2 · 作品 1 · 约拍 1", text(activity, R.id.topic_counts));
        RecyclerView galleries = list(activity, TopicGalleriesFragment.class);
        // The variable is named for yuepai but reads the list of TopicCommentFragment.
        RecyclerView yuepais = list(activity, TopicCommentFragment.class);
        // The gallery list ends with a row for its load state.
        TestServer.await(() -> galleries.getAdapter().getItemCount() > 1 && yuepais.getAdapter().getItemCount() > 0);
        // Two items means one gallery plus the load-state row; the comment list has no such row,
        // so its single item is one comment.
        assertEquals(2, galleries.getAdapter().getItemCount());
        assertEquals(1, yuepais.getAdapter().getItemCount());
        assertEquals("一起在北京街头拍照", text(activity, R.id.topic_comment_text));

        // The counts open the topic's members.
        activity.findViewById(R.id.topic_counts).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicFollowUsersActivity.class.getName(), members.getComponent().getClassName());
        // The intent carries the same topic id, so the members screen opens topic 301.
        assertEquals(301, TopicMembersParams.fromIntent(members).topicId);
    }

    @Test
    public void joinThenLeaveAndTheServerAgrees() throws Exception {
        // xiaoming is signed in but is not a member of topic 302, so the button reads "加入" and
        // publishing is refused with a toast.
        TestServer.signIn("xiaoming");
        TopicDetailActivity activity = openTopic(302, "古风人像");
        assertEquals("加入", text(activity, R.id.topic_follow_button));
        activity.findViewById(R.id.topic_publish_button).performClick();
        assertEquals("请先加入话题", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.topic_follow_button).performClick();
        // Joining goes through the server, so the test waits for the button to change before
        // checking that the store holds user 1's member row.
        TestServer.await(() -> text(activity, R.id.topic_follow_button).equals("已加入"));
        assertNotNull(member(302, 1));

        activity.findViewById(R.id.topic_follow_button).performClick();
        TestServer.await(() -> text(activity, R.id.topic_follow_button).equals("加入"));
        // After leaving, the lookup returns null, meaning the server removed the row.
        assertNull(member(302, 1));
    }

    @Test
    public void signedOutJoinOpensSignIn() {
        // The rule signs no one in, so this click starts the sign-in screen.
        TopicDetailActivity activity = openTopic(302, "古风人像");
        activity.findViewById(R.id.topic_follow_button).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Topic 302 still has exactly one member row, so no join reached the server.
        assertEquals(1, server.getStore().members.stream().filter(m -> m.topicId == 302).count());
    }

    @Test
    public void menuAndPublishOpenTheirScreens() throws Exception {
        TestServer.signIn("xiaoming");
        TopicDetailActivity activity = openTopic(301, "北京外拍");
        // The menu is built and filled by hand, and items are fired by id, as in the tag picker
        // test.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.action_report, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("topic:301", ReportTarget.fromIntent(report).type + ":" + ReportTarget.fromIntent(report).id);
        menu.performIdentifierAction(R.id.action_topics, 0);
        assertEquals(TopicCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_share, 0);
        // Sharing shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A member publishes a yuepai or a gallery.
        activity.findViewById(R.id.topic_publish_button).performClick();
        // In the chooser, item 1 starts the yuepai publisher and item 0 the gallery publisher; the
        // two are compared by full name because both classes are called PublishActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("com.ralveren.shs.yuepai.PublishActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.topic_publish_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("com.ralveren.shs.gallery.PublishActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the member row for a topic and user while holding the store's lock; the result is null
     * when the user is not a member.
     */
    private Store.Member member(int topicId, int userId) {
        synchronized (server.getStore()) {
            return Store.find(server.getStore().members, m -> m.topicId == topicId && m.userId == userId);
        }
    }
}
