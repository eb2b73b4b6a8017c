/*
 * Keeps a weak reference to the latest started activity and runs one billing purchase for the
 * order that PayManager currently holds. The outcome goes to the pay callback that SdkManager
 * keeps. An order must already be recorded, through QuickGameManager.pay, before buy runs, because
 * its goodsId and productOrderId are read straight away.
 */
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
        // A weak reference lets the activity be collected once it is destroyed, and a null
        // activity clears the reference.
        lastActivity = activity?.let { WeakReference(it) }
    }

    /** Opens the Google Play payment of the current order. */
    fun start(activity: Activity) = buy(activity, "Google Play")

    /** Buys the order's goodsId through the store's billing and reports the outcome to the pay callback. */
    fun buy(activity: Activity, store: String) {
        val order = PayManager.getInstance().orderInfo
        val result = BillingClient.launchBillingFlow(activity, order.goodsId)
        val payCallback = SdkManager.getInstance().requirePayCallback()
        if (result.isResponseOk) {
            Log.d("GSActivityTracker", "$store paid ${order.goodsId}")
            payCallback.onPaySuccess(order.goodsId, order.productOrderId, "", "")
        } else {
            // A null or empty debug message falls back to the response code, so a code of 3 gives
            // the text "code 3".
            val message = result.debugMessage?.takeIf { it.isNotEmpty() } ?: "code ${result.responseCode}"
            Log.w("GSActivityTracker", "$store failed: $message")
            payCallback.onPayFailed(order.productOrderId, "", "$store: $message")
        }
    }
}
