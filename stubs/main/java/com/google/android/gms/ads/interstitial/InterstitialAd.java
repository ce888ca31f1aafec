// Stand-in for Google Mobile Ads' interstitial ad (com.google.android.gms.ads.interstitial).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    /**
     * Ignores its arguments and fetches nothing, unlike the SDK, which requests an ad from the
     * network for the ad unit.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        answerLoad(callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        answerShow(null);
    }
}
