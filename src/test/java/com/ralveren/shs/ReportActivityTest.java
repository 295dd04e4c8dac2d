/*
 * Opens a seeded gallery's detail screen, picks the report item from its menu and builds the
 * report screen from the intent that started. It then checks that a submitted message reaches the
 * server's store with the gallery as its target, and that the screen closes itself when it gets no
 * intent.
 */
package com.ralveren.shs;

import static com.ralveren.shs.testing.TestViews.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ralveren.shs.gallery.DetailActivity;
import com.ralveren.shs.gallery.GalleriesTest;
import com.ralveren.shs.help.ReportActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.stubserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The report screen as a gallery's detail menu opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    @Test
    public void reportOfTheOpenedTargetIsStored() {
        DetailActivity gallery = GalleriesTest.openDetail(server, 102).get();
        menu(gallery).performIdentifierAction(R.id.action_report, 0);
        // The report screen gets the intent that the detail menu started, so its target comes from
        // the menu and not from the test.
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        ((TextView) activity.findViewById(R.id.message_text)).setText("广告");
        activity.findViewById(R.id.save_button).performClick();
        // Saving is asynchronous; the screen finishes only after the server has answered.
        TestServer.await(activity::isFinishing);
        Store.Report report = server.getStore().reports.get(0);
        assertEquals("gallery", report.type);
        // The target id is stored as text, so gallery 102 reads back as "102".
        assertEquals("102", report.id);
        assertEquals("广告", report.message);
    }

    @Test
    public void screenWithoutTargetCloses() {
        // Built with no intent, the screen has no target and finishes during setup.
        assertTrue(Robolectric.buildActivity(ReportActivity.class).setup().get().isFinishing());
    }
}
