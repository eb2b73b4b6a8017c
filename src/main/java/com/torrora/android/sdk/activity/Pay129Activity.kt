package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.branefen.account.PayManager
import com.branefen.account.isResponseOk
import com.torrora.android.sdk.SdkManager

/**
 * OneStore payment: buys the order's goodsId through the store, reports the outcome to the pay
 * callback and closes.
 */
class Pay129Activity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = PayManager.getInstance().orderInfo
        val result = BillingClient.launchBillingFlow(this, order.goodsId)
        val payCallback = SdkManager.getInstance().requirePayCallback()
        if (result.isResponseOk) {
            Log.d("GSPay129Activity", "OneStore paid ${order.goodsId}")
            payCallback.onPaySuccess(order.goodsId, order.productOrderId, "", "")
        } else {
            val message = result.debugMessage?.takeIf { it.isNotEmpty() } ?: "code ${result.responseCode}"
            Log.w("GSPay129Activity", "OneStore failed: $message")
            payCallback.onPayFailed(order.productOrderId, "", "OneStore: $message")
        }
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, Pay129Activity::class.java))
        }
    }
}
