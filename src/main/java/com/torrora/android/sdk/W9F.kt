package com.torrora.android.sdk

/**
 * The login screen's switches from the server's init: the agreement box and the large Facebook button.
 */
class W9F private constructor() {
    private var loginServicesAndPrivacyPolicy = false
    private var facebookLargeBtn = false

    fun UQR(): W9F = this

    fun showLoginServicesAndPrivacyPolicy(): Boolean = loginServicesAndPrivacyPolicy

    fun showFacebookLargeBtn(): Boolean = facebookLargeBtn

    fun update(loginServicesAndPrivacyPolicy: Boolean, facebookLargeBtn: Boolean) {
        this.loginServicesAndPrivacyPolicy = loginServicesAndPrivacyPolicy
        this.facebookLargeBtn = facebookLargeBtn
    }

    companion object {
        private val instance = W9F()

        @JvmStatic
        fun LDJ(): W9F = instance
    }
}
