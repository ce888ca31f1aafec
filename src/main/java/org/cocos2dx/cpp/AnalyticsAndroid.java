/*
 * Lazily created singleton whose only changing state is a flag saying whether analytics is on for
 * the user's country. The flag starts false and is set from a country code by
 * setEnabledWithCountryCode. requestABTestUser reads the flag and reports an empty user id to
 * native code only when it is true.
 */
package org.cocos2dx.cpp;

public class AnalyticsAndroid {
    private static AnalyticsAndroid instance = null;

    private boolean enabledByCountry = false;

    public static AnalyticsAndroid getInstance() {
        if (instance == null) {
            instance = new AnalyticsAndroid();
        }

        return instance;
    }
    protected AnalyticsAndroid() {
    }

    public void start(String collect, String environmentKey, String hashSecret) {

    }

    /**
     * Exact, case-sensitive match against thirteen uppercase two-letter codes. For example, "GB"
     * enables analytics, while "gb" or "" disables it. Each call replaces the previous result.
     */
    public void setEnabledWithCountryCode(String code) {
        enabledByCountry = code.equals("AU") || code.equals("CA") || code.equals("DK") ||
                code.equals("FR") || code.equals("DE") || code.equals("NL") ||
                code.equals("NO") || code.equals("SE") || code.equals("GB") ||
                code.equals("US") || code.equals("JP") || code.equals("KR") ||
                code.equals("ES");
    }

    public boolean isEnabledByCountry() {
        return enabledByCountry;
    }

    public void createEvent(String eventName) {

    }

    public void addParam(String key, Object value) {

    }

    public void createComplexObject() {

    }

    public void addComplexObject(String key) {

    }

    public void createProduct() {

    }

    public void addItem(String itemName, String itemType, int itemAmount) {

    }

    public void addVirtualCurrency(String currencyName, String currencyType, int currencyAmount) {

    }

    public void setRealCurrency(String currencyType, float realCurrencyAmount) {

    }

    public void addProduct(String product) {

    }

    public void recordEvent() {

    }

    public void upload() {

    }

    public boolean isBackgroundEventUpload() {
        return false;
    }

    public  void setBackgroundEventUpload(boolean enabled) {

    }

    public String getUserId() {
        return "";
    }

    /**
     * With the flag false, no callback is sent, so native code waiting on javaDDNADidRequestUser
     * gets no reply.
     */
    public void requestABTestUser() {
        if (isEnabledByCountry()) {
            Bridge.javaDDNADidRequestUser("");
        }
    }
}
