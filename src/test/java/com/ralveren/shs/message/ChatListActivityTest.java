/*
 * Robolectric tests of the conversation list screen, run against the stub server that ServerRule
 * provides. Each test signs users in through TestServer and builds ChatListActivity. It then polls
 * with TestServer.await until the asynchronously loaded RecyclerView shows the expected rows, and
 * reads the bound MessageEntryViewHolder fields. Row 0 is the notifications entry and
 * conversations follow it, so conversation rows start at position 1. Clicks are checked through
 * the intent the activity queued, except where the chat screen must actually run so that it marks
 * messages read.
 */
package com.ralveren.shs.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.data.ApiClient;
import com.ralveren.shs.data.AuthManager;
import com.ralveren.shs.notification.NotificationListActivity;
import com.ralveren.shs.testing.TestViews;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Row position of an activity's message list, bound as the list binds it.
     */
    private static MessageEntryViewHolder row(Activity activity, int position) {
        return (MessageEntryViewHolder) TestViews.row((RecyclerView) activity.findViewById(R.id.message_list), position);
    }

    private static int rowCount(Activity activity) {
        // Counts the adapter's items with the notifications entry included, so a user with two
        // conversations gives 3.
        return ((RecyclerView) activity.findViewById(R.id.message_list)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsTheLastMessageAndAnUnreadBadgeThatClearsAfterReading() throws Exception {
        // ajie, who is user 4 as the click check below shows, sends two messages to user 2
        // (xiaohong); they stay unread until xiaohong opens that chat.
        TestServer.signIn("ajie");
        ApiClient.getInstance().sendMessage(AuthManager.getInstance().getAuthInfo(), 2, 0, "周末有空吗");
        ApiClient.getInstance().sendMessage(AuthManager.getInstance().getAuthInfo(), 2, 0, "去外滩拍照");
        TestServer.signIn("xiaohong");
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // Three rows are expected: the notifications entry, the conversation with ajie and the one
        // with xiaoming.
        TestServer.await(() -> rowCount(activity) == 3);
        MessageEntryViewHolder latest = row(activity, 1);
        assertEquals("阿杰", latest.title.getText().toString());
        assertEquals("去外滩拍照", latest.content.getText().toString());
        // The badge counts the two unread messages, and the preview shows the later of them.
        assertEquals("2", latest.badge.getText().toString());
        assertEquals(View.VISIBLE, latest.badge.getVisibility());
        // The conversation with xiaoming has no unread messages, so its badge is hidden rather
        // than showing 0.
        assertEquals("小明", row(activity, 2).title.getText().toString());
        assertEquals(View.GONE, row(activity, 2).badge.getVisibility());

        latest.itemView.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, ChatArgs.fromIntent(chat).userId);
        // Running the chat screen with the queued intent is what marks ajie's messages read; the
        // row is fetched again on each poll so the check sees the list's current data.
        Robolectric.buildActivity(ChatUserActivity.class, chat).setup();
        TestServer.await(() -> row(activity, 1).badge.getVisibility() == View.GONE);
    }

    @Test
    public void notificationRowCountsUnreadNotificationsAndOpensThem() throws Exception {
        TestServer.signIn("xiaoming");
        ChatListActivity activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
        // Notifications load asynchronously, so the test waits for the badge instead of reading
        // the row at once; the 2 counts xiaoming's unread notifications in the seeded store.
        TestServer.await(() -> row(activity, 0).badge.getVisibility() == View.VISIBLE);
        assertEquals("通知", row(activity, 0).title.getText().toString());
        assertEquals("2", row(activity, 0).badge.getText().toString());

        row(activity, 0).itemView.performClick();
        assertEquals(NotificationListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
