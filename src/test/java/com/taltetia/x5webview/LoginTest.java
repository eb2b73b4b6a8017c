/*
 * Tests the SDK's email login screen as MainActivity opens it: a login that succeeds, one that
 * fails, the agreement checkbox, and leaving with back. Each test starts the game and fills the
 * form through AppTest's helpers. Outcomes are read from the latest alert dialog's message, from
 * whether the login button is clickable, and from the call last sent to the page.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.branefen.account.LoginTypeManager;
import com.torrora.android.sdk.login.HWLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {
    /**
     * View ids from the SDK's R class, not the app's.
     */
    private static final int EMAIL = com.torrora.android.sdk.R.id.et_email;
    private static final int PASSWORD = com.torrora.android.sdk.R.id.et_password;
    private static final int LOGIN = com.torrora.android.sdk.R.id.btn_login;

    private static String dialogText() {
        // Throws if no dialog has been shown yet, so it is only called after a click that shows
        // one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void accountLoginReachesThePageAndIsAnsweredAgainAtOnce() {
        startGame();
        HWLoginActivity login = loginAs("ann@example.com", "secret1");
        assertTrue(login.isFinishing());
        String uid = LoginTypeManager.INSTANCE.getUser().getUid();
        assertTrue(lastJs().contains("\"uid\":\"" + uid + "\""));
        assertTrue(lastJs().contains("\"username\":\"ann@example.com\""));
        // A successful login adds a second view to the activity's content.
        assertEquals(2, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());

        // about:blank clears the last URL, so the answer to the next request can be seen. When a
        // user is already logged in, showLoginBtn sends loginCallback with the same uid right
        // away, without a wait.
        web.loadUrl("about:blank");
        main.showLoginBtn();
        assertTrue(lastJs().startsWith("javascript:loginCallback({\"uid\":\"" + uid));
    }

    @Test
    public void wrongPasswordFailsAndFreesTheLoginButton() {
        startGame();
        server.addUser("bob@example.com", "secret1");
        HWLoginActivity login = openLogin();
        // A malformed email is rejected before any request is made, so the button stays clickable.
        type(login, EMAIL, "bob@example");
        type(login, PASSWORD, "secret1");
        click(login, LOGIN);
        assertEquals(login.getString(com.torrora.android.sdk.R.string.hw_error_email_invalid), dialogText());
        assertTrue(login.findViewById(LOGIN).isClickable());

        type(login, EMAIL, "bob@example.com");
        type(login, PASSWORD, "wrong12");
        click(login, LOGIN);
        // With a well-formed email, the button is disabled while the request runs and enabled
        // again once the server's error arrives.
        assertFalse(login.findViewById(LOGIN).isClickable());
        waitFor("the login button again", () -> login.findViewById(LOGIN).isClickable());
        assertEquals("Wrong email or password", dialogText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void uncheckedAgreementBlocksLoginAndIsRemembered() {
        startGame();
        server.addUser("cy@example.com", "secret1");
        main.showLoginBtn();
        HWLoginActivity login = next(HWLoginActivity.class);
        CheckBox agree = login.findViewById(com.torrora.android.sdk.R.id.cb_agree);
        // At the start of this test the agreement is unticked. Clicking login then shows the
        // agreement message and sends nothing.
        assertFalse(agree.isChecked());
        type(login, EMAIL, "cy@example.com");
        type(login, PASSWORD, "secret1");
        click(login, LOGIN);
        assertEquals(login.getString(com.torrora.android.sdk.R.string.sdk_agreement_content3), dialogText());
        assertTrue(login.findViewById(LOGIN).isClickable());
        agree.setChecked(true);
        // The screen is closed with the box ticked. The next login screen starts ticked, so the
        // choice is kept between screens.
        login.finish();

        main.showLoginBtn();
        HWLoginActivity again = next(HWLoginActivity.class);
        assertTrue(((CheckBox) again.findViewById(com.torrora.android.sdk.R.id.cb_agree)).isChecked());
    }

    @Test
    public void backClosesTheLoginWithoutALogin() {
        startGame();
        HWLoginActivity login = openLogin();
        // Setting a login type first lets the test check that back resets it to "" and sends
        // nothing to the page.
        HWLoginActivity.loginType = "13";
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals("", HWLoginActivity.loginType);
        assertEquals(main.GAME_URL, lastJs());
    }
}
