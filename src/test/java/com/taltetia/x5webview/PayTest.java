/*
 * Tests the pay flow that starts when the page calls MainActivity.payReport. The flow runs through
 * the SDK's pay chooser, its web pay page and its order check service. Each payReport helper logs
 * in a new user, sets which answer the server gives, and sends the order. The outcome callbacks
 * (onPaySuccess, onPayCancel, onPayFailed) are found in the captured standard output, which is why
 * capture runs before every test. Analytics events are compared as counts before and after,
 * because the list already holds events from earlier tests.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.standin.analytics.Analytics;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.Pay129Activity;
import com.torrora.android.sdk.pay.CheckOrderStatusService;
import com.torrora.android.sdk.pay.activity.HWPayActivity;
import com.torrora.android.sdk.pay.activity.PayStartActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

public class PayTest extends AppTest {
    /**
     * A fresh buffer for each test instance, so printed sees only this test's output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream sysOut = System.out;

    @Before
    public void capture() {
        // Copies every byte into the buffer and also to the real output, so the console still
        // shows it. Autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                sysOut.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        // Restoring the stream keeps later tests from writing into this test's buffer.
        System.setOut(sysOut);
    }

    private boolean printed(String s) {
        return out.toString().contains(s);
    }

    private static long count(String event) {
        return Analytics.events().stream().filter(event::equals).count();
    }

    /** Logged in as a new user, the page asks to pay for order; the server answers with mode. */
    private void payReport(String order, String mode, boolean desc) {
        startGame();
        // The email comes from the order name, so each call logs in as its own account.
        loginAs(order + "@pay.example", "secret1");
        server.payMode = mode;
        main.payReport("{\"order\":\"" + order + "\",\"itemName\":\"Gems\",\"product_id\":\"gems100\",\"money\":0.99,"
            + "\"actorID\":\"r1\",\"srvid\":\"s1\",\"rolename\":\"Ann\",\"level\":\"3\",\"entryname\":\"S1\""
            + (desc ? ",\"desc\":\"100 gems\"}" : "}"));
    }

    /** The pay page closes: the order check runs (as the system would) until the page's callback prints what. */
    private String closeAndCheck(HWPayActivity pay, String what) {
        // Expects the pay page's layout to be a LinearLayout whose child 0 closes the page and
        // whose child 1 is the WebView.
        LinearLayout root = (LinearLayout) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        WebView page = (WebView) root.getChildAt(1);
        waitFor("pay page", () -> shadowOf(page).getLastLoadedUrl() != null);
        // The order number is whatever follows "orderNo=" in the page URL, and the server must
        // already know it.
        String orderNo = shadowOf(page).getLastLoadedUrl().split("orderNo=")[1];
        assertTrue(server.orders().contains(orderNo));
        // The order is marked paid only when success is expected. Otherwise the check finds it
        // unpaid, and po3 shows that this gives a cancel.
        if (what.startsWith("onPaySuccess")) {
            server.markPaid(orderNo);
        }
        assertTrue(root.getChildAt(0).performClick());
        assertTrue(pay.isFinishing());
        // Closing the page only queues CheckOrderStatusService with the order_number extra.
        // Robolectric records it without running it, so the test runs the service itself.
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(orderNo, check.getStringExtra("order_number"));
        Robolectric.buildService(CheckOrderStatusService.class, check).create().startCommand(0, 1);
        waitFor(what, () -> {
            // Each round moves the clock forward 100 ms, so the service's delayed checks come due
            // when waitFor idles the looper.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return printed(what);
        });
        return orderNo;
    }

    @Test
    public void chooserShowsTheServersPayTypesAndBackCancels() {
        long checkouts = count("fb_mobile_initiated_checkout");
        payReport("po1", "1", true);
        assertEquals(checkouts + 1, count("fb_mobile_initiated_checkout"));
        PayStartActivity start = next(PayStartActivity.class);
        LinearLayout rows = start.findViewById(R.id.tv_discountPayment);
        // In mode "1" the server offers two pay types, and they are added after the chooser opens.
        waitFor("pay types", () -> rows.getChildCount() == 2);
        start.onBackPressed();
        assertTrue(start.isFinishing());
        // Back cancels with the order number appended directly, for example onPayCancelpo1.
        assertTrue(printed("onPayCancelpo1"));
    }

    @Test
    public void webPayChecksTheOrderAfterThePageCloses() {
        payReport("po2", "1", true);
        PayStartActivity start = next(PayStartActivity.class);
        waitFor("pay types", () -> start.findViewById(R.id.tv_item_discount) != null);
        click(start, R.id.tv_item_discount);
        long purchases = count("fb_mobile_purchase");
        String orderNo = closeAndCheck(next(HWPayActivity.class), "onPaySuccess gems100");
        assertEquals(purchases + 1, count("fb_mobile_purchase"));
        // The finish report reaches the server after the success callback, so the test waits for
        // it.
        waitFor("finish report", () -> server.finishedOrders().contains(orderNo));

        payReport("po3", "4", true);
        next(PayStartActivity.class);
        closeAndCheck(next(HWPayActivity.class), "onPayCancelpo3");
    }

    @Test
    public void orderCheckRestartedWithoutAnIntentStopsItself() {
        CheckOrderStatusService check = Robolectric.buildService(CheckOrderStatusService.class).create().get();
        // A null intent is what the system passes when it restarts a sticky service; the service
        // then stops itself.
        check.onStartCommand(null, 0, 1);
        waitFor("the check to stop", () -> shadowOf(check).isStoppedBySelf());
    }

    @Test
    public void storesAnswerUnpaidAsFailed() {
        // BillingClient's response code is static, and this test does not reset it.
        BillingClient.setResponseCodeForTest(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        payReport("po4", "2", true);
        PayStartActivity start = next(PayStartActivity.class);
        // The Google Play failure finishes the chooser and prints "onPayFailed", the order and
        // "Google Play:", with two spaces.
        waitFor("Google Play", () -> printed("onPayFailed po4  Google Play:"));
        assertTrue(start.isFinishing());

        payReport("po5", "7", true);
        next(PayStartActivity.class);
        // In mode "7", Pay129Activity opens and finishes at once, printing a failure that names
        // OneStore.
        assertTrue(next(Pay129Activity.class).isFinishing());
        assertTrue(printed("onPayFailed po5  OneStore:"));
    }

    @Test
    public void payReportMissingAFieldSendsNothing() {
        long checkouts = count("fb_mobile_initiated_checkout");
        payReport("po6", "1", false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(checkouts, count("fb_mobile_initiated_checkout"));
    }
}
