/*
 * Thin wrappers over the ad library's rewarded ads. load passes the callback straight through, and
 * show reports a missing ad as a show failure instead of throwing.
 */
package com.torrora.android.sdk

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Loads and shows rewarded ads through the ad service. */
object AdmobManager {
    @JvmStatic
    fun loadRewardedAd(activity: Activity, unitId: String, callback: RewardedAdLoadCallback) {
        RewardedAd.load(activity, unitId, callback)
    }

    @JvmStatic
    fun showRewardedAd(activity: Activity, ad: RewardedAd?, callback: FullScreenContentCallback, listener: OnUserEarnedRewardListener) {
        if (ad == null) {
            callback.onAdFailedToShowFullScreenContent(AdError(0, "No ad loaded", "sdk"))
            return
        }
        // The content callback is set before show so that the show and dismiss events reach it.
        ad.setFullScreenContentCallback(callback)
        ad.show(activity, listener)
    }
}
