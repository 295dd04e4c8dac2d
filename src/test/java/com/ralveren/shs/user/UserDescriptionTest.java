/*
 * Checks that the self-description editor trims what is typed before saving, storing an empty
 * string for blank input, and that the description screen reads the saved text back.
 */
package com.ralveren.shs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDescriptionTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void editedDescriptionIsSavedAndReadBack() {
        save("  在北京拍人像  ");
        // Leading and trailing spaces are dropped before the store sees the text.
        assertEquals("在北京拍人像", server.getStore().user(1).info.self_description);

        TextView text = UserListsTest.open(UserDescriptionActivity.class, 1).findViewById(R.id.message_text);
        TestServer.await(() -> text.getText().toString().equals("在北京拍人像"));
    }

    @Test
    public void emptyDescriptionIsSavedAsEmpty() {
        save("   ");
        // Three spaces trim to empty and are still saved, not refused.
        assertEquals("", server.getStore().user(1).info.self_description);
    }

    /**
     * Opens the editor, waits for the saved text, replaces it and saves; the editor closes.
     */
    private UserEditDescriptionActivity save(String text) {
        UserEditDescriptionActivity editor = Robolectric.buildActivity(UserEditDescriptionActivity.class).setup().get();
        TextView message = editor.findViewById(R.id.message_text);
        // Waiting for the stored description before setText keeps the asynchronous load from
        // overwriting the new text.
        TestServer.await(() -> message.getText().toString().equals("北京的人像摄影师"));
        message.setText(text);
        editor.findViewById(R.id.save_button).performClick();
        // The editor finishes only after the save, so the caller can read the store at once.
        TestServer.await(editor::isFinishing);
        return editor;
    }
}
