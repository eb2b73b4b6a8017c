/*
 * Tests the login screen's third-party sign-in buttons. SignInActivity answers in the place of
 * each provider. open sets which login types the server offers, starts the game and opens the
 * login screen. signIn clicks a provider button, types an account into the SignInActivity that
 * starts, and presses OK or Cancel. For Google, VK and TikTok the test passes the result back with
 * `result`; for Naver and TapTap the answer arrives without it. Success is read from the
 * loginCallback sent to the page, and failure from the latest dialog.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.standin.signin.SignInActivity;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.login.HWLoginActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ThirdLoginTest extends AppTest {
    /**
     * Indices of the OK and Cancel views in the sign-in's root layout; the account field is child
     * 1.
     */
    private static final int OK = 2, CANCEL = 3;
    /**
     * Replaced on every open, so each test that opens the screen twice works on the newest login
     * screen.
     */
    private HWLoginActivity login;

    private void open(String... types) {
        server.loginTypes = Arrays.asList(types);
        startGame();
        login = openLogin();
    }

    /** Clicks a provider button, types the account in the sign-in and presses OK or Cancel. */
    private SignInActivity signIn(int button, String account, int choice) {
        click(login, button);
        SignInActivity s = next(SignInActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(account);
        // Fails if the chosen view has no click listener.
        assertTrue(root.getChildAt(choice).performClick());
        return s;
    }

    /** The sign-in's result delivered to the login screen. */
    private void result(SignInActivity s) {
        // Robolectric does not deliver activity results by itself. receiveResult finds the request
        // code that s was started with and calls the login screen's onActivityResult with s's
        // result.
        shadowOf(login).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    private void loggedIn(String username) {
        waitForJs("loginCallback");
        assertTrue(lastJs().contains("\"username\":\"" + username + "\""));
        assertTrue(login.isFinishing());
    }

    private void error(String message) {
        // Called only to idle the looper so that the error dialog is shown before it is read.
        lastJs();
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleResultLogsInAndCancelDoesNot() {
        open("13", "8");
        result(signIn(R.id.ll_google_login, "", CANCEL));
        // After a cancel, the dialog is no longer showing, nothing is sent to the page and the
        // login screen stays open.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.GAME_URL, lastJs());
        assertFalse(login.isFinishing());
        result(signIn(R.id.ll_google_login, "gina", OK));
        loggedIn("gina");
        assertEquals("8", HWLoginActivity.loginType);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void vkAndTikTokResultsLogInOrShowTheError() {
        open("13", "14", "27");
        result(signIn(R.id.ib_vk, "", OK));
        // An empty account gives the "empty account" dialog, and the screen stays open for another
        // try.
        error("empty account");
        result(signIn(R.id.ib_vk, "4242", OK));
        loggedIn("14:4242");
        // Opened again because the first login finished the screen.
        open("13", "14", "27");
        result(signIn(R.id.ib_tiktok, "", OK));
        error("empty account");
        result(signIn(R.id.ib_tiktok, "tiko", OK));
        loggedIn("27:token-tiko");
    }

    @Test
    public void naverAnswersByCallback() {
        open("13", "9");
        // Naver needs no `result` call: its answer arrives by callback once OK is pressed.
        signIn(R.id.ib_naver, "nora", OK);
        loggedIn("nora");
        assertEquals("9", HWLoginActivity.loginType);
    }

    @Test
    public void tapTapSignsInOnceThenUsesTheStoredToken() {
        open("13", "21");
        signIn(R.id.ib_taptap, "tapa", OK);
        loggedIn("tapa");
        String first = lastJs();
        open("13", "21");
        click(login, R.id.ib_taptap);
        waitForJs("loginCallback");
        // The second TapTap login starts no sign-in activity and sends the page the same
        // loginCallback text as the first.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(first, lastJs());
    }
}
