/*
 * A singleton holding two flags that start false; init overwrites both, and the login screen reads
 * them through the show accessors.
 */
package com.torrora.android.sdk

/**
 * The login screen's switches from the server's init: the agreement box and the large Facebook button.
 */
class LoginScreenSwitches private constructor() {
    private var loginServicesAndPrivacyPolicy = false
    private var facebookLargeBtn = false

    fun showLoginServicesAndPrivacyPolicy(): Boolean = loginServicesAndPrivacyPolicy

    fun showFacebookLargeBtn(): Boolean = facebookLargeBtn

    /**
     * Both flags are replaced together, and init passes false for a missing key, so a response
     * that lacks one turns it off.
     */
    fun update(loginServicesAndPrivacyPolicy: Boolean, facebookLargeBtn: Boolean) {
        this.loginServicesAndPrivacyPolicy = loginServicesAndPrivacyPolicy
        this.facebookLargeBtn = facebookLargeBtn
    }

    companion object {
        private val instance = LoginScreenSwitches()

        @JvmStatic
        fun getInstance(): LoginScreenSwitches = instance
    }
}
