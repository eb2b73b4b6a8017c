/*
 * A process-wide store. Init fills it with the enabled login types and the product switches, login
 * fills in the user, and logout clears the user. getManager and getConfig both return this same
 * object.
 */
package com.branefen.account

import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.login.HWLoginActivity

/** The product switches that the server's init gives. */
class ProductConfig {
    var closeBdMailVerify = false
    var onGoToPUrl = false
    var onGoToPUrlData = ""
}

/** The login types ("13" account, "1" guest, "8" Google, ...) that the server's init enables. */
class LoginTypeData(val loginTypes: List<String>)

/**
 * Keeps the init config, the enabled login types and the logged-in user.
 */
object LoginTypeManager {
    var productConfig = ProductConfig()
    var user: QGUserData? = null
    /**
     * Empty until init succeeds, so every login-type check fails before then.
     */
    private var loginTypeData = LoginTypeData(emptyList())

    fun getManager(): LoginTypeManager = this

    fun getConfig(): LoginTypeManager = this

    fun loginData(): LoginTypeData = loginTypeData

    fun setLoginTypes(types: List<String>) {
        loginTypeData = LoginTypeData(types)
    }

    fun resetLoginType() {
        HWLoginActivity.loginType = ""
    }
}
