/*
 * Wraps a LoginFormHelper over the view of a code screen and resets its send-code button on start.
 * The account is empty when no user is logged in in LoginTypeManager.
 */
package com.branefen.account

import android.app.Activity
import android.view.View

/**
 * The code and email fields of the code screens, read and checked through LoginFormHelper; the
 * account is the logged-in user's.
 */
class CodeInputHelper(activity: Activity?, view: View) {
    private val form = LoginFormHelper(activity, view)

    fun getAccount(): String = LoginTypeManager.user?.userName ?: ""

    fun getCode(): String = form.getVerifiedCode()

    fun getEmail(): String = form.getEmail()

    fun start() = onStart()

    fun onStart() {
        form.resetSendCodeButton()
    }
}
