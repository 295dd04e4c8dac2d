/*
 * Walks through an account-closing request. The form is filled and submitted, the server stores
 * the request on user 1, and reopening the screen shows the pending state. A rejection seeded into
 * the store brings back the form together with its audit message.
 */
package com.ralveren.shs.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.UserApplyInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountCloseActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void applicationIsStoredAndShownAsPending() {
        AccountCloseActivity activity = open();
        // The form shows only after the screen has loaded the current request state from the
        // server.
        TestServer.await(() -> visible(activity, R.id.formView));
        ((TextView) activity.findViewById(R.id.message_text)).setText(" 不再使用 ");
        activity.findViewById(R.id.save_button).performClick();
        // Waits until the switch is complete, with the submitted view shown and the form hidden.
        TestServer.await(() -> visible(activity, R.id.submittedView) && !visible(activity, R.id.formView));
        Store.User user = server.getStore().user(1);
        assertNotNull(user.apply);
        // The message was typed with spaces around it and is stored trimmed.
        assertEquals("不再使用", user.applyMessage);

        // A fresh screen reads the state back from the server, so the pending view here comes from
        // the stored request.
        AccountCloseActivity reopened = open();
        TestServer.await(() -> visible(reopened, R.id.submittedView));
        assertEquals(View.GONE, reopened.findViewById(R.id.formView).getVisibility());
        // A pending request shows no audit text.
        assertEquals(View.GONE, reopened.findViewById(R.id.auditText).getVisibility());
    }

    @Test
    public void rejectedApplicationShowsTheAuditMessageAndTheForm() {
        UserApplyInfo apply = new UserApplyInfo();
        // AuditStatus -1 is the value this test uses for a rejected request.
        apply.AuditStatus = -1;
        apply.AuditMessage = "账号仍有未完成的约拍";
        server.getStore().user(1).apply = apply;

        AccountCloseActivity activity = open();
        TestServer.await(() -> visible(activity, R.id.formView));
        TextView audit = activity.findViewById(R.id.auditText);
        assertEquals(View.VISIBLE, audit.getVisibility());
        // The audit line is a fixed label followed by AuditMessage.
        assertEquals("处理结果：账号仍有未完成的约拍", audit.getText().toString());
    }

    private static AccountCloseActivity open() {
        return Robolectric.buildActivity(AccountCloseActivity.class).setup().get();
    }

    private static boolean visible(AccountCloseActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
