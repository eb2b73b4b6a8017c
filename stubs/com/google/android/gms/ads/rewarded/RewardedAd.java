// Stand-in for Google Mobile Ads' RewardedAd: the rewarded-ad service. Loading answers on the main
// looper; showing "plays" the ad at once and grants one "reward", unless a test has the user close it
// first; an ad can be shown only once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;
    private static boolean closedBeforeReward;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Takes no AdRequest and ignores the context; any non-empty ad unit id loads, with no network.
     */
    public static void load(Context context, final String adUnitId, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    callback.onAdFailedToLoad(new LoadAdError(3, "No ad for an empty ad unit id", "standin"));
                } else {
                    callback.onAdLoaded(new RewardedAd(adUnitId));
                }
            }
        });
    }

    /** Lets a test have the user close each shown ad before it earns its reward. */
    public static void setClosedBeforeRewardForTest(boolean closed) {
        closedBeforeReward = closed;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Ignores the activity; every callback, reward included, fires before show returns, unlike the
     * real ad's own screen.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback cb = fullScreenContentCallback;
        if (shown) {
            if (cb != null) {
                cb.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown", "standin"));
            }
            return;
        }
        shown = true;
        if (cb != null) {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
        }
        if (listener != null && !closedBeforeReward) {
            // Always 1 of type "reward", not the ad unit's configured reward.
            listener.onUserEarnedReward(new Reward(1, "reward"));
        }
        if (cb != null) {
            cb.onAdDismissedFullScreenContent();
        }
    }

    private static final class Reward implements RewardItem {
        private final int amount;
        private final String type;

        Reward(int amount, String type) {
            this.amount = amount;
            this.type = type;
        }

        @Override
        public int getAmount() { return amount; }

        @Override
        public String getType() { return type; }
    }
}
