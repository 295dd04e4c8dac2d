/*
 * Robolectric test of the pai list and detail screens against the stub server. It waits for the
 * list adapter to hold every pai in the store, then opens the first one through the intent that
 * the click queued. It waits for the detail screen's thread to load, checks its views, and checks
 * that sharing to QQ fails with a toast in the test environment.
 */
package com.ralveren.shs.pai;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaiScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theListShowsTheServersPostsAndOneOpensItsDetail() {
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list_view);
        TestServer.await(() -> listView.getAdapter().getCount() == server.getStore().pais.size());
        // Robolectric does not lay out the ListView, so populateItems creates its child views
        // before getChildAt(0) can be read.
        shadowOf(listView).populateItems();
        assertEquals("今天的自拍", text(listView.getChildAt(0), R.id.thread_message));

        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        // The detail screen fills its views only after the thread arrives, so this non-null check
        // gates the reads below.
        TestServer.await(() -> detail.getCurrentThreadInfo() != null);
        assertEquals("小红", text(detail, R.id.user_title));
        assertEquals("今天的自拍", text(detail, R.id.thread_message));
        // The first post has one photo, so the photo container holds one child view.
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.thread_photos)).getChildCount());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_friends).performClick();
        assertEquals("分享失败：未安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
