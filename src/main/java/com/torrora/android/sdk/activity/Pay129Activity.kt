package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.branefen.account.ActivityTracker

/**
 * OneStore payment: buys the order's goodsId through the store, reports the outcome to the pay
 * callback and closes.
 */
class Pay129Activity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.buy(this, "OneStore")
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, Pay129Activity::class.java))
        }
    }
}
