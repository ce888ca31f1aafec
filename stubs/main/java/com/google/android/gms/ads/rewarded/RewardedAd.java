// Stand-in for Google Mobile Ads' rewarded ad (com.google.android.gms.ads.rewarded).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        answerLoad(callback, new RewardedAd());
    }

    /**
     * Ignores the activity and displays nothing, unlike the SDK, which shows the ad full screen
     * over it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        answerShow(rewardListener);
    }
}
