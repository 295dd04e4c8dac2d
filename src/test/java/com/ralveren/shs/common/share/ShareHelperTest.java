package com.ralveren.shs.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.ralveren.shs.R;
import com.ralveren.shs.ShareActivity;
import com.ralveren.shs.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    @Test
    public void aPayloadGoesToTheChosenTarget() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ShareHelper helper = ShareHelper.create(activity,
                new ShareHelper.SharePayload("http://127.0.0.1:1/t/1", "标题", "说明", "http://127.0.0.1:1/none.jpg"));

        assertEquals("微信分享失败", answerOf(helper, R.id.share_wechat));
        assertEquals("分享失败", answerOf(helper, R.id.share_weibo));
    }

    private static String answerOf(ShareHelper helper, int target) {
        ShadowToast.reset();
        helper.share();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(target).performClick();
        assertFalse(panel.isShowing());
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
