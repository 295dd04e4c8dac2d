/*
 * Robolectric tests of the notifications screen, run against the stub server as xiaoming (user 1).
 * The first test reads the seeded notifications as the list binds them and checks that opening the
 * screen marks them read in the store. The second creates a notification through the app itself:
 * ajie follows xiaoming on the user page, and xiaoming's list then gains a follow entry at the
 * top.
 */
package com.ralveren.shs.notification;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.message.MessageEntryViewHolder;
import com.ralveren.shs.testing.TestViews;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.user.UserActivity;
import com.ralveren.shs.user.UserActivityTest;
import com.ralveren.shsdata.models.UserNotificationInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    private static MessageEntryViewHolder row(RecyclerView list, int position) {
        return (MessageEntryViewHolder) TestViews.row(list, position);
    }

    @Test
    public void listShowsTheServersNotificationsNewestFirstWhichAreThenRead() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_list);
        // Building the screen starts the load, so the rows are read only after the adapter reports
        // both seeded notifications.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新的喜欢", row(list, 0).title.getText().toString());
        assertEquals("阿杰喜欢了你的作品", row(list, 0).content.getText().toString());
        assertEquals("1", row(list, 0).badge.getText().toString());
        assertEquals("新的关注", row(list, 1).title.getText().toString());
        // Every notification in the store, not only the rows shown, must have ReadFlag 1 once the
        // screen has loaded.
        for (UserNotificationInfo notification : server.getStore().notifications) {
            assertEquals(1, notification.ReadFlag);
        }
    }

    @Test
    public void aFollowMadeOnTheUserPageNotifiesTheFollowedUser() throws Exception {
        TestServer.signIn("ajie");
        UserActivity page = UserActivityTest.open(1);
        // Waits until the page shows xiaoming's name so that the follow click acts on the loaded
        // user, then waits for the button text to confirm the server accepted it.
        TestServer.await(() -> text(page, R.id.user_title).equals("小明"));
        page.findViewById(R.id.follow_button).performClick();
        TestServer.await(() -> text(page, R.id.follow_button).equals("已关注"));

        TestServer.signIn("xiaoming");
        RecyclerView list = Robolectric.buildActivity(NotificationListActivity.class).setup().get().findViewById(R.id.message_list);
        // The list holds the two seeded notifications plus the new follow, which is newest and
        // therefore at position 0.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("新的关注", row(list, 0).title.getText().toString());
        assertEquals("阿杰关注了你", row(list, 0).content.getText().toString());
    }
}
