/*
 * Checks which share rows each screen's share panel hides, and that every row it shows gives a
 * visible answer when clicked. The helper walks the panel's rows once, collecting the ids of
 * hidden rows and clicking each visible one. The expected lists name only the hidden rows, so any
 * row that becomes hidden or shown changes the result.
 */
package com.ralveren.shs.common.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.topic.TopicDetailActivity;
import com.ralveren.shs.topic.TopicDetailActivityTest;
import com.ralveren.shs.yuepai.DetailActivity;
import com.ralveren.shs.yuepai.DetailActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aScreensPanelShowsOnlyTheTargetsItHandlesAndEachAnswers() {
        DetailActivity yuepai = DetailActivityTest.open(112);
        // The yuepai detail hides exactly these three rows; every other row is clicked and must
        // answer.
        assertEquals(Arrays.asList(R.id.share_qq_friends, R.id.share_other, R.id.share_download),
                hiddenOnceEachShownTargetAnswers(yuepai, () -> shadowOf(yuepai).clickMenuItem(R.id.action_share)));

        TopicDetailActivity topic = TopicDetailActivityTest.openTopic(301, "北京外拍");
        Toolbar toolbar = topic.findViewById(R.id.toolbar);
        // The topic screen opens the panel from its toolbar menu and hides only the download row.
        assertEquals(Arrays.asList(R.id.share_download),
                hiddenOnceEachShownTargetAnswers(topic, () -> toolbar.getMenu().performIdentifierAction(R.id.action_share, 0)));
    }

    /**
     * Opens the panel and clicks each row that it shows, each time waiting for its answer: a toast or
     * a started screen. Answers the ids of the rows that it hides.
     */
    private static List<Integer> hiddenOnceEachShownTargetAnswers(Activity activity, Runnable openPanel) {
        openPanel.run();
        // The rows are found as the parent of share_wechat, so every share row must sit in that
        // same container.
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).getParent();
        List<Integer> hidden = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Hidden rows are recorded and never clicked.
            if (row.getVisibility() != View.VISIBLE) {
                hidden.add(row.getId());
                continue;
            }
            // Clears the previous toast and started screens so that only this row's answer can
            // satisfy the wait below.
            ShadowToast.reset();
            shadowOf(activity).clearNextStartedActivities();
            openPanel.run();
            row.performClick();
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
        }
        return hidden;
    }
}
