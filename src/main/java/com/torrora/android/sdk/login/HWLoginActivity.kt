package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.branefen.account.AccountCallback
import com.branefen.account.AgreementDialog
import com.branefen.account.ApiClient
import com.branefen.account.BaseFragment
import com.branefen.account.BaseLoginFragment
import com.branefen.account.BindEmailFragment
import com.branefen.account.DestroyAccountFragment
import com.branefen.account.DestroyAccountFragment2
import com.branefen.account.EventDispatcher
import com.branefen.account.GuestTipsFragment
import com.branefen.account.InputValidator
import com.branefen.account.LoginFailedEvent
import com.branefen.account.LoginFragment
import com.branefen.account.LoginTypeManager
import com.branefen.account.PayManager
import com.branefen.account.RegisterFragment
import com.branefen.account.ResetPasswordFragment
import com.branefen.account.VerifyCodeController
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.bean.QGUserData
import java.util.UUID

/**
 * Hosts the SDK's account screens and is their listener: the login screen and its sub-screens,
 * or, started with startUserCenter, the user center (log out, bind email, delete account, the
 * custom button).
 */
class HWLoginActivity : FragmentActivity(), BaseLoginFragment.LoginListener, AccountCallback, VerifyCodeController,
    GuestTipsFragment.GuestTipsListener, DestroyAccountFragment.DestroyAccountListener, DestroyAccountFragment2.FinishListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        if (intent.getBooleanExtra(EXTRA_USER_CENTER, false)) {
            val center = userCenterView()
            root.addView(center)
            supportFragmentManager.addOnBackStackChangedListener {
                center.visibility = if (supportFragmentManager.backStackEntryCount > 0) FrameLayout.GONE else FrameLayout.VISIBLE
            }
        }
        root.addView(FrameLayout(this).apply { id = R.id.hw_container })
        setContentView(root)
        if (savedInstanceState == null && !intent.getBooleanExtra(EXTRA_USER_CENTER, false)) {
            supportFragmentManager.beginTransaction().replace(R.id.hw_container, LoginFragment()).commit()
        }
    }

    private fun userCenterView(): LinearLayout {
        val center = LinearLayout(this)
        center.orientation = LinearLayout.VERTICAL
        center.addView(TextView(this).apply { text = "Account: " + (LoginTypeManager.user?.userName ?: "") })
        center.addView(Button(this).apply {
            text = "Log out"
            setOnClickListener {
                QuickGameManager.getInstance().logout()
                finish()
            }
        })
        val emailInput = EditText(this).apply { hint = "Email" }
        center.addView(emailInput)
        center.addView(Button(this).apply {
            text = "Bind email"
            setOnClickListener {
                val email = emailInput.text.toString()
                if (!InputValidator.isValidEmail(email)) {
                    AgreementDialog.showError(this@HWLoginActivity, getString(R.string.hw_error_email_invalid))
                    return@setOnClickListener
                }
                sendCode(email, 2)
                show(BindEmailFragment().apply {
                    setEmail(email)
                    setListener(this@HWLoginActivity)
                })
            }
        })
        center.addView(Button(this).apply {
            text = "Delete account"
            setOnClickListener { show(DestroyAccountFragment(this@HWLoginActivity)) }
        })
        val customButton = Button(this).apply { text = getString(R.string.qg_user_center_custom_btn1_text) }
        center.addView(customButton)
        PayManager.getInstance().dispatchAction("user_center_custom_btn1", this, customButton, null)
        return center
    }

    private fun show(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.hw_container, fragment).addToBackStack(null).commit()
    }

    private fun back() {
        supportFragmentManager.popBackStack()
    }

    private var backPressing = false

    /**
     * Back goes to the shown screen first. This is also the login screen's LoginListener.onBackPressed,
     * which it calls from its own onBackPressed: that call closes the login.
     */
    override fun onBackPressed() {
        if (backPressing) {
            finish()
            return
        }
        backPressing = true
        val shown = supportFragmentManager.findFragmentById(R.id.hw_container) as? BaseFragment
        if (shown?.onBackPressed() != true) super.onBackPressed()
        backPressing = false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.hw_container)?.onActivityResult(requestCode, resultCode, data)
    }

    /** Logs in on the server; a user in the answer reaches the game and closes this screen. */
    private fun serverLogin(path: String, params: Map<String, Any?>) {
        ApiClient.getInstance().post(path, params) { result, _ ->
            val data = result.data
            if (result.isSuccess && data != null) {
                QuickGameManager.getInstance().loginFinished(QGUserData().apply {
                    uid = data.optString("uid")
                    userName = data.optString("username")
                    token = data.optString("token")
                })
                finish()
            } else {
                onLoginFailed(result.msg)
            }
        }
    }

    /** Posts to the server, showing its error or, on success, running onSuccess. */
    private fun call(path: String, params: Map<String, Any?>, onSuccess: () -> Unit) {
        ApiClient.getInstance().post(path, params) { result, _ ->
            if (result.isSuccess) onSuccess() else AgreementDialog.showError(this, result.msg)
        }
    }

    private fun guestLogin() {
        val prefs = getSharedPreferences("information", 0)
        val deviceId = prefs.getString("deviceId", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("deviceId", it).apply()
        }
        serverLogin("/v1/user/guest", mapOf("deviceId" to deviceId))
    }

    override fun onGuestLogin() {
        if (GuestTipsFragment.shouldShowTips(this)) {
            show(GuestTipsFragment.newInstance().apply { setListener(this@HWLoginActivity) })
        } else {
            guestLogin()
        }
    }

    override fun onAccountLogin(username: String, password: String) {
        serverLogin("/v1/user/login", mapOf("email" to username, "password" to password))
    }

    /** The code goes to the email typed on the login screen, whose account is reset. */
    override fun onForgotPassword() {
        val account = findViewById<EditText>(R.id.et_email)?.text?.toString() ?: ""
        if (InputValidator.isValidEmail(account)) sendCode(account, 4)
        show(ResetPasswordFragment().apply { this.account = account })
    }

    override fun onRegister() {
        show(RegisterFragment())
    }

    override fun onLoginFailed(msg: String) {
        AgreementDialog.showError(this, msg)
        EventDispatcher.getInstance().post(LoginFailedEvent("action.login_failed"))
    }

    override fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
        serverLogin("/v1/user/third", mapOf(
            "openType" to openType, "uid" to uid, "userName" to userName, "accessToken" to accessToken, "appToken" to appToken
        ))
    }

    override fun onLoginCancel() {
        Log.d("GSHWLoginActivity", "login cancelled: $loginType")
    }

    override fun onContinue() {
        guestLogin()
    }

    override fun onRegisterTomato() {
        onRegister()
    }

    override fun onSubmit(account: String, code: String, email: String) {
        call("/v1/user/resetPassword", mapOf("account" to account.ifEmpty { email }, "email" to email, "code" to code)) {
            AgreementDialog.show(this, "A new password has been sent to $email")
            back()
        }
    }

    override fun onResendCode(account: String, type: Int) {
        sendCode(account, type)
    }

    override fun onClose() {
        back()
    }

    override fun dismiss() {
        back()
    }

    override fun submit(email: String, account: String, code: String) {
        val user = LoginTypeManager.user
        call("/v1/user/bindEmail", mapOf(
            "uid" to user?.uid, "token" to user?.token, "email" to email, "account" to account, "code" to code
        )) {
            AgreementDialog.show(this, "$email is bound to your account")
            back()
        }
    }

    override fun sendCode(email: String, type: Int) {
        call("/v1/user/sendCode", mapOf("email" to email, "type" to type)) {}
    }

    override fun onConfirm() {
        show(DestroyAccountFragment2(this))
    }

    override fun onCancel() {
        back()
    }

    /** The delete flow ends: back to the user center, or closed once the account is gone. */
    override fun onFinish() {
        if (LoginTypeManager.user == null) finish() else supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {
        private const val EXTRA_USER_CENTER = "user_center"

        /** The login type the user chose last ("13" account, "1" guest, "8" Google, ...). */
        @JvmField
        var loginType = ""

        fun startUserCenter(activity: Activity) {
            activity.startActivity(Intent(activity, HWLoginActivity::class.java).putExtra(EXTRA_USER_CENTER, true))
        }
    }
}
