/*
 * Small pieces the login screens share: a singleton look config, checks against the login types
 * from init, the agreement checkbox state, debug-log trackers and a lambda-backed click listener.
 * The checkbox state is stored in shared preferences, so it survives restarts. Nothing here holds
 * views. The only state is LoginConfig's fields and the stored agreed flag.
 */
package com.branefen.account

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R

/** The login screen's look: logo or title, and whether email login is turned off. */
class LoginConfig {
    var showLogo = false
    var disableEmailLogin = false

    companion object {
        private val config = LoginConfig()

        @JvmStatic
        fun get(): LoginConfig = config
    }
}

object ClauseHelper {
    /** Email login is there when the init's login types hold the account type "13". */
    @JvmStatic
    fun isEmailLoginAvailable(context: Context): Boolean = LoginTypeManager.loginData().loginTypes.contains("13")

    @JvmStatic
    fun setClauseText(activity: Activity, textView: TextView?) {
        textView?.text = activity.getString(R.string.sdk_agreement_content3)
    }
}

/** Whether the user has ticked the agreement box, kept across starts. */
object AgreementPrefs {
    /**
     * Mode 0 is the private mode, and a fresh install reads false until setAgreed stores a value.
     */
    @JvmStatic
    fun isAgreed(context: Context): Boolean =
        context.getSharedPreferences("information", 0).getBoolean("agreementAgreed", false)

    @JvmStatic
    fun setAgreed(context: Context, agreed: Boolean) {
        // apply writes to disk asynchronously, but later isAgreed calls in the same process see
        // the new value at once.
        context.getSharedPreferences("information", 0).edit().putBoolean("agreementAgreed", agreed).apply()
    }
}

object LoginPageTracker {
    fun trackSetup() = Log.d("GSLoginPage", "setup")
}

object LoginLogger {
    private fun log(event: String) = Log.d("GSLoginLogger", event)
    fun logFragmentCreated() = log("fragment created")
    fun logBackPressed() = log("back pressed")
    fun logGoogleClick() = log("google click")
    fun logGoogleSuccess() = log("google success")
    fun logGoogleCancel() = log("google cancel")
    fun logGoogleFailed(msg: String) = log("google failed $msg")
    fun logFacebookClick() = log("facebook click")
    fun logFacebookSuccess() = log("facebook success")
    fun logFacebookCancel() = log("facebook cancel")
    fun logFacebookFailed(msg: String) = log("facebook failed $msg")
}

/**
 * Lets a Kotlin lambda stand where a View.OnClickListener object is required.
 */
class ClickDelegate(private val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = block(v)
}

class LoginFailedEvent(val action: String)
