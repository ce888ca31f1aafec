/*
 * Drives the AdMob side of Bridge through the ads library's failure hooks and checks the javaAdMob
 * callbacks that the native side receives, as recorded in ShadowBridge.calls. Each test starts
 * with the SDK initialized and the record cleared. Every action is followed by idle(), so that
 * main-looper work and its callbacks run before the assertion. An expected call is built with
 * call() as a list of a name and its arguments, and a list of such lists stands for a sequence of
 * calls.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdMobAndroidTest extends StartedAppTest {
    /**
     * Start event of the rewarded placement p1/videoreward, shared by the successful shows below.
     */
    private static final List<Object> START = call("javaAdMobDidAdStart", "p1", "videoreward");

    @Before
    public void initAds() {
        Bridge.admob_init();
        idle();
        // Clearing after idle drops whatever admob_init reported, so each test sees only its own
        // calls.
        ShadowBridge.calls.clear();
    }

    private static List<Object> end(int state) {
        return call("javaAdMobDidAdEnd", "p1", "videoreward", state);
    }

    // Names and end states only: the interstitial's events carry the ids of the last request.
    private static List<Object> namesAndEndState() {
        List<Object> seen = new ArrayList<>();
        for (List<Object> call : ShadowBridge.calls) {
            seen.add(call.get(0));
        }
        // Appends element 3 of the last call, which is the state of the closing javaAdMobDidAdEnd;
        // a start followed by an end with state 0 gives [javaAdMobDidAdStart, javaAdMobDidAdEnd,
        // 0].
        seen.add(ShadowBridge.calls.get(ShadowBridge.calls.size() - 1).get(3));
        return seen;
    }

    @Test
    public void gdprAlwaysAnswersOnce() {
        // Runs once for success, once with a failing consent update and once with a failing form;
        // each run must yield exactly one javaDidGDPR with no arguments.
        Runnable[] outcomes = {
                () -> { },
                () -> ConsentInformation.failNextUpdate(2, "No network"),
                () -> UserMessagingPlatform.failNextForm(1, "Form unavailable")
        };
        for (Runnable outcome : outcomes) {
            ShadowBridge.calls.clear();
            outcome.run();
            Bridge.admob_gdpr();
            idle();
            assertEquals(call(call("javaDidGDPR")), ShadowBridge.calls);
        }
    }

    @Test
    public void cachedInterstitialShowsAtOnce() {
        Bridge.admob_cache_interstitial();
        idle();
        // A successful cache shows the interstitial straight away, so there is a start and then an
        // end with state 0.
        assertEquals(call("javaAdMobDidAdStart", "javaAdMobDidAdEnd", 0), namesAndEndState());

        ShadowBridge.calls.clear();
        FullScreenAd.failNextLoad(3, "No fill");
        Bridge.admob_cache_interstitial();
        idle();
        // A failed load gives no start, only an end with state 2.
        assertEquals(call("javaAdMobDidAdEnd", 2), namesAndEndState());
    }

    @Test
    public void cacheVideoReportsTheLoad() {
        FullScreenAd.failNextLoad(3, "No fill");
        Bridge.admob_cache_video("p1", "videoreward");
        idle();
        Bridge.admob_cache_video("p1", "videoreward");
        idle();
        // The first load fails and reports false; the second has no failure queued and reports
        // true, in call order.
        assertEquals(call(call("javaAdMobDidAdFinishedLoading", false, "p1", "videoreward"),
                call("javaAdMobDidAdFinishedLoading", true, "p1", "videoreward")), ShadowBridge.calls);
    }

    @Test
    public void rewardedShowEndsByHowTheViewerLeft() {
        Runnable[] viewers = {
                () -> { },
                FullScreenAd::closeNextBeforeReward,
                () -> FullScreenAd.failNextShow(0, "Ad already shown")
        };
        // A viewer who watches to the end gives a start and end 0, one who closes early gives a
        // start and end 1, and a failed show gives only end 2.
        List<Object> expected = call(call(START, end(0)), call(START, end(1)), call(end(2)));
        for (int i = 0; i < viewers.length; i++) {
            Bridge.admob_cache_video("p1", "videoreward");
            idle();
            ShadowBridge.calls.clear();
            viewers[i].run();
            Bridge.admob_show("p1", "videoreward");
            idle();
            assertEquals(expected.get(i), ShadowBridge.calls);
        }

        ShadowBridge.calls.clear();
        // Showing again without caching first also ends at once with state 2 and no start.
        Bridge.admob_show("p1", "videoreward");
        idle();
        assertEquals(call(end(2)), ShadowBridge.calls);
    }

    @Test
    public void isAdReadyAnswersReady() {
        // Answered synchronously, without idle(), and ready although this test cached nothing.
        Bridge.admob_is_ad_ready("p1", "videoreward");
        assertEquals(call(call("javaAdMobDidAdIsReady", true, "p1", "videoreward")), ShadowBridge.calls);
    }
}
