/*
 * Robolectric test of the publish chooser: each of its three rows must start the matching gallery,
 * yuepai or pai publish screen.
 */
package com.ralveren.shs.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralveren.shs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    @Test
    public void eachChoiceOpensItsPublishScreen() {
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertOpens(activity, R.id.publish_gallery, com.ralveren.shs.gallery.PublishActivity.class);
        assertOpens(activity, R.id.publish_yuepai, com.ralveren.shs.yuepai.PublishActivity.class);
        assertOpens(activity, R.id.publish_pai, com.ralveren.shs.pai.PublishActivity.class);
    }

    private static void assertOpens(PublishActivity activity, int rowId, Class<?> screen) {
        activity.findViewById(rowId).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the click
        // just made and not an earlier row's intent.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
