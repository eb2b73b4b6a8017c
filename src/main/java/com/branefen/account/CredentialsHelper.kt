/*
 * Exposes the login form's email as the username, along with its password; stop resets the
 * send-code button of the underlying LoginFormHelper.
 */
package com.branefen.account

import android.app.Activity
import android.view.View

/**
 * The login screen's email and password, read and checked through LoginFormHelper.
 */
class CredentialsHelper(activity: Activity, view: View) {
    private val form = LoginFormHelper(activity, view)

    fun getUsername(): String = form.getEmail()

    fun getPassword(): String = form.getPassword()

    fun stop() {
        form.resetSendCodeButton()
    }
}
