/*
 * Runs the app in Robolectric against a shared SdkServer and drives it the way a user would, for
 * the test classes that extend it. startServer starts the server once. startGame builds
 * MainActivity and reports its page as loaded; the other helpers depend on it having run, because
 * they read `main` and `web`. Calls to the page show up as the WebView's last loaded URL, so tests
 * read them through lastJs and waitForJs. next, type and click work through the activities the app
 * starts, and openLogin and loginAs chain them into a login.
 */
package com.taltetia.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.standin.server.SdkServer;
import com.torrora.android.sdk.login.HWLoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server and the game as a user would, and reads what the page is sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so the null check in startServer calls SdkServer.start only once while the field
     * holds the server. Users and orders added earlier stay on it.
     */
    protected static SdkServer server;
    protected MainActivity main;
    protected WebView web;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
    }

    /** MainActivity started and its page loaded. */
    protected void startGame() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.findViewById(R.id.mX5WebView);
        // Robolectric records loadUrl but loads nothing, so the test calls onPageFinished itself
        // with GAME_URL. This runs whatever the app does once its page is ready.
        shadowOf(web).getWebViewClient().onPageFinished(web, main.GAME_URL);
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // Each round first runs queued main-thread work, then checks the condition, then sleeps 20
        // ms so other threads can progress. 300 rounds give about 6 seconds, plus the time the
        // conditions take, before the timeout error.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The last call sent to the page. */
    protected String lastJs() {
        // Idling first lets posted loadUrl calls land. The shadow keeps only the last URL, so an
        // earlier call is lost if another one follows it.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    protected void waitForJs(String call) {
        // String.valueOf turns a null URL, before anything is loaded, into "null" so startsWith
        // does not throw. The check looks only at the start of the URL, not at its arguments.
        waitFor(call, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + call));
    }

    /** The activity that the app started last, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        // peek leaves the intent queued, so the take below gets the same one. If the app started a
        // different activity first, the class-name assertion fails.
        waitFor(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the app's own intent so that its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText input = activity.findViewById(id);
        input.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The game asks for a login; the login screen opens with the agreement ticked. */
    protected HWLoginActivity openLogin() {
        // Needs startGame first, since `main` is null until then.
        main.showLoginBtn();
        HWLoginActivity login = next(HWLoginActivity.class);
        CheckBox agree = login.findViewById(com.torrora.android.sdk.R.id.cb_agree);
        // Ticking the agreement keeps login from stopping at the agreement dialog that LoginTest
        // shows for an unticked box.
        agree.setChecked(true);
        return login;
    }

    /** A registered user logs in with email and password; the page gets loginCallback. */
    protected HWLoginActivity loginAs(String email, String password) {
        // The account is registered before the form is sent. The wait only checks that a
        // loginCallback was sent, not its arguments.
        server.addUser(email, password);
        HWLoginActivity login = openLogin();
        type(login, com.torrora.android.sdk.R.id.et_email, email);
        type(login, com.torrora.android.sdk.R.id.et_password, password);
        click(login, com.torrora.android.sdk.R.id.btn_login);
        waitForJs("loginCallback");
        return login;
    }
}
