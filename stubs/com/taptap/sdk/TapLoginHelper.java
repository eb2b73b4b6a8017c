// Stand-in for TapTap login SDK's TapLoginHelper: the TapTap sign-in service. Its sign-in screen is
// the shared stand-in com.standin.signin.SignInActivity; a successful sign-in is kept as the current
// access token and profile.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.standin.signin.SignInActivity;

import java.security.SecureRandom;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static Context appContext;
    private static String clientId;
    private static LoginSdkConfig config;
    private static TapLoginResultCallback callback;
    private static AccessToken currentToken;
    private static Profile currentProfile;

    /**
     * The config's region is kept but never read, so CN and IO sign in alike.
     */
    public static void init(Context context, String clientId, LoginSdkConfig config) {
        TapLoginHelper.appContext = context.getApplicationContext();
        TapLoginHelper.clientId = clientId;
        TapLoginHelper.config = config;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void startTapLogin(Activity activity, String[] permissions) {
        if (clientId == null) {
            TapLoginResultCallback cb = callback;
            if (cb != null) {
                cb.onLoginError(new AccountGlobalError("not initialised"));
            }
            return;
        }
        // The permissions are ignored, and the profile name is just the typed account, while the
        // real SDK asks TapTap for those scopes and the profile.
        SignInActivity.request(activity, "TapTap", new SignInActivity.Listener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                TapLoginResultCallback cb = callback;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    currentToken = new AccessToken(data.getStringExtra("token"), newMacKey());
                    currentProfile = new Profile(data.getStringExtra("account"));
                    if (cb != null) {
                        cb.onLoginSuccess(currentToken);
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (cb != null) {
                        cb.onLoginCancel();
                    }
                } else {
                    String message = data == null ? null : data.getStringExtra("error");
                    if (cb != null) {
                        cb.onLoginError(new AccountGlobalError(message == null ? "sign-in failed" : message));
                    }
                }
            }
        });
    }

    private static String newMacKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
