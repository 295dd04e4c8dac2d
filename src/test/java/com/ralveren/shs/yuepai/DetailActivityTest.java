/*
 * Opens the detail screen of post 112 from the stub server and checks the fields it shows, the
 * failure toast each share target gives, and the fee arguments the request button passes to
 * DoRequestActivity.
 */
package com.ralveren.shs.yuepai;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ralveren.shs.R;
import com.ralveren.shs.common.args.DetailArgs;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.tools.args.DoRequestArgs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsThePostAndEachShareTargetAnswers() {
        DetailActivity activity = open(112);
        assertEquals("小明", text(activity, R.id.user_title));
        assertEquals("北京约模特拍街景，付费", text(activity, R.id.thread_message));
        assertEquals("地区：北京市", text(activity, R.id.yuepai_location));
        assertEquals("费用：愿意付费 300元", text(activity, R.id.yuepai_fee));
        assertEquals("要求：不限", text(activity, R.id.yuepai_require));

        // Each target gets a freshly opened share panel, so one target's answer cannot affect the
        // next.
        assertEquals("微信分享失败", answerOf(activity, R.id.share_wechat));
        assertEquals("微信分享失败", answerOf(activity, R.id.share_wechat_moments));
        assertEquals("分享失败：未安装QQ", answerOf(activity, R.id.share_qq));
        assertEquals("分享失败：未安装QQ空间", answerOf(activity, R.id.share_qzone));
        assertEquals("分享失败", answerOf(activity, R.id.share_weibo));
        assertEquals("分享失败", answerOf(activity, R.id.share_weibo_multi));
    }

    @Test
    public void theRequestButtonOpensTheRequestFormWithThePostsFee() {
        DetailActivity detail = open(112);
        detail.findViewById(R.id.yuepai_request_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DoRequestActivity.class.getName(), next.getComponent().getClassName());
        DoRequestArgs args = DoRequestArgs.fromIntent(next);
        assertEquals(112, args.threadId);
        // The fee type, amount and description come from the post.
        assertEquals("pay", args.feeType);
        assertEquals(300, args.feeAmount);
        assertEquals("愿意付费", args.feeDescription);
    }

    /**
     * Returns only after the thread info has loaded, so callers can read the screen at once.
     */
    public static DetailActivity open(int threadId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        DetailArgs args = new DetailArgs();
        args.threadId = threadId;
        args.applyTo(intent);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        TestServer.await(() -> activity.getThreadInfo() != null);
        return activity;
    }

    private static String answerOf(DetailActivity activity, int target) {
        // Clearing toasts first makes the wait below see only the toast from this target.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The latest dialog is taken as the share panel just opened.
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(target).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
