package com.branefen.account

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.torrora.android.sdk.SdkManager
import java.lang.ref.WeakReference

/**
 * Keeps the last started activity and runs the Google Play payment of the current order.
 */
object ActivityTracker {
    private var lastActivity: WeakReference<Activity>? = null

    fun onActivityStart(activity: Activity?) {
        lastActivity = activity?.let { WeakReference(it) }
    }

    /** Buys the order's goodsId through Google Play and reports the outcome to the pay callback. */
    fun start(activity: Activity) {
        val order = PayManager.getInstance().orderInfo
        val result = BillingClient.launchBillingFlow(activity, order.goodsId)
        val payCallback = SdkManager.getInstance().requirePayCallback()
        if (result.isResponseOk) {
            Log.d("GSActivityTracker", "Google Play paid ${order.goodsId}")
            payCallback.onPaySuccess(order.goodsId, order.productOrderId, "", "")
        } else {
            val message = result.debugMessage?.takeIf { it.isNotEmpty() } ?: "code ${result.responseCode}"
            Log.w("GSActivityTracker", "Google Play failed: $message")
            payCallback.onPayFailed(order.productOrderId, "", "Google Play: $message")
        }
    }
}
