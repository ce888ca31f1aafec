/*
 * Static entry point between native game code and the Android side. Each plain static method
 * forwards to AdMobAndroid, AnalyticsAndroid, LocalNotificationManager, AppsFlyerAndroid or
 * IAPAndroid. Each native method is implemented in native code and is called from Java to deliver
 * results back. activity must be assigned before any method that uses it is called. Ad work
 * reaches the main thread through executeOnMainThread.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.solrivik.ninjadash.BuildConfig;

import java.util.UUID;

public class Bridge {
    /**
     * Package-private and assigned elsewhere. Every method that uses it throws
     * NullPointerException while it is null.
     */
    static AppActivity activity;

    public static void executeOnMainThread(Runnable runnable) {
        // A new Handler is built on each call. post always queues the runnable, so it runs later
        // even when the caller is already on the main thread.
        new Handler(activity.getMainLooper()).post(runnable);
    }

    public static void set_multitouch_enabled(boolean enabled) {
        // Runs on the calling thread; it is not posted to the main thread.
        activity.getGLSurfaceView().setMultipleTouchEnabled(enabled);
    }

    // DDNA
    public static void ddna_start(String collect, String environmentKey, String hashSecret) {
        AnalyticsAndroid.getInstance().start(collect, environmentKey, hashSecret);
    }

    public static void ddna_create_event(String eventName) {
        AnalyticsAndroid.getInstance().createEvent(eventName);
    }

    public static void ddna_add_int_param(String key, int value) {
        // The int is autoboxed to Integer to fit addParam's Object parameter. The float, boolean
        // and String variants below pass through the same method.
        AnalyticsAndroid.getInstance().addParam(key, value);
    }

    public static void ddna_add_float_param(String key, float value) {
        AnalyticsAndroid.getInstance().addParam(key, value);
    }

    public static void ddna_add_boolean_param(String key, boolean value) {
        AnalyticsAndroid.getInstance().addParam(key, value);
    }

    public static void ddna_add_string_param(String key, String value) {
        AnalyticsAndroid.getInstance().addParam(key, value);
    }

    public static void ddna_create_complex_object() {
        AnalyticsAndroid.getInstance().createComplexObject();
    }

    public static void ddna_add_complex_object(String key) {
        AnalyticsAndroid.getInstance().addComplexObject(key);
    }

    public static void ddna_create_product() {
        AnalyticsAndroid.getInstance().createProduct();
    }

    public static void ddna_add_item(String itemName, String itemType, int itemAmount) {
        AnalyticsAndroid.getInstance().addItem(itemName, itemType, itemAmount);
    }

    public static void ddna_add_virtual_currency(String currencyName, String currencyType, int currencyAmount) {
        AnalyticsAndroid.getInstance().addVirtualCurrency(currencyName, currencyType, currencyAmount);
    }

    public static void ddna_set_real_currency(String currencyType, float realCurrencyAmount) {
        AnalyticsAndroid.getInstance().setRealCurrency(currencyType, realCurrencyAmount);
    }

    public static void ddna_add_product(String product) {
        AnalyticsAndroid.getInstance().addProduct(product);
    }

    public static void ddna_record_event() {
        AnalyticsAndroid.getInstance().recordEvent();
    }

    public static void ddna_upload() {
        AnalyticsAndroid.getInstance().upload();
    }

    public static boolean ddna_is_background_event_upload() {
        return AnalyticsAndroid.getInstance().isBackgroundEventUpload();
    }

    public static void ddna_set_background_event_upload(boolean enabled) {
        AnalyticsAndroid.getInstance().setBackgroundEventUpload(enabled);
    }

    public static String ddna_get_user_id() {
        return AnalyticsAndroid.getInstance().getUserId();
    }

    public static void ddna_request_test_ab_user() {
        AnalyticsAndroid.getInstance().requestABTestUser();
    }

    /**
     * Implemented in native code. AnalyticsAndroid.requestABTestUser calls it with an empty
     * string.
     */
    public static native void javaDDNADidRequestUser(String userId);

    public static String generate_uuid() {
        // A new random version-4 UUID on each call, in the 36-character hyphenated form.
        return UUID.randomUUID().toString();
    }

    public static String get_build_version() {
        // Compile-time constant from BuildConfig, for example "1.8.11".
        return BuildConfig.VERSION_NAME;
    }

    public static String get_device_name() {
        return android.os.Build.MODEL;
    }

    public static String get_country_code_by_locale() {
        // Prefers the country of the mobile network. The locale's country is used only when the
        // service is missing or the network code is null or empty.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            String countryCodeValue = tm.getNetworkCountryIso();
            if (countryCodeValue != null && !countryCodeValue.equals("")) {
                return countryCodeValue;
            }
        }

        // The locale's country may be an empty string when the locale has no region.
        return activity.getResources().getConfiguration().locale.getCountry();
    }

    public static void native_got_country_by_ip(String countryCode) {
        // Sets the analytics country flag before asking the application object to initialise, so
        // the flag is already updated when that call runs.
        AnalyticsAndroid.getInstance().setEnabledWithCountryCode(countryCode);
        ((NinjaDashApplication) activity.getApplication()).initialiseDeltaAndAppsFlyer();
    }

    // Local notifications

    public static void localnotifications_ask_permissions() {
        LocalNotificationManager.askPermissions();
    }

    public static void localnotifications_schedule(int id, String title, String body) {
        LocalNotificationManager.schedule(id, title, body);
    }

    public static void localnotifications_cancel_all() {
        LocalNotificationManager.cancelAll();
    }

    // AppsFlyer

    public static void af_start() {
        AppsFlyerAndroid.getInstance().start();
    }

    public static void af_app_become_active() {
        AppsFlyerAndroid.getInstance().appBecomeActive();
    }

    public static void af_create_event(String eventName) {
        AppsFlyerAndroid.getInstance().createEvent(eventName);
    }

    public static void af_add_int_param(String key, int value) {
        AppsFlyerAndroid.getInstance().addParam(key, value);
    }

    public static void af_add_float_param(String key, float value) {
        AppsFlyerAndroid.getInstance().addParam(key, value);
    }

    public static void af_add_boolean_param(String key, boolean value) {
        AppsFlyerAndroid.getInstance().addParam(key, value);
    }

    public static void af_add_string_param(String key, String value) {
        AppsFlyerAndroid.getInstance().addParam(key, value);
    }

    public static void af_track_event() {
        AppsFlyerAndroid.getInstance().trackEvent();
    }

    public static void af_validate_and_track_event(String currency, String amount, float purchaseAmount, String productId, String purchaseToken, String orderId) {
        AppsFlyerAndroid.getInstance().validateAndTrackEvent(currency, amount, purchaseAmount, productId, purchaseToken, orderId);
    }

    // AdMob

    public static void admob_gdpr() {
        // The AdMob wrappers return at once. Outcomes arrive later through the native methods
        // below, once AdMobAndroid's posted work completes.
        AdMobAndroid.gdpr();
    }

    public static void admob_enable_cache() {
        AdMobAndroid.enableCache();
    }

    public static void admob_init() {
        AdMobAndroid.init();
    }

    public static void admob_cache_interstitial() {
        AdMobAndroid.cacheInterstitial();
    }

    public static void admob_cache_video(String _placementId, String _adMobId) {
        AdMobAndroid.cacheVideo(_placementId, _adMobId);
    }

    public static void admob_is_ad_ready(String _placementId, String _adMobId) {
        AdMobAndroid.isAdReady(_placementId, _adMobId);
    }

    public static void admob_show(String _placementId, String _adMobId) {
        AdMobAndroid.show(_placementId, _adMobId);
    }

    /**
     * Called after the consent flow ends, whether it succeeded or failed.
     */
    public static native void javaDidGDPR();
    public static native void javaAdMobDidAdStart(String placementId, String adMobId);
    /**
     * state is 0 for success, 1 for user cancel or 2 for failure, taken from AdMobAndroid's
     * constants.
     */
    public static native void javaAdMobDidAdEnd(String placementId, String adMobId, int state);
    /**
     * AdMobAndroid.isAdReady always passes true for ready.
     */
    public static native void javaAdMobDidAdIsReady(boolean ready, String placementId, String adMobId);
    /**
     * ready is true when a rewarded ad is loaded or already held, and false when loading failed.
     */
    public static native void javaAdMobDidAdFinishedLoading(boolean ready, String placementId, String adMobId);

    // IAP
    public static void iap_init() {
        IAPAndroid.getInstance().init();
    }

    public static void iap_purchase(String productId) {
        IAPAndroid.getInstance().purchase(productId);
    }

    public static void iap_refresh() {
        IAPAndroid.getInstance().refresh();
    }

    /**
     * Implemented in native code to receive purchase results as strings and flags.
     */
    public static native void javaIAPDidOnInitialized(boolean ready);
    public static native void javaIAPDidOnProductRequestSuccess(String products);
    public static native void javaIAPDidOnProductRequestFailure(String productId);
    public static native void javaIAPDidOnSuccess(String productId);
    public static native void javaIAPDidOnFailure(String productId, String message);
    public static native void javaIAPDidOnCancel(String productId);

    // Cloud
    public static native void javaCloudDidOnGameDataNames(String names, String error);
    /**
     * Implemented in native code to receive cloud save results, with an error string alongside
     * each result.
     */
    public static native void javaCloudDidOnSaveGameData(boolean success, String error);
    public static native void javaCloudDidOnLoadGameData(String data, String error);
}
