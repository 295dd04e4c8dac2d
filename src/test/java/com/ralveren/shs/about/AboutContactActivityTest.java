/*
 * Checks that the contact screen's chat button opens the chat screen for the store's help user.
 */
package com.ralveren.shs.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.ChatArgs;
import com.ralveren.shs.message.ChatUserActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutContactActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void chatButtonOpensTheChatWithTheHelpUser() {
        AboutContactActivity activity = Robolectric.buildActivity(AboutContactActivity.class).setup().get();
        activity.findViewById(R.id.chat_button).performClick();
        // The chat opens only after the server answers, so the test polls with peek, which leaves
        // the intent queued for the read below.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatUserActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's user id must equal the help user id the store holds, not a fixed number.
        assertEquals(server.getStore().helpUserId, ChatArgs.fromIntent(chat).userId);
    }
}
