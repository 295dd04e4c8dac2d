/*
 * Drives the yuepai publishing form from start to finish under Robolectric, against the test
 * server that ServerRule holds. The test first checks that saving is refused until the message,
 * the fee type and the fee amount are each filled in turn. It then publishes with two picked
 * photos and reopens the post from its owner's detail screen to edit it. Finally it follows the
 * link to the post's requests. The private helpers read the server's store directly to check what
 * was saved, and refusal clicks save and returns the toast that click raised.
 */
package com.ralveren.shs.yuepai;

import static com.ralveren.shs.testing.TestViews.clickActionButton;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.common.args.YuepaiDetailArgs;
import com.ralveren.shs.request.YuepaiDetailRequestsActivity;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void publishesAYuepaiAfterTheFormChecksAndEditsIt() throws Exception {
        // These two installed files become the picker's answer at the receiveResult step below,
        // which is why the saved post is expected to have 2 photos.
        String[] photos = TestMedia.install("p1.png", "p2.png").toArray(new String[0]);
        TestServer.signIn("xiaoming");
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();

        // Each refusal names the first empty field, so the order of these steps matters: the
        // message is set, then the fee type, and only then does the amount become the missing
        // field.
        assertEquals("请输入约拍说明", refusal(publish));
        ((EditText) publish.findViewById(R.id.yuepai_publish_message)).setText("周末外拍，付费约模特");
        assertEquals("请设置约拍费用", refusal(publish));
        publish.findViewById(R.id.yuepai_fee_type_row).performClick();
        // Item 1 of the fee-type dialog is the type whose post is later saved with PayType "pay";
        // choosing it is what makes the fee row visible.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        View feeRow = publish.findViewById(R.id.yuepai_fee_row);
        assertEquals(View.VISIBLE, feeRow.getVisibility());
        assertEquals("请输入费用金额", refusal(publish));
        ((EditText) feeRow.findViewById(R.id.row_input)).setText("200");

        GridView grid = publish.findViewById(R.id.photo_gallery);
        // Clicking cell 0 of the gallery starts the photo picker for a result, and the picked
        // paths come back through the "choosedFiles" extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("choosedFiles", photos));
        clickActionButton(publish, R.id.action_save);
        // Saving runs in the background, so the test polls until the activity finishes; the detail
        // screen it starts carries the new thread id.
        TestServer.await(publish::isFinishing);
        int threadId = DetailArgs.fromIntent(shadowOf(publish).getNextStartedActivity()).threadId;
        ThreadWxInfo created = yuepai(threadId);
        assertEquals("周末外拍，付费约模特", created.Message);
        assertEquals("110100", created.LocationCode);
        assertEquals("pay", created.PayType);
        assertEquals(200, (int) created.PayFee.get());
        // The post's owner is expected to be the user signed in above as "xiaoming", whose id is 1
        // in the test store.
        assertEquals(1, created.UserID);
        assertEquals(2, photoCount(threadId));

        // The owner's detail edits the post in place of a request, and opens its requests.
        DetailActivity detail = DetailActivityTest.open(threadId);
        assertEquals(View.GONE, detail.findViewById(R.id.yuepai_request_button).getVisibility());
        detail.findViewById(R.id.yuepai_edit_button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PublishActivity edit = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        EditText message = edit.findViewById(R.id.yuepai_publish_message);
        TestServer.await(() -> message.getText().toString().equals("周末外拍，付费约模特"));
        GridView editGrid = edit.findViewById(R.id.photo_gallery);
        // Three cells means the two saved photos plus cell 0, the add cell clicked earlier, so
        // child 1 is the first photo.
        assertEquals(3, editGrid.getAdapter().getCount());
        // The post's photos show, loaded from the server.
        TestServer.await(() -> editGrid.getChildCount() == 3 && ((ImageView) editGrid.getChildAt(1)).getDrawable() != null);
        message.setText("周末外拍，改到周日");
        clickActionButton(edit, R.id.action_save);
        TestServer.await(edit::isFinishing);
        // In edit mode the form returns the thread id as "updatedThreadID" rather than opening a
        // new detail screen.
        assertEquals(threadId, shadowOf(edit).getResultIntent().getIntExtra("updatedThreadID", 0));
        assertEquals("周末外拍，改到周日", yuepai(threadId).Message);
        // The count stays at 2: editing only the message keeps the photos already attached.
        assertEquals(2, photoCount(threadId));
        // Robolectric does not pass results between activities, so the edit form's result is
        // handed to the detail screen by hand with the intent that started the edit.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TestServer.await(() -> text(detail, R.id.thread_message).equals("周末外拍，改到周日"));

        detail.findViewById(R.id.yuepai_requests_button).performClick();
        Intent requests = shadowOf(detail).getNextStartedActivity();
        assertEquals(YuepaiDetailRequestsActivity.class.getName(), requests.getComponent().getClassName());
        assertEquals(threadId, YuepaiDetailArgs.fromIntent(requests).yuepaiID);
    }

    private ThreadWxInfo yuepai(int threadId) {
        // The check reads the server's store directly rather than going through the app, holding
        // the store's monitor while it looks the post up.
        synchronized (server.getStore()) {
            return Store.find(server.getStore().yuepais, thread -> thread.ThreadID == threadId);
        }
    }

    private int photoCount(int threadId) {
        synchronized (server.getStore()) {
            return server.getStore().photosOf(threadId).size();
        }
    }

    private static String refusal(Activity activity) {
        // The toast record is cleared first, so a toast left over from an earlier click is not
        // returned when this click shows none.
        ShadowToast.reset();
        clickActionButton(activity, R.id.action_save);
        return ShadowToast.getTextOfLatestToast();
    }
}
