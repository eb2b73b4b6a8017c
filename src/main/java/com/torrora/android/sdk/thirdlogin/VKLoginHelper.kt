package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import com.standin.signin.SignInActivity

/** VK's sign-in; its answer comes back under request code 1211 with extras uid (long) and token. */
object VKLoginHelper {
    @JvmStatic
    fun login(activity: Activity) {
        activity.startActivityForResult(SignInActivity.intent(activity, "VK"), 1211)
    }
}
