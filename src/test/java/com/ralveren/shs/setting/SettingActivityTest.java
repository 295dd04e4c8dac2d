/*
 * Checks that the settings screen's about row and customer-service row each start their page, by
 * clicking the row and reading the intent Robolectric recorded for the next started activity.
 */
package com.ralveren.shs.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ralveren.shs.R;
import com.ralveren.shs.about.AboutActivity;
import com.ralveren.shs.about.AboutWechatCustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void rowsOpenTheAboutAndCustomerServicePages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_about).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only the intent from that click.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.setting_wechat_custom).performClick();
        assertEquals(AboutWechatCustomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
