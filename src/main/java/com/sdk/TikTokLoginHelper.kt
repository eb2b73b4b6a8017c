/*
 * Only starts the sign-in; reading its answer is left to the caller's onActivityResult.
 */
package com.sdk

import android.app.Activity
import com.standin.signin.SignInActivity

/** TikTok's sign-in; its answer comes back under request code 1024 with Access_Token and Code_Verifier. */
object TikTokLoginHelper {
    @JvmStatic
    fun login(activity: Activity) {
        activity.startActivityForResult(SignInActivity.intent(activity, "TikTok"), 1024)
    }
}
