/*
 * Tests the money screens for seeded users against a server started for each test: the account
 * balance and deposit, the daily check-in that adds coins and its transaction records, and the
 * one-time free VIP package. Each test signs a user in, builds a screen, and waits for the
 * server's answer to reach the views. It then checks the store, so a second screen built
 * afterwards must show the state that the server already saved.
 */
package com.ralveren.shs.user;

import static com.ralveren.shs.testing.TestViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.ralveren.shs.R;
import com.ralveren.shs.testing.ServerRule;
import com.ralveren.shs.testing.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void accountShowsTheServersBalanceAndDeposit() throws Exception {
        TestServer.signIn("xiaoming");
        Activity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // xiaoming's balance is 500 with no deposit, so the deposit row stays hidden.
        TestServer.await(() -> text(account, R.id.account_text).equals("500元"));
        assertEquals(View.GONE, account.findViewById(R.id.security_account_container).getVisibility());

        // Signing in again switches the user for the next screen; xiaohong has a 0 balance and a
        // 500 deposit, so the deposit row is shown.
        TestServer.signIn("xiaohong");
        Activity other = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TestServer.await(() -> text(other, R.id.security_account_text).equals("500元"));
        assertEquals("0元", text(other, R.id.account_text));
        assertEquals(View.VISIBLE, other.findViewById(R.id.security_account_container).getVisibility());
    }

    @Test
    public void checksInOnceADayForCoins() throws Exception {
        TestServer.signIn("xiaoming");
        Activity clock = Robolectric.buildActivity(DayClockActivity.class).setup().get();
        View button = clock.findViewById(R.id.clock_button);
        // The button appears only after the server reports that the user has not checked in today.
        TestServer.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        TestServer.await(() -> text(clock, R.id.error_text).equals("今天已签到了"));
        assertEquals(View.GONE, button.getVisibility());
        // User 1's coins are 15 after checking in, and the coin screen below lists the check-in as
        // "+5".
        assertEquals(15, server.getStore().user(1).coins);

        // A second screen on the same day starts out already checked in, with no button and the
        // coins still at 15.
        Activity again = Robolectric.buildActivity(DayClockActivity.class).setup().get();
        TestServer.await(() -> text(again, R.id.error_text).equals("今天已签到了"));
        assertEquals(View.GONE, again.findViewById(R.id.clock_button).getVisibility());
        assertEquals(15, server.getStore().user(1).coins);

        Activity coins = Robolectric.buildActivity(CoinAccountActivity.class).setup().get();
        TestServer.await(() -> text(coins, R.id.coin_text).equals("15"));
        assertEquals("每日签到  +5", text(((ListView) coins.findViewById(R.id.list_view)).getChildAt(0), android.R.id.text1));

        coins.findViewById(R.id.transactions_button).performClick();
        // Robolectric only records started activities, so the transactions screen is built from
        // the intent that the button started.
        Activity transactions = Robolectric.buildActivity(CoinAccountTransactionsActivity.class, shadowOf(coins).getNextStartedActivity()).setup().get();
        TestServer.await(() -> {
            // The first pager page is taken as the income list; it is null until the pager adds
            // it, and the wait ends when it shows exactly the one check-in row.
            ListView income = (ListView) ((ViewPager) transactions.findViewById(R.id.viewpager)).getChildAt(0);
            return income != null && income.getChildCount() == 1 && text(income.getChildAt(0), android.R.id.text1).equals("每日签到  +5");
        });
    }

    @Test
    public void freeVipPackageIsClaimedOnce() throws Exception {
        // kefu is user 3 in the store, whose vipName the claim sets to "vip_month".
        TestServer.signIn("kefu");
        Activity take = Robolectric.buildActivity(VIPTakeActivity.class).setup().get();
        View button = take.findViewById(R.id.clock_button);
        TestServer.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        TestServer.await(() -> text(take, R.id.error_text).equals("领取成功"));
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("vip_month", server.getStore().user(3).vipName);

        Activity again = Robolectric.buildActivity(VIPTakeActivity.class).setup().get();
        // A second screen reports the package as already claimed and hides the button.
        TestServer.await(() -> text(again, R.id.error_text).equals("已经领取过了"));
        assertEquals(View.GONE, again.findViewById(R.id.clock_button).getVisibility());
    }
}
