/*
 * Tests MainActivity as the shell around the game page: retrying after a load error, rewarded ads,
 * role reports and the calls the page makes through its bridge. Every test starts the game fresh.
 * When lastJs still equals GAME_URL, nothing was sent to the page since it loaded, and several
 * assertions rely on that to show that a call did nothing.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.standin.analytics.Analytics;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameShellTest extends AppTest {
    /**
     * The handler answers every method with the parsed Uri, so only getUrl gives a usable value.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
            new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void opensTheGameAndRetriesAfterAnError() {
        startGame();
        assertTrue(main.GAME_URL.startsWith(main.GAME_BASE_URL));
        assertEquals(main.GAME_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loginBtn).getVisibility());

        // An error on a resource other than GAME_URL brings no dialog. Loading about:blank next
        // makes the reload to GAME_URL, triggered by the dialog's retry button, visible as a
        // change in the last URL.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request("https://cdn.example/a.png"), null);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        web.loadUrl("about:blank");
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request(main.GAME_URL), null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.GAME_URL, lastJs());
    }

    @Test
    public void rewardedAdPaysTheRewardOnlyForALoadedAd() {
        startGame();
        // Showing a unit that was never loaded sends nothing. After justLoadingAd for the same
        // unit, showing it sends awardVideoPlayed.
        main.showAd("");
        assertEquals(main.GAME_URL, lastJs());
        main.justLoadingAd("unit-1");
        // Called only to idle the looper so that the load finishes before the ad is shown.
        lastJs();
        main.showAd("unit-1");
        assertEquals("javascript:awardVideoPlayed()", lastJs());
    }

    @Test
    public void anAdClosedBeforeItsRewardIsLoadedAnew() {
        startGame();
        // This switch is static, so the finally block resets it; otherwise it would leak into
        // later tests. The second showAd pays without any justLoadingAd, which shows that the
        // closed ad was loaded again.
        RewardedAd.setClosedBeforeRewardForTest(true);
        try {
            main.showAd("unit-2");
            assertEquals(main.GAME_URL, lastJs());
        } finally {
            RewardedAd.setClosedBeforeRewardForTest(false);
        }
        main.showAd("unit-2");
        assertEquals("javascript:awardVideoPlayed()", lastJs());
    }

    @Test
    public void roleReportsReachTheServerAndAnalytics() {
        startGame();
        main.callRoleReport("{\"actorID\":\"r7\",\"srvid\":\"s1\",\"rolename\":\"Ann\",\"level\":\"3\","
            + "\"entryname\":\"S1\",\"vip\":\"0\",\"type\":3}");
        // Role reports reach the server asynchronously, so the test waits for them.
        waitFor("role on the server", () -> server.roles().stream().anyMatch(r -> "r7".equals(r.get("roleId"))));
        assertTrue(Analytics.events().contains("af_login"));
        int roles = server.roles().size();
        main.callRoleReport("{\"actorID\":\"r8\"}");
        main.callIsNewRoleReport("");
        // The empty new-role report still logs af_complete_registration as the latest event.
        assertEquals("af_complete_registration", Analytics.events().get(Analytics.events().size() - 1));
        assertEquals(roles, server.roles().size());
    }

    @Test
    public void jsBridgeAnswersThePage() {
        startGame();
        main.jsCallAndroidArgs("{\"pp1\":\"5%\"}");
        assertEquals("javascript:javacalljs({\"pp1\":\"5\\u0025\"})", lastJs());
        main.checkNotch();
        assertEquals("javascript:notchCallback(false)", lastJs());
        main.joninFacebook("12345");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("12345"));
        // Back shows a confirmation dialog instead of closing the game.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(!main.isFinishing());
    }
}
