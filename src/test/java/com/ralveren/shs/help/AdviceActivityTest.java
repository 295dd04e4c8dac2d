/*
 * Checks the feedback screen, with a user signed in through the rule for the whole test. Text that
 * is only spaces is refused with a toast, the screen stays open and no report is stored. Text with
 * surrounding spaces is stored trimmed as an advice report carrying user id 1, and the screen
 * closes.
 */
package com.ralveren.shs.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void emptyAdviceIsRefusedAndAdviceWithTextIsStored() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.message_text);

        message.setText("   ");
        activity.findViewById(R.id.save_button).performClick();
        // The refusal never reaches the server, so idling the main looper is enough to let the
        // toast appear before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.getStore().reports.isEmpty());

        message.setText(" 希望增加夜间模式 ");
        activity.findViewById(R.id.save_button).performClick();
        // The valid save goes through the server, so the test waits for the screen to finish
        // before reading the first stored report.
        TestServer.await(activity::isFinishing);
        Store.Report advice = server.getStore().reports.get(0);
        assertEquals("advice", advice.type);
        assertEquals("希望增加夜间模式", advice.message);
        assertEquals(1, advice.userId);
    }
}
