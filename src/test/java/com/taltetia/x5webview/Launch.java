/*
 * Prints the game's screens and the calls sent to its page, so the app can be checked by hand.
 * Each screen is walked recursively, and every visible view that has an id, text or is an input
 * prints one indented line. With no email given it stops at the login screen. With an email it
 * logs in through AppTest.loginAs, then opens the view that login added and prints the screen it
 * starts.
 */
package com.taltetia.x5webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrora.android.sdk.login.HWLoginActivity;

import org.junit.Test;

/**
 * Starts the app with the stand-in server and prints what its screens show and what the page is
 * sent: mvn -q test -Dtest=Launch [-Demail=you@example.com -Dpassword=secret1]
 */
public class Launch extends AppTest {
    private static void print(String title, Activity activity) {
        System.out.println("=== " + title + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here skips the hidden view and its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (-1) print no name, and safeName gives "" for ids that the resources
        // cannot name.
        String name = view.getId() > 0 && view.getResources() != null ? safeName(view) : "";
        if (view instanceof EditText) {
            // Inputs show both their text and their hint, because an empty field would otherwise
            // show nothing.
            System.out.println(indent + "[input " + name + "] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + name + "] " + ((TextView) view).getText());
        } else if (!name.isEmpty()) {
            System.out.println(indent + "[" + name + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View view) {
        try {
            // Resources.getResourceEntryName throws a RuntimeException for an id it doesn't know,
            // for example one created at run time.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @Test
    public void launch() {
        startGame();
        print("game (page: " + lastJs() + ")", main);
        String email = System.getProperty("email", "");
        String password = System.getProperty("password", "");
        // Without -Demail, the run stops at the login screen.
        if (email.isEmpty()) {
            main.showLoginBtn();
            print("login screen", next(HWLoginActivity.class));
            return;
        }
        loginAs(email, password);
        System.out.println("page was sent: " + lastJs());
        print("game after login", main);
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(1).performClick();
        print("user center", next(HWLoginActivity.class));
    }
}
