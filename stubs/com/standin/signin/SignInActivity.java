// Stand-in for every third-party provider's sign-in screen (Google, Facebook, TapTap, ...): the user
// types an account and presses OK or Cancel; the result goes back by setResult, and to the Listener
// of a request() caller.
package com.standin.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
    private static final String EXTRA_PROVIDER = "provider";
    private static final String EXTRA_WITH_LISTENER = "with_listener";

    public interface Listener {
        void onResult(int resultCode, Intent data);
    }

    private static Listener pending;

    private EditText accountInput;
    private boolean done;

    public static Intent intent(Context c, String provider) {
        return new Intent(c, SignInActivity.class).putExtra(EXTRA_PROVIDER, provider);
    }

    public static void request(Activity a, String provider, Listener l) {
        pending = l;
        a.startActivity(intent(a, provider).putExtra(EXTRA_WITH_LISTENER, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra(EXTRA_PROVIDER);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setText("Sign in with " + provider);
        root.addView(title);

        accountInput = new EditText(this);
        accountInput.setHint("Account");
        accountInput.setSingleLine(true);
        root.addView(accountInput);

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        root.addView(ok);

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver(RESULT_CANCELED, null);
            }
        });
        root.addView(cancel);

        setContentView(root);
    }

    private void onOk() {
        String account = accountInput.getText().toString().trim();
        if (account.isEmpty()) {
            deliver(RESULT_FIRST_USER, new Intent().putExtra("error", "empty account"));
            return;
        }
        // No password or provider is consulted: every typed account succeeds, and the token and
        // verifier are only built from it, unlike a real provider's sign-in.
        String token = "token-" + account;
        Intent data = new Intent()
                .putExtra("account", account)
                .putExtra("token", token)
                .putExtra("uid", uidOf(account))
                .putExtra("Access_Token", token)
                .putExtra("Code_Verifier", "verifier-" + account);
        deliver(RESULT_OK, data);
    }

    /**
     * A real provider picks its own user id; here an all-digit account that fits a long is its own
     * uid ("42" gives 42), and any other gives its absolute hashCode, so one account always maps
     * to one uid.
     */
    private static long uidOf(String account) {
        if (account.matches("[0-9]+")) {
            try {
                return Long.parseLong(account);
            } catch (NumberFormatException tooLong) {
                // falls through to the hash
            }
        }
        return Math.abs((long) account.hashCode());
    }

    @Override
    public void onBackPressed() {
        deliver(RESULT_CANCELED, null);
    }

    private void deliver(int resultCode, Intent data) {
        if (done) {
            return;
        }
        done = true;
        setResult(resultCode, data);
        finish();
        if (getIntent().getBooleanExtra(EXTRA_WITH_LISTENER, false)) {
            Listener l = pending;
            pending = null;
            if (l != null) {
                l.onResult(resultCode, data);
            }
        }
    }
}
