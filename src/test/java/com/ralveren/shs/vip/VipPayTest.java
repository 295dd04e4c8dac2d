/*
 * Drives the VIP purchase flow: VIPJoinActivity lists plans and rights, picking a plan starts
 * PayActivity for a result, and that result is fed back so the VIP screen shows the new
 * membership. setUp builds the VIP screen for the rule's account, user 1, and openPay stores the
 * pay request in payIntent so a test can return the result against it. Balances and orders are set
 * and checked directly on the store's records.
 */
package com.ralveren.shs.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.ralveren.shs.R;
import com.ralveren.shs.data.pay.SessionState;
import com.ralveren.shs.pay.PayActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.testing.TestViews;
import com.ralveren.stubserver.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
    @Rule
    public final ServerRule server = new ServerRule("xiaoming");

    /**
     * Store record for user 1; tests change its balance directly and read its VIP name after
     * paying.
     */
    private Store.User xiaoming;
    private VIPJoinActivity vip;
    private Intent payIntent;

    @Before
    public void setUp() throws Exception {
        xiaoming = server.getStore().user(1);
        // Rebuilt before every test; a test that signs in as someone else builds its own.
        vip = Robolectric.buildActivity(VIPJoinActivity.class).setup().get();
    }

    @Test
    public void listsPlansAndRights() {
        RecyclerView plans = vip.findViewById(R.id.vip_list_view);
        RecyclerView rights = vip.findViewById(R.id.vip_right_list_view);
        // Plans must be visible with 2 rows and rights with 3 before any row is read.
        TestServer.await(() -> plans.getVisibility() == View.VISIBLE && plans.getChildCount() == 2 && rights.getChildCount() == 3);
        assertEquals("年度会员  298元", text(plans.getChildAt(1), 0));
        assertEquals("不限次数发起约拍请求", text(rights.getChildAt(1), 1));
        // The membership state stays hidden while the user is not a member.
        assertEquals(View.GONE, vip.findViewById(R.id.vip_state_container).getVisibility());
    }

    @Test
    public void depositJoinsWithoutPaying() throws Exception {
        TestServer.signIn("xiaohong");
        vip = Robolectric.buildActivity(VIPJoinActivity.class).setup().get();
        RecyclerView plans = vip.findViewById(R.id.vip_list_view);
        // This account sees 3 plans, the first a deposit option costing 0.
        TestServer.await(() -> plans.getChildCount() == 3);
        assertEquals("保证金开通会员  0元", text(plans.getChildAt(0), 0));
        plans.getChildAt(0).performClick();
        TextView title = vip.findViewById(R.id.vip_title_text);
        TestServer.await(() -> title.getText().toString().equals("月度会员"));
        assertEquals("vip_month", server.getStore().user(2).vipName);
        // No pay screen is started; the join happens on the server alone.
        assertNull(shadowOf(vip).getNextStartedActivity());
    }

    @Test
    public void planPaidFromBalanceMakesVip() {
        PayActivity pay = openPay(0);
        assertEquals("月度会员", TestViews.text(pay, R.id.pay_title));
        assertEquals("需支付：30元", TestViews.text(pay, R.id.pay_fee));
        // Child 1 of the balance row shows the balance.
        assertEquals("账户余额支付（余额500元）", text(pay.findViewById(R.id.local_account_pay_row), 1));

        pay.findViewById(R.id.pay_button).performClick();
        TestServer.await(pay::isFinishing);
        ShadowActivity result = shadowOf(pay);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("paysuccess", false));
        assertEquals("vip_month", xiaoming.vipName);
        // 500 minus the 30 price leaves 470.
        assertEquals(470, xiaoming.accountMoney);

        // Feeding the pay result back makes the VIP screen reload and show the plan.
        shadowOf(vip).receiveResult(payIntent, Activity.RESULT_OK, result.getResultIntent());
        TextView title = vip.findViewById(R.id.vip_title_text);
        TestServer.await(() -> title.getText().toString().equals("月度会员"));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_state_container).getVisibility());
    }

    @Test
    public void balanceThatDoesNotCoverThePlanIsRefused() throws Exception {
        // 100 is less than the 298 yearly plan at position 1.
        xiaoming.accountMoney = 100;
        PayActivity pay = openPay(1);
        View localRow = pay.findViewById(R.id.local_account_pay_row);
        assertEquals(View.VISIBLE, localRow.getVisibility());

        localRow.performClick();
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        // The row's fourth child stays hidden after the refused tap.
        assertEquals(View.GONE, ((ViewGroup) localRow).getChildAt(3).getVisibility());

        // The balance covers the monthly plan when its pay screen loads, and is spent before it pays.
        PayActivity month = openPay(0);
        // The balance drops after the screen loaded with 100, so only the server can refuse this
        // payment.
        xiaoming.accountMoney = 10;
        month.findViewById(R.id.pay_button).performClick();
        TestServer.await(() -> month.getString(R.string.message_action_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(month.isFinishing());
        assertEquals(10, xiaoming.accountMoney);
        // Two orders exist, one per opened pay screen, and neither is marked used.
        assertFalse(server.getStore().orders.get(0).IsUsed || server.getStore().orders.get(1).IsUsed);
    }

    @Test
    public void alipayAndWechatPayLeaveTheOrderUnpaid() {
        PayActivity pay = openPay(0);
        pay.findViewById(R.id.alipay_pay_row).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        // PayTask answers with failure until given another answer.
        TestServer.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        pay.findViewById(R.id.wechat_pay_row).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // WeChat pay closes its dialog without leaving a pending result, so nothing is paid.
        assertFalse(SessionState.hasPendingResult);
        assertFalse(pay.isFinishing());
        assertFalse(server.getStore().orders.get(0).IsUsed);
        assertNull(xiaoming.vipName);

        // After this answer the same Alipay path succeeds and the screen finishes with paysuccess.
        PayTask.answer("9000");
        pay.findViewById(R.id.alipay_pay_row).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        TestServer.await(pay::isFinishing);
        assertTrue(shadowOf(pay).getResultIntent().getBooleanExtra("paysuccess", false));
    }

    /**
     * Picks the plan at position in the VIP screen and opens the pay screen that it starts, once
     * the order has loaded.
     */
    private PayActivity openPay(int position) {
        RecyclerView plans = vip.findViewById(R.id.vip_list_view);
        // Waits for exactly 2 plans, so it works only for accounts shown two plans, such as user
        // 1.
        TestServer.await(() -> plans.getChildCount() == 2);
        plans.getChildAt(position).performClick();
        TestServer.await(() -> shadowOf(vip).peekNextStartedActivityForResult() != null);
        payIntent = shadowOf(vip).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The pay button is enabled once the order has loaded.
        TestServer.await(() -> pay.findViewById(R.id.pay_button).isEnabled());
        return pay;
    }

    /**
     * Returns the text of the row's child at that index, which must be a TextView.
     */
    private static String text(View row, int child) {
        return ((TextView) ((ViewGroup) row).getChildAt(child)).getText().toString();
    }
}
