package com.taltetia.x5webview;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branefen.account.BindEmailFragment;
import com.branefen.account.DestroyAccountFragment2;
import com.branefen.account.GuestTipsFragment;
import com.branefen.account.LoginFragment;
import com.branefen.account.LoginTypeManager;
import com.branefen.account.RegisterFragment;
import com.branefen.account.ResetPasswordFragment;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.HWWebViewActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.login.HWLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountScreensTest extends AppTest {
    @Test
    public void guestTipsLeadToGuestLoginOrRegisterAndCanBeIgnored() {
        server.loginTypes = new ArrayList<>(Arrays.asList("13", "1", "8", "6"));
        startGame();
        HWLoginActivity login = openLogin();
        guest(login);
        assertTrue(shown(login) instanceof GuestTipsFragment);
        for (int id : new int[] {R.id.tv_register, R.id.tv_register_tomato}) {
            click(login, id);
            assertTrue(shown(login) instanceof RegisterFragment);
            login.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((CheckBox) login.findViewById(R.id.cb_ignore)).setChecked(true);
        click(login, R.id.tv_continue);
        waitForJs("loginCallback");
        assertTrue(lastJs().contains("\"username\":\"guest"));
        getInstrumentation().callActivityOnStop(login);
        startGame();
        guest(openLogin());
        waitForJs("loginCallback");
    }

    @Test
    public void registerNeedsTheSentCodeThenLogsIn() {
        String email = "acct-reg@example.com";
        startGame();
        HWLoginActivity login = openLogin();
        click(login, R.id.tv_register);
        type(login, R.id.et_email, email);
        click(login, R.id.btn_send_code);
        String code = code(email);
        type(login, R.id.et_password, "secret1");
        type(login, R.id.et_code, wrong(code));
        click(login, R.id.btn_submit);
        refused();
        assertFalse(login.isFinishing() || server.hasUser(email));
        type(login, R.id.et_code, code);
        click(login, R.id.btn_submit);
        waitForJs("loginCallback");
        assertTrue(lastJs().contains("\"username\":\"" + email));
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() {
        String email = "acct-forgot@example.com";
        server.addUser(email, "secret1");
        startGame();
        HWLoginActivity login = openLogin();
        type(login, R.id.et_email, email);
        click(login, R.id.tv_forgot);
        assertTrue(shown(login) instanceof ResetPasswordFragment);
        String code = code(email);
        type(login, R.id.et_email, email);
        type(login, R.id.et_code, wrong(code));
        click(login, R.id.tv_submit);
        refused();
        assertEquals("secret1", server.passwordOf(email));
        type(login, R.id.et_code, code);
        click(login, R.id.tv_submit);
        waitFor("login screen", () -> shown(login) instanceof LoginFragment);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, server.passwordOf(email));
        click(login, R.id.btn_login);
        waitForJs("loginCallback");
    }

    @Test
    public void bindEmailFromTheUserCenter() {
        String email = "acct-bound@example.com";
        HWLoginActivity c = center("acct-bind@example.com");
        ((EditText) find(c.getWindow().getDecorView(), v -> v instanceof EditText)).setText(email);
        tap(c, "Bind email");
        assertTrue(shown(c) instanceof BindEmailFragment);
        type(c, R.id.et_code, code(email));
        click(c, R.id.tv_submit);
        waitFor("user center", () -> shown(c) == null);
        assertEquals(email, server.emailOf("acct-bind@example.com"));
    }

    @Test
    public void deleteAccountNeedsTheExactPhrase() {
        String account = "acct-delete@example.com";
        HWLoginActivity c = center(account);
        tap(c, "Delete account");
        click(c, R.id.hw_btn_destroy_account_yes);
        assertTrue(shown(c) instanceof DestroyAccountFragment2);
        String phrase = c.getString(R.string.hw_account_trash_content_confirm_input);
        View yes = c.findViewById(R.id.hw_btn_destroy_account_yes);
        type(c, R.id.et_input, phrase + " ");
        assertFalse(yes.isEnabled());
        type(c, R.id.et_input, phrase);
        assertTrue(yes.isEnabled());
        click(c, R.id.hw_btn_destroy_account_yes);
        waitForJs("loginOut");
        assertFalse(server.hasUser(account));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void customButtonOpensThePageWithTheUserUnlessStatusIsNegative() {
        String url = "http://127.0.0.1:18080/center";
        String label = getInstrumentation().getTargetContext().getString(R.string.qg_user_center_custom_btn1_text);
        server.onGoToPUrl = true;
        server.onGoToPUrlData = url;
        server.status = -1;
        assertEquals(View.GONE, text(center("acct-custom1@example.com"), label).getVisibility());
        server.status = 0;
        tap(center("acct-custom2@example.com"), label);
        QGUserData user = LoginTypeManager.INSTANCE.getUser();
        assertEquals(url + "?uid=" + user.getUid() + "&token=" + user.getToken(),
            next(HWWebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void logOutFromTheUserCenter() {
        HWLoginActivity c = center("acct-out@example.com");
        tap(c, "Log out");
        waitForJs("loginOut");
        assertNull(text(main, "User"));
        assertTrue(c.isFinishing());
    }

    /** Logged in, the float view's button opens the user center. */
    private HWLoginActivity center(String email) {
        startGame();
        loginAs(email, "secret1");
        tap(main, "User");
        return next(HWLoginActivity.class);
    }

    private static void guest(HWLoginActivity login) {
        click(login, login.findViewById(R.id.ib_guest).isShown() ? R.id.ib_guest : R.id.ll_guest_login_new);
    }

    private static Fragment shown(HWLoginActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.hw_container);
    }

    private static String code(String email) {
        waitFor("code", () -> server.codeFor(email) != null);
        return server.codeFor(email);
    }

    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void refused() {
        waitFor("Wrong code", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && "Wrong code".equals(shadowOf(d).getMessage().toString());
        });
    }

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View text(Activity a, String t) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && t.equals(((TextView) v).getText().toString()));
    }

    private static void tap(Activity a, String t) {
        assertTrue(text(a, t).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
