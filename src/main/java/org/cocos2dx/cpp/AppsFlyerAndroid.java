/*
 * Gives callers one shared instance, created on first request through getInstance, on which they
 * make start, event and purchase-tracking calls.
 */
package org.cocos2dx.cpp;

import java.util.Map;

public class AppsFlyerAndroid {
    private static AppsFlyerAndroid instance;

    private Map<String, Object> params;
    private String id;

    /**
     * Protected, so code outside the package and subclasses must obtain the object through
     * getInstance.
     */
    protected AppsFlyerAndroid() {
    }

    public static AppsFlyerAndroid getInstance() {
        // Builds the instance on the first call only; every later call returns that same object.
        if (instance == null) {
            instance = new AppsFlyerAndroid();
        }
        return instance;
    }

    public void start() {
    }

    public void appBecomeActive() {
    }

    public void createEvent(String eventName) {
    }

    public void addParam(String key, Object value) {
    }

    public void trackEvent() {
    }

    public void validateAndTrackEvent(String currency, String amount, float purchaseAmount, String productId, String purchaseToken, String orderId) {
    }
}
