/*
 * Connects native game code to the Google Mobile Ads SDK and the consent (UMP) SDK for
 * interstitial and rewarded ads. Native code calls in through Bridge, and results go back out
 * through Bridge's native callbacks. Every SDK call and every change to the static state runs in a
 * runnable posted with Bridge.executeOnMainThread. At most one interstitial and one rewarded ad
 * are held at a time, and each is set to null once it is dismissed or fails. placementId and
 * adMobId hold the ids of the current request; they are echoed back to native code and reset to ""
 * when an ad ends or a rewarded load fails.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class AdMobAndroid {
    /**
     * Both ad flows share these ids. cacheVideo(String, String) and show overwrite them, so a new
     * request replaces the ids an ad in flight will report.
     */
    private static String adMobId;
    private static String placementId;

    /**
     * Reset at the start of each showVideoReward and set by the reward listener. On dismissal it
     * picks AD_SUCCESS over AD_USER_CANCEL.
     */
    private static boolean videoRewardSuccess = false;

    /**
     * End states passed as an int to Bridge.javaAdMobDidAdEnd.
     */
    private static final int AD_SUCCESS = 0;
    private static final int AD_USER_CANCEL = 1;
    private static final int AD_FAILED = 2;

    /**
     * Null means no ad is loaded. Each show clears the field after dismissal or failure, so the
     * next show needs a fresh load.
     */
    private static InterstitialAd interstitialAd;
    private static RewardedAd rewardedAd;

    /**
     * Requests a consent info update with the under-age tag off, then shows the consent form if
     * one is required. Bridge.javaDidGDPR is posted on both the success path (after the form
     * finishes, even with an error) and the request-failure path, so native code is told either
     * way.
     */
    static void gdpr() {
        Bridge.executeOnMainThread(() -> {
            // Set TagForUnderAgeOfConsent to false
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();

            // Ask GDPR
            ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(Bridge.activity);
            // The success listener posts again before loading the form, so the form is loaded from
            // the main thread.
            consentInformation.requestConsentInfoUpdate(
                    Bridge.activity,
                    params,
                    () -> Bridge.executeOnMainThread(() -> {
                        // Load and show GDPR form
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                Bridge.activity,
                                loadAndShowError -> {
                                    // Form finished, with or without an error
                                    if (loadAndShowError != null) {
                                        Log.d("NINJA DASH", "loadAndShowError["+loadAndShowError.getErrorCode()+"] -> "+loadAndShowError.getMessage());
                                    }

                                    Bridge.executeOnMainThread(() -> {Bridge.javaDidGDPR();});
                                });
                    }),
                    requestConsentError -> {
                        // Consent gathering failed.
                        Log.d("NINJA DASH", "requestConsentError["+requestConsentError.getErrorCode()+"] -> "+requestConsentError.getMessage());
                        Bridge.executeOnMainThread(() -> {Bridge.javaDidGDPR();});
                    });
        });
    }

    /**
     * Clears both cached ads and starts the SDK. Completion is only logged; native code gets no
     * callback from this.
     */
    static void init() {
        Bridge.executeOnMainThread(() -> {
            interstitialAd = null;
            rewardedAd = null;

            MobileAds.initialize(Bridge.activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    Log.d("NINJA DASH", "MobileAds initialized");
                }
            });
        });
    }

    /**
     * Loads only when no interstitial is held. A successful load calls showInterstitial at once,
     * so caching also displays the ad. A failed load reports AD_FAILED with whatever ids are
     * stored at that moment.
     */
    static void cacheInterstitial() {
        Bridge.executeOnMainThread(() -> {
            if (interstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(Bridge.activity,"INTERSTITIAL_AD_UNIT_ID", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd loadedInterstitialAd) {
                                Bridge.executeOnMainThread(() -> {
                                    interstitialAd = loadedInterstitialAd;
                                    showInterstitial();
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Bridge.executeOnMainThread(() -> {
                                    interstitialAd = null;
                                    didAdFinishWithState(AD_FAILED);
                                });
                            }
                        });
            }
        });
    }

    /**
     * The null check runs on the calling thread before the load is posted. The load result goes to
     * native code with the ids stored when the callback runs. After a failure the ids are cleared,
     * but only once they have been reported.
     */
    static void cacheVideo() {
        if (rewardedAd == null) {
            Bridge.executeOnMainThread(() -> {
                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedAd.load(Bridge.activity, "REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedAd loadedRewardedAd) {
                                Bridge.executeOnMainThread(() -> {
                                    rewardedAd = loadedRewardedAd;
                                    Bridge.javaAdMobDidAdFinishedLoading(true, placementId, adMobId);
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Bridge.executeOnMainThread(() -> {
                                    rewardedAd = null;
                                    Bridge.javaAdMobDidAdFinishedLoading(false, placementId, adMobId);
                                    placementId = "";
                                    adMobId = "";
                                });
                            }
                        });
            });
        }
    }

    /**
     * Stores the ids first so the load callbacks in cacheVideo() report them. If a rewarded ad is
     * already held, readiness is reported at once with the passed ids and no new load starts.
     */
    static void cacheVideo(String _placementId, String _adMobId) {
        placementId = _placementId;
        adMobId = _adMobId;

        Bridge.executeOnMainThread(() -> {
            if (rewardedAd != null) {
                Bridge.javaAdMobDidAdFinishedLoading(true, _placementId, _adMobId);
            }
            else {
                cacheVideo();
            }
        });
    }

    static void enableCache() {
        // do nothing
    }

    /**
     * Reports true at once without checking either cached ad.
     */
    static void isAdReady(String _placementId, String _adMobId) {
        Bridge.javaAdMobDidAdIsReady(true, _placementId, _adMobId);
    }

    /**
     * Picks the ad type by exact string match on _adMobId. Any value other than "videoreward" or
     * "interstitial" does nothing, and the ids stored above stay set.
     */
    static void show(String _placementId, String _adMobId) {
        placementId = _placementId;
        adMobId = _adMobId;

        Bridge.executeOnMainThread(() -> {
            if (_adMobId.compareTo("videoreward") == 0) {
                showVideoReward();
            }
            else if (_adMobId.compareTo("interstitial") == 0) {
                showInterstitial();
            }
        });
    }

    /**
     * A held interstitial gets its callbacks and is shown. Dismissal ends with AD_SUCCESS and a
     * show failure with AD_FAILED. With none held, cacheInterstitial starts a load whose success
     * calls back here to show it.
     */
    private static void showInterstitial() {
        Bridge.executeOnMainThread(() -> {
            if (interstitialAd != null) {
                // The callback is attached before show so the start and end events reach native
                // code.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Bridge.executeOnMainThread(AdMobAndroid::didAdStart);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Bridge.executeOnMainThread(() -> {
                            interstitialAd = null;
                            didAdFinishWithState(AD_SUCCESS);
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Bridge.executeOnMainThread(() -> {
                            interstitialAd = null;
                            didAdFinishWithState(AD_FAILED);
                        });
                    }
                });

                interstitialAd.show(Bridge.activity);
            }
            else {
                // re-try
                cacheInterstitial();
            }
        });
    }

    /**
     * Unlike the interstitial path, a missing rewarded ad does not trigger a load. It ends at once
     * with AD_FAILED.
     */
    private static void showVideoReward() {
        Bridge.executeOnMainThread(() -> {
            videoRewardSuccess = false;

            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Bridge.executeOnMainThread(AdMobAndroid::didAdStart);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Bridge.executeOnMainThread(() -> {
                            rewardedAd = null;
                            // If the reward listener fired before dismissal, the state is 0
                            // (success); if the user closed the ad first, it is 1 (user cancel).
                            didAdFinishWithState(videoRewardSuccess ? AD_SUCCESS : AD_USER_CANCEL);
                        });
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        Bridge.executeOnMainThread(() -> {
                            rewardedAd = null;
                            didAdFinishWithState(AD_FAILED);
                        });
                    }
                });

                rewardedAd.show(Bridge.activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Runs without posting, so the flag is written from whatever thread the
                        // SDK uses for this listener.
                        videoRewardSuccess = true;
                    }
                });
            }
            else {
                didAdFinishWithState(AD_FAILED);
            }
        });
    }

    /**
     * Reports the current ids but leaves them set, because the end callback needs them too.
     */
    private static void didAdStart() {
        Bridge.javaAdMobDidAdStart(placementId, adMobId);
    }

    /**
     * Clears the ids after reporting, so a later end with no new request reports empty strings.
     */
    private static void didAdFinishWithState(final int state) {
        Bridge.javaAdMobDidAdEnd(placementId, adMobId, state);
        placementId = "";
        adMobId = "";
    }
}
