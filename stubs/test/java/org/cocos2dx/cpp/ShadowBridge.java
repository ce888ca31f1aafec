// Stand-in for the native game library, which receives Bridge's native calls: a Robolectric shadow
// of Bridge that records each call (its name, then its arguments, in order) for tests to read and
// clear. It is registered in src/test/resources/robolectric.properties.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(Bridge.class)
public class ShadowBridge {
    /**
     * Static, so entries from one test stay for the next until a test clears the list.
     */
    public static final List<List<Object>> calls = new ArrayList<>();

    /**
     * Primitives arrive boxed, so record("javaAdMobDidAdEnd", "p", "id", 2) stores the fixed-size
     * list [javaAdMobDidAdEnd, p, id, 2]; no native game code runs for the call.
     */
    private static void record(Object... nameAndArguments) {
        calls.add(Arrays.asList(nameAndArguments));
    }

    @Implementation
    protected static void javaDDNADidRequestUser(String userId) {
        record("javaDDNADidRequestUser", userId);
    }

    @Implementation
    protected static void javaDidGDPR() {
        record("javaDidGDPR");
    }

    @Implementation
    protected static void javaAdMobDidAdStart(String placementId, String adMobId) {
        record("javaAdMobDidAdStart", placementId, adMobId);
    }

    @Implementation
    protected static void javaAdMobDidAdEnd(String placementId, String adMobId, int state) {
        record("javaAdMobDidAdEnd", placementId, adMobId, state);
    }

    @Implementation
    protected static void javaAdMobDidAdIsReady(boolean ready, String placementId, String adMobId) {
        record("javaAdMobDidAdIsReady", ready, placementId, adMobId);
    }

    @Implementation
    protected static void javaAdMobDidAdFinishedLoading(boolean ready, String placementId, String adMobId) {
        record("javaAdMobDidAdFinishedLoading", ready, placementId, adMobId);
    }

    @Implementation
    protected static void javaIAPDidOnInitialized(boolean ready) {
        record("javaIAPDidOnInitialized", ready);
    }

    @Implementation
    protected static void javaIAPDidOnProductRequestSuccess(String products) {
        record("javaIAPDidOnProductRequestSuccess", products);
    }

    @Implementation
    protected static void javaIAPDidOnProductRequestFailure(String productId) {
        record("javaIAPDidOnProductRequestFailure", productId);
    }

    @Implementation
    protected static void javaIAPDidOnSuccess(String productId) {
        record("javaIAPDidOnSuccess", productId);
    }

    @Implementation
    protected static void javaIAPDidOnFailure(String productId, String message) {
        record("javaIAPDidOnFailure", productId, message);
    }

    @Implementation
    protected static void javaIAPDidOnCancel(String productId) {
        record("javaIAPDidOnCancel", productId);
    }

    @Implementation
    protected static void javaCloudDidOnGameDataNames(String names, String error) {
        record("javaCloudDidOnGameDataNames", names, error);
    }

    @Implementation
    protected static void javaCloudDidOnSaveGameData(boolean success, String error) {
        record("javaCloudDidOnSaveGameData", success, error);
    }

    @Implementation
    protected static void javaCloudDidOnLoadGameData(String data, String error) {
        record("javaCloudDidOnLoadGameData", data, error);
    }
}
