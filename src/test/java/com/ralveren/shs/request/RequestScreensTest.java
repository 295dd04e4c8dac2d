/*
 * Robolectric tests of the yuepai request screens against the stub server, whose store is seeded
 * with one request, 421, sent by xiaoming to xiaohong's post. sendRequest drives DoRequestActivity
 * for a given post, fee and message, and openRequest opens a request's detail screen with the args
 * type that screen reads. Tests switch users with TestServer.signIn and poll with TestServer.await
 * or awaitText until server data shows. They then check both the screens and the store, covering
 * sending, listing for both sides, server refusals, accepting, cancelling, and a paid request
 * refunded on rejection.
 */
package com.ralveren.shs.request;

import static com.ralveren.shs.testing.TestViews.awaitText;
import static com.ralveren.shs.testing.TestViews.find;
import static com.ralveren.shs.testing.TestViews.shows;
import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Optional;
import com.ralveren.shs.R;
import com.ralveren.shs.about.AboutYuepaiDoRequestActivity;
import com.ralveren.shs.common.args.MyRequestArgs;
import com.ralveren.shs.common.args.PayArgs;
import com.ralveren.shs.common.args.RequestArgs;
import com.ralveren.shs.common.args.YuepaiDetailArgs;
import com.ralveren.shs.pay.PayActivity;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;
import com.ralveren.shs.tools.args.DoRequestArgs;
import com.ralveren.shs.user.UserEditContactsActivity;
import com.ralveren.shs.yuepai.DoRequestActivity;
import com.ralveren.shsdata.models.ThreadWxInfo;
import com.ralveren.shsdata.types.FeeType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aSentRequestIsListedForBothSides() throws Exception {
        // Before any signIn call, the request list finishes itself at once.
        assertTrue(Robolectric.buildActivity(MyRequestsActivity.class).setup().get().isFinishing());

        TestServer.signIn("ajie");
        // ajie asks for post 111 with no fee; the fee line shows the title that FeeType gives
        // "free".
        DoRequestActivity send = sendRequest(111, "free", 0, "周六有空吗");
        assertEquals("希望互免", text(send, R.id.fee_description));
        TestServer.await(send::isFinishing);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // The screen reports success to its caller through the "success" extra of its result.
        assertTrue(shadowOf(send).getResultIntent().getBooleanExtra("success", false));
        FragmentActivity sender = Robolectric.buildActivity(RequestsCenterActivity.class).setup().get();
        // Fragment 1 of the requests center is the sent list; fragment 0, used below, is the
        // incoming list.
        View sent = sender.getSupportFragmentManager().getFragments().get(1).getView();
        TestServer.await(() -> shows(sent, "周末找摄影师拍古风"));
        // The sent row shows the post owner's name and the sent status.
        assertEquals("小红 · 已发送", text(sent, R.id.row_text));

        TestServer.signIn("xiaohong");
        FragmentActivity owner = Robolectric.buildActivity(RequestsCenterActivity.class).setup().get();
        View incoming = owner.getSupportFragmentManager().getFragments().get(0).getView();
        // xiaohong now has two incoming requests: the seeded one and ajie's new one.
        TestServer.await(() -> shows(incoming, "周六有空吗") && shows(incoming, "你好，想约拍"));
        ((View) find(incoming, "周六有空吗").getParent()).performClick();
        // Clicking the row opens the incoming detail for the new request, which the store appended
        // at index 1 after the seeded one.
        Intent detail = shadowOf(owner).getNextStartedActivity();
        assertEquals(IncomingRequestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(server.getStore().requests.get(1).id, RequestArgs.fromIntent(detail).requestId);
        // The post's own request list also shows ajie's message.
        awaitText(open(YuepaiDetailRequestsActivity.class, new YuepaiDetailArgs() {{ yuepaiID = 111; }}), "周六有空吗");
    }

    @Test
    public void theServerRefusesAnOwnRepeatedOrMembersOnlyRequestAndAnEmptyMessageIsNotSent() throws Exception {
        TestServer.signIn("xiaoming");
        // Post 112 is xiaoming's own and carries a 300 fee; the fee line joins the pay title and
        // the amount.
        DoRequestActivity own = sendRequest(112, "pay", 300, "我自己的");
        assertEquals("愿意付费 300元", text(own, R.id.fee_description));
        // Each refusal arrives from the server as a toast, hence the waits, and the screens stay
        // open.
        TestServer.await(() -> "不能向自己的约拍发送请求".equals(ShadowToast.getTextOfLatestToast()));
        // xiaoming already has request 421 on post 111.
        DoRequestActivity again = sendRequest(111, "free", 0, "再问一次");
        TestServer.await(() -> "已经发送过请求了".equals(ShadowToast.getTextOfLatestToast()));
        // A members-only post refuses ajie, whose VIP has ended.
        server.getStore().yuepais.get(1).RequireRoles = "vip";
        TestServer.signIn("ajie");
        // Same post and fee as xiaoming's attempt, now sent by ajie.
        DoRequestActivity nonMember = sendRequest(112, "pay", 300, "想约");
        TestServer.await(() -> "对方要求会员才能请求".equals(ShadowToast.getTextOfLatestToast()));
        // A blank message is caught on the screen before any call, so its toast can be read at
        // once without waiting.
        DoRequestActivity empty = sendRequest(111, "free", 0, "  ");
        assertEquals(empty.getString(R.string.message_required_request_message), ShadowToast.getTextOfLatestToast());
        assertFalse(own.isFinishing() || again.isFinishing() || nonMember.isFinishing() || empty.isFinishing());
        // Only the seeded request remains, so none of the four attempts was stored.
        assertEquals(1, server.getStore().requests.size());

        // The contacts and about rows each open their own screen.
        empty.findViewById(R.id.my_contacts_row).performClick();
        assertEquals(UserEditContactsActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        empty.findViewById(R.id.about_row).performClick();
        assertEquals(AboutYuepaiDoRequestActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOwnerAcceptsAndTheSenderSeesIt() throws Exception {
        TestServer.signIn("xiaohong");
        // As the post's owner, xiaohong opens the seeded request, which starts out pending.
        Activity incoming = openRequest(IncomingRequestDetailActivity.class, 421);
        awaitText(incoming, "待处理");
        assertTrue(shows(incoming, "小明") && shows(incoming, "你好，想约拍") && shows(incoming, "希望互免"));
        // The right button accepts; after that the store holds "received" and the answer buttons
        // are hidden.
        incoming.findViewById(R.id.right_button).performClick();
        awaitText(incoming, "已接受");
        assertEquals("received", server.getStore().requests.get(0).status);
        assertEquals(View.GONE, incoming.findViewById(R.id.footer_buttons).getVisibility());

        TestServer.signIn("xiaoming");
        Activity mine = openRequest(MyRequestDetailActivity.class, 421);
        // The sender's view shows the acceptance, and the transaction log ends with the owner's
        // accept entry.
        awaitText(mine, "对方已接受");
        assertTrue(shows(mine, "小红"));
        assertTrue(text(mine, R.id.request_transactions).endsWith("小红 已接受"));
        // The older detail screen reads the same request and shows the received description.
        Activity old = openRequest(MyRequestDetailActivityOld.class, 421);
        TestServer.await(() -> text(old, R.id.request_status_description).equals(old.getString(R.string.request_status_received_description)));
        assertTrue(shows(old, "你好，想约拍"));
    }

    @Test
    public void theSenderCancelsBeforeAnAnswer() throws Exception {
        TestServer.signIn("xiaoming");
        Activity old = openRequest(MyRequestDetailActivityOld.class, 421);
        // The cancel button shows only once the pending request has loaded.
        TestServer.await(() -> old.findViewById(R.id.left_button).getVisibility() == View.VISIBLE);
        // Cancelling asks for confirmation, and the dialog's positive button is pressed next.
        old.findViewById(R.id.left_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The description switches to the cancelled text once the server has stored the
        // "cancelled" status.
        TestServer.await(() -> text(old, R.id.request_status_description).equals(old.getString(R.string.request_status_cancelled_description)));
        assertEquals("cancelled", server.getStore().requests.get(0).status);

        // Once cancelled it is no longer the owner's to answer.
        TestServer.signIn("xiaohong");
        Activity incoming = openRequest(IncomingRequestDetailActivity.class, 421);
        awaitText(incoming, "对方已取消");
        assertEquals(View.GONE, incoming.findViewById(R.id.footer_buttons).getVisibility());
    }

    @Test
    public void aFeeIsPaidFromTheRequestAndRefundedOnRejection() throws Exception {
        // Post 111 (store index 0) is changed to a "want" fee of 200, and ajie is given a balance
        // of 500 to pay it.
        ThreadWxInfo post = server.getStore().yuepais.get(0);
        post.PayType = "want";
        post.PayFee = Optional.of(200);
        TestServer.signIn("ajie");
        server.getStore().user(4).accountMoney = 500;
        DoRequestActivity send = sendRequest(111, "want", 200, "想约");
        TestServer.await(send::isFinishing);
        // The new request follows the seeded one, at index 1.
        int requestId = server.getStore().requests.get(1).id;

        Activity mine = openRequest(MyRequestDetailActivity.class, requestId);
        awaitText(mine, "200元");
        // The right button on the sender's screen opens payment with the request id as a string
        // payId.
        mine.findViewById(R.id.right_button).performClick();
        Intent payIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(String.valueOf(requestId), PayArgs.fromIntent(payIntent).payId);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        TestServer.await(() -> text(pay, R.id.pay_title).equals("约拍：周末找摄影师拍古风"));
        pay.findViewById(R.id.pay_button).performClick();
        // Paying moves the request to "paid" and takes the fee from ajie: 500 - 200 = 300.
        TestServer.await(() -> server.getStore().requests.get(1).status.equals("paid"));
        assertEquals(300, server.getStore().user(4).accountMoney);

        TestServer.signIn("xiaohong");
        Activity incoming = openRequest(IncomingRequestDetailActivity.class, requestId);
        awaitText(incoming, "对方已支付");
        // The owner rejects with the left button; the store then shows "rejected", and ajie's
        // balance is back to 300 + 200 = 500.
        incoming.findViewById(R.id.left_button).performClick();
        awaitText(incoming, "已拒绝");
        assertEquals("rejected", server.getStore().requests.get(1).status);
        assertEquals(500, server.getStore().user(4).accountMoney);
    }

    private static DoRequestActivity sendRequest(int threadId, String feeType, int feeAmount, String message) {
        DoRequestArgs args = new DoRequestArgs();
        args.threadId = threadId;
        // The fee text comes from FeeType.getTitle, and the screen shows it in fee_description.
        args.feeDescription = FeeType.getTitle(feeType);
        args.feeType = feeType;
        args.feeAmount = feeAmount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoRequestActivity.class);
        args.applyTo(intent);
        DoRequestActivity activity = Robolectric.buildActivity(DoRequestActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.request_message)).setText(message);
        // Saves without waiting, so each caller decides whether to await a toast, the finish, or
        // nothing.
        activity.findViewById(R.id.save_button).performClick();
        return activity;
    }

    private static Activity openRequest(Class<? extends Activity> screen, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The incoming screen reads RequestArgs and the sender's screens read MyRequestArgs, so
        // the id is written with the args type the target reads.
        if (screen == IncomingRequestDetailActivity.class) {
            new RequestArgs() {{ requestId = id; }}.applyTo(intent);
        } else {
            new MyRequestArgs() {{ requestId = id; }}.applyTo(intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Activity open(Class<? extends Activity> screen, YuepaiDetailArgs args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Screens scoped to a post read its id from YuepaiDetailArgs.
        args.applyTo(intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
