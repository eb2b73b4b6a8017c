/*
 * One class serves many third-party sign-ins, each subclass or object fixing a provider name, an
 * openType and a request code. With a non-zero code, login starts the sign-in activity for result,
 * and the host must forward onActivityResult to handleActivityResult. With 0, signIn is used and
 * the answer comes straight to the callback. Either way, deliver maps the result code to exactly
 * one callback.
 */
package com.branefen.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.standin.signin.SignInActivity

/**
 * A third-party provider's sign-in. Its answer reaches the callback: onLoginSuccess on success,
 * onLoginCancel on cancel, onLoginFailed on failure. The providers' sign-in services are stood in for by SignInActivity.
 * With a request code the answer comes back through handleActivityResult; with 0, by callback.
 */
open class ThirdLoginHelper(private val provider: String, private val openType: String, private val requestCode: Int) {
    private var callback: NoOpEventListener? = null

    fun setCallback(callback: NoOpEventListener) {
        this.callback = callback
    }

    /**
     * init only stores the callback; the activity is not kept.
     */
    fun init(activity: Activity, callback: NoOpEventListener) = setCallback(callback)

    fun login(activity: Activity?) {
        if (activity == null) return
        if (requestCode == 0) {
            // With no callback set, a login with code 0 does nothing.
            callback?.let { signIn(activity, provider, openType, it) }
        } else {
            activity.startActivityForResult(SignInActivity.intent(activity, provider), requestCode)
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so several helpers can share one
        // onActivityResult.
        if (requestCode == this.requestCode) callback?.let { deliver(openType, resultCode, data, it) }
    }

    companion object {
        fun signIn(context: Context, provider: String, openType: String, callback: NoOpEventListener) {
            SignInActivity.request(context as Activity, provider) { resultCode, data -> deliver(openType, resultCode, data, callback) }
        }

        private fun deliver(openType: String, resultCode: Int, data: Intent?, callback: NoOpEventListener) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val account = data?.getStringExtra("account") ?: ""
                    // The account serves as both uid and userName, appToken is always empty, and a
                    // missing extra becomes an empty string.
                    callback.onLoginSuccess(account, account, data?.getStringExtra("token") ?: "", "", openType)
                }
                Activity.RESULT_CANCELED -> callback.onLoginCancel(openType)
                else -> callback.onLoginFailed(openType, data?.getStringExtra("error") ?: "")
            }
        }
    }
}

class GoogleLoginHelper : ThirdLoginHelper("Google", "8", 9001)
class FacebookLoginHelper : ThirdLoginHelper("Facebook", "6", 64206)
class TwitterLoginHelper : ThirdLoginHelper("Twitter", "10", 140)
class LineLoginHelper : ThirdLoginHelper("Line", "11", 1011)
class NaverLoginHelper : ThirdLoginHelper("Naver", "9", 0)
class AppleLoginHelper : ThirdLoginHelper("Apple", "16", 0)

object PlayGameLoginHelper {
    fun login(activity: Activity, callback: NoOpEventListener) = ThirdLoginHelper.signIn(activity, "Play Games", "17", callback)
}

object QooLoginHelper {
    fun login(activity: Activity, callback: NoOpEventListener) = ThirdLoginHelper.signIn(activity, "Qoo", "24", callback)
}

object KakaoLoginHelper {
    fun login(context: Context, callback: NoOpEventListener) = ThirdLoginHelper.signIn(context, "Kakao", "20", callback)
}
