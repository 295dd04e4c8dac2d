/*
 * Robolectric tests of the one-to-one chat screen, run against the stub server as the user the
 * rule names (xiaohong, user 2). openChat builds the screen for a peer id through ChatArgs, and
 * the helpers read the chatkit message list and drive MessageInput by child position. Tests switch
 * sides with TestServer.signIn and open a fresh screen for each user, polling with
 * TestServer.await until loaded rows appear. They cover ordering, trimming, paging of older
 * messages, copying, the blocked-user refusal and the menu link to the peer's page.
 */
package com.ralveren.shs.message;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.common.args.TopicsArgs;
import com.ralveren.shs.testing.TestViews;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.user.UserActivity;
import com.ralveren.stubserver.Store;
import com.stfalcon.chatkit.messages.MessageInput;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChatUserActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaohong");

    static ChatUserActivity openChat(int userId) {
        ChatArgs args = new ChatArgs();
        args.userId = userId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatUserActivity.class);
        args.applyTo(intent);
        // setup() runs create, start and resume, so the screen has begun loading messages for
        // args.userId before it is returned.
        return Robolectric.buildActivity(ChatUserActivity.class, intent).setup().get();
    }

    /**
     * Rows of the message list, newest first: the messages and a date header above each day.
     */
    private static int rowCount(ChatUserActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.messages_list)).getAdapter().getItemCount();
    }

    /**
     * Row position bound as the list binds it.
     */
    private static View row(ChatUserActivity chat, int position) {
        return TestViews.row((RecyclerView) chat.findViewById(R.id.messages_list), position).itemView;
    }

    /**
     * The message of a row as "我：" or "TA：" and its text.
     */
    private static String message(ChatUserActivity chat, int position) {
        View row = row(chat, position);
        // Only incoming rows carry an onlineIndicator view, so its absence marks a row as the
        // signed-in user's own message.
        boolean mine = row.findViewById(R.id.onlineIndicator) == null;
        return (mine ? "我：" : "TA：") + ((TextView) row.findViewById(R.id.messageText)).getText();
    }

    private static void type(ChatUserActivity chat, String text) {
        // Relies on chatkit's MessageInput child order: child 1 is the text field and child 2 is
        // the send button, which sendButton also assumes.
        MessageInput input = chat.findViewById(R.id.message_input);
        ((EditText) input.getChildAt(1)).setText(text);
    }

    private static View sendButton(ChatUserActivity chat) {
        return ((MessageInput) chat.findViewById(R.id.message_input)).getChildAt(2);
    }

    @Test
    public void twoUsersExchangeMessagesInOrderAndCopyOne() throws Exception {
        ChatUserActivity chat = openChat(4);
        type(chat, "  约拍吗  ");
        sendButton(chat).performClick();
        // Two rows means the sent message plus its day header; the newest stored message, last in
        // the store's list, has lost its surrounding spaces.
        TestServer.await(() -> rowCount(chat) == 2);
        assertEquals("约拍吗", server.getStore().messages.get(server.getStore().messages.size() - 1).Content);

        TestServer.signIn("ajie");
        // As ajie the peer is user 2, and the earlier message already shows as a header plus one
        // row.
        ChatUserActivity reply = openChat(2);
        TestServer.await(() -> rowCount(reply) == 2);
        type(reply, "好啊");
        sendButton(reply).performClick();
        // The reply joins the same day's group, so only one row is added.
        TestServer.await(() -> rowCount(reply) == 3);
        assertEquals("我：好啊", message(reply, 0));
        assertEquals("TA：约拍吗", message(reply, 1));

        TestServer.signIn("xiaohong");
        // Back as xiaohong the roles flip: position 0, the newest row, is now the peer's reply.
        ChatUserActivity again = openChat(4);
        TestServer.await(() -> rowCount(again) == 3);
        assertEquals("TA：好啊", message(again, 0));
        assertEquals("我：约拍吗", message(again, 1));

        // A long press copies the message text to the clipboard and shows a toast.
        row(again, 0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好啊", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderMessagesLoadWhenScrolledToTheTop() {
        Store store = server.getStore();
        // Seeds 35 messages from ajie to xiaohong, all dated now, so they share one day header.
        for (int i = 1; i <= 35; i++) {
            Store.Message message = new Store.Message();
            message.MessageID = store.nextId();
            message.FromUserID = 4;
            message.ToUserID = 2;
            message.Content = "消息" + i;
            message.WriteTime = new Date();
            store.messages.add(message);
        }
        ChatUserActivity chat = openChat(4);
        TestServer.await(() -> rowCount(chat) > 0);
        // The first page holds 30 messages plus one header, which makes 31 rows with message 35,
        // the newest, at position 0.
        assertEquals(31, rowCount(chat));
        assertEquals("TA：消息35", message(chat, 0));

        RecyclerView list = chat.findViewById(R.id.messages_list);
        // The last position is the oldest message, shown at the top of the list; reaching it loads
        // the other 5, giving 35 messages plus the header (36 rows) with message 1 at 34, just
        // before the header at 35.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.await(() -> rowCount(chat) == 36);
        assertEquals("TA：消息1", message(chat, 34));
    }

    @Test
    public void blankTextIsNotSentAndABlockedUserRefusesMessages() {
        // A user_status of 1 marks ajie as blocked, which the screen reports in a banner once the
        // user has loaded.
        server.getStore().user(4).info.user_status = 1;
        ChatUserActivity chat = openChat(4);
        View banner = chat.findViewById(R.id.user_blocked_container);
        TestServer.await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals(chat.getString(R.string.message_user_blocked),
                text(chat, R.id.user_blocked_message));
        // The bar shows the other user's name.
        assertEquals("阿杰", ((Toolbar) chat.findViewById(R.id.action_bar)).getTitle().toString());

        int stored = server.getStore().messages.size();
        type(chat, "   ");
        // Whitespace-only text leaves the send button disabled, so a blank message never reaches
        // the server.
        assertFalse(sendButton(chat).isEnabled());
        type(chat, "在吗");
        assertTrue(sendButton(chat).isEnabled());
        sendButton(chat).performClick();
        // The server refuses the message; nothing is stored, and the list stays empty without even
        // a header.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该用户已被封禁", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, server.getStore().messages.size());
        assertEquals(0, rowCount(chat));
    }

    @Test
    public void menuOpensTheOtherUsersPage() {
        ChatUserActivity chat = openChat(4);
        // The menu item opens UserActivity for the peer and passes its id through TopicsArgs.
        shadowOf(chat).clickMenuItem(R.id.action_view_ta);
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4, TopicsArgs.fromIntent(page).userId);
    }
}
