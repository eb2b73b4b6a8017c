package com.torrora.android.sdk

import android.app.Activity
import android.content.Context

/**
 * Keeps what the SDK's parts share: the application context and the game's callbacks.
 */
class SdkManager private constructor() {
    private var context: Context? = null
    var sdkCallback: QuickGameManager.SDKCallback? = null
    private var payCallback: QuickGameManager.QGPaymentCallback? = null

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    fun getContext(): Context = context ?: throw IllegalStateException("SdkManager has no context before QuickGameManager.onCreate or init")

    fun getPayCallback(): QuickGameManager.QGPaymentCallback? = payCallback

    fun setPayCallback(callback: QuickGameManager.QGPaymentCallback) {
        payCallback = callback
    }

    fun requirePayCallback(): QuickGameManager.QGPaymentCallback =
        payCallback ?: throw IllegalStateException("no pay callback: pay() was not called")

    /** The deleted account can't stay logged in: the game is logged out. */
    fun onAccountDestroyed(activity: Activity) {
        QuickGameManager.getInstance().logout()
    }

    companion object {
        private val instance = SdkManager()

        @JvmStatic
        fun getInstance(): SdkManager = instance
    }
}
