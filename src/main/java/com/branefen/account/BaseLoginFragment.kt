/*
 * Base class for login screens. It takes its LoginListener from the host activity on attach. It is
 * subscribed to EventDispatcher only between onStart and onStop, so events reach it only while it
 * is started. It also owns at most one indeterminate progress dialog.
 */
package com.branefen.account

import android.app.ProgressDialog
import android.content.Context

/**
 * A login screen: tells its host (the LoginListener it is attached to) what the user chose, and
 * hears the EventDispatcher's events while started.
 */
open class BaseLoginFragment : BaseFragment() {
    interface LoginListener {
        fun onGuestLogin()
        fun onAccountLogin(username: String, password: String)
        fun onForgotPassword()
        fun onRegister()
        fun onBackPressed()
        fun onLoginFailed(msg: String)
        fun onLoginSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String)
        fun onLoginCancel()
    }

    var loginListener: LoginListener? = null
    private var loading: ProgressDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement LoginListener leaves the field as it was, so the listener
        // can also be set by hand.
        if (context is LoginListener) {
            loginListener = context
        }
    }

    override fun onStart() {
        super.onStart()
        EventDispatcher.getInstance().register(this)
    }

    override fun onStop() {
        EventDispatcher.getInstance().unregister(this)
        super.onStop()
    }

    fun showLoading(msg: String) {
        // Dismissing first keeps a second call from leaving an earlier dialog on screen with no
        // reference to it.
        hideLoading()
        loading = ProgressDialog.show(requireActivity(), null, msg, true)
    }

    fun hideLoading() {
        loading?.dismiss()
        loading = null
    }
}
