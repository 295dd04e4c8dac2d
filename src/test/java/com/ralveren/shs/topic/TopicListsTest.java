/*
 * Tests the topic list screens: a topic's members, the hot and newest topic lists, and a signed-in
 * user's created and joined topics, all against the seed data of a server started for each test.
 * Each list fills in from the server, so the tests poll until a set number of child views exists
 * and then read the fields that are shown. titles() does this for fragment-hosted lists and joins
 * the topic titles in display order.
 */
package com.ralveren.shs.topic;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.params.TopicMembersParams;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.testing.TestViews;
import com.ralveren.shs.user.UserTopicsCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The titles in the list of the fragment of that type, once it shows count rows.
     */
    static String titles(AppCompatActivity activity, Class<? extends Fragment> type, int count) {
        // The one-element array lets the lambda keep the list it finds; getChildCount counts the
        // laid-out child views, so the wait ends once exactly count rows are on screen.
        RecyclerView[] list = new RecyclerView[1];
        TestServer.await(() -> {
            list[0] = TestViews.list(activity, type);
            return list[0] != null && list[0].getChildCount() == count;
        });
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            titles.append(i > 0 ? "," : "").append(((TextView) list[0].getChildAt(i).findViewById(R.id.topic_title)).getText());
        }
        return titles.toString();
    }

    @Test
    public void membersPageListsTheTopicsMembers() {
        TopicMembersParams params = new TopicMembersParams();
        params.topicId = 301;
        Intent intent = new Intent();
        params.addToIntent(intent);
        TopicFollowUsersActivity activity = Robolectric.buildActivity(TopicFollowUsersActivity.class, intent).setup().get();
        // The action bar title includes the member count from the server, 2 for topic 301.
        TestServer.await(() -> "关注用户（2）".equals(String.valueOf(activity.getSupportActionBar().getTitle())));
        RecyclerView list = activity.findViewById(R.id.list_view);
        // The list waits for three child views; the first two are the members checked below, with
        // "小红" ahead of "小明".
        TestServer.await(() -> list.getChildCount() == 3);
        assertEquals("小红", text(list.getChildAt(0), R.id.user_title));
        assertEquals("小明", text(list.getChildAt(1), R.id.user_title));
        // The second member's label ends with the review count and score from the seed data.
        assertTrue(text(list.getChildAt(1), R.id.user_label).endsWith(" · 1条评价，5.0分"));

        // Without a topic the screen closes.
        Activity empty = Robolectric.buildActivity(TopicFollowUsersActivity.class, new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void topicCenterListsHotAndNewest() {
        TopicCenterActivity activity = Robolectric.buildActivity(TopicCenterActivity.class).setup().get();
        // The seed data ranks the two topics in opposite orders for hot and newest.
        assertEquals("北京外拍,古风人像", titles(activity, HotTopicsFragment.class, 2));
        assertEquals("古风人像,北京外拍", titles(activity, NewestTopicsFragment.class, 2));
    }

    @Test
    public void userTopicsCenterListsCreatedAndJoined() throws Exception {
        // xiaohong created one topic and is listed in both, so the joined list includes the
        // created topic.
        TestServer.signIn("xiaohong");
        UserTopicsCenterActivity activity = Robolectric.buildActivity(UserTopicsCenterActivity.class).setup().get();
        assertEquals("古风人像", titles(activity, CreatedTopicsFragment.class, 1));
        assertEquals("北京外拍,古风人像", titles(activity, UserJoinedTopicsFragment.class, 2));
    }
}
