/*
 * Robolectric test of the pai publish screen, run as xiaohong (user 2). It fills in the message
 * and first tries to save without a photo. It then adds a photo by answering the picker's
 * started-for-result intent with a path installed by TestMedia, and saves again. The new pai and
 * its photo are checked directly in the stub server's store.
 */
package com.ralveren.shs.pai;

import static com.ralveren.shs.testing.TestViews.clickActionButton;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.TestMedia;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shsdata.models.ThreadPaiInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaohong");

    @Test
    public void publishesAPaiWithItsPhotoAndRefusesOneWithout() throws Exception {
        String photo = TestMedia.install("p3.png").get(0);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.yuepai_publish_message)).setText("新的自拍");
        int before = server.getStore().pais.size();

        // With no photo chosen, the save is refused on the screen with a toast, so nothing is sent
        // to the server.
        clickActionButton(publish, R.id.action_save);
        assertEquals("没有选择照片", ShadowToast.getTextOfLatestToast());

        GridView grid = publish.findViewById(R.id.photo_gallery);
        // Cell 0 of the grid starts the photo picker, and the result is fed back with the chosen
        // path under the "choosedFiles" extra.
        grid.getAdapter().getView(0, null, grid).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("choosedFiles", new String[]{photo}));
        // The picked photo adds a cell, which brings the grid to two.
        assertEquals(2, grid.getAdapter().getCount());

        clickActionButton(publish, R.id.action_save);
        // The screen finishes only after the save has gone through.
        TestServer.await(publish::isFinishing);
        // Reads under the store's monitor, so the list and photo lookups are not interleaved with
        // other code that locks the store.
        synchronized (server.getStore()) {
            assertEquals(before + 1, server.getStore().pais.size());
            // The new pai is appended, so it sits at the index equal to the old size; UserID 2 is
            // xiaohong.
            ThreadPaiInfo created = server.getStore().pais.get(before);
            assertEquals("新的自拍", created.Message);
            assertEquals(2, created.UserID);
            assertEquals(1, server.getStore().photosOf(created.ThreadID).size());
        }
    }
}
