// Part of the Google Mobile Ads stand-in, not of the SDK: what interstitial and rewarded ads share.
// A load hands a new ad to its callback and a show plays the ad through at once, both on the main
// looper, unless a test's own call made the next load or show fail, or the viewer close the next
// rewarded ad before its reward.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private static LoadAdError nextLoadError;
    private static AdError nextShowError;
    private static boolean nextClosedBeforeReward;

    private FullScreenContentCallback fullScreenContentCallback;

    // Test hooks
    public static void failNextLoad(int code, String message) {
        nextLoadError = new LoadAdError(code, message);
    }

    public static void failNextShow(int code, String message) {
        nextShowError = new AdError(code, message);
    }

    public static void closeNextBeforeReward() {
        nextClosedBeforeReward = true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static <AdT> void answerLoad(AdLoadCallback<AdT> callback, AdT ad) {
        LoadAdError error = nextLoadError;
        nextLoadError = null;
        post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            }
            else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    // rewardListener is null for an ad without a reward.
    protected void answerShow(OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        AdError error = nextShowError;
        boolean closedBeforeReward = nextClosedBeforeReward;
        nextShowError = null;
        nextClosedBeforeReward = false;
        post(() -> {
            if (error != null) {
                callback.onAdFailedToShowFullScreenContent(error);
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (rewardListener != null && !closedBeforeReward) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
