/*
 * Exercises Bridge's country lookup, the country gate in front of the test-user request, and
 * CloudAndroid's save requests, judging each by its return value or by the calls recorded in
 * ShadowBridge.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

public class BridgeTest extends StartedAppTest {

    @Test
    @Config(qualifiers = "de-rDE")
    public void countryCodePrefersTheNetworksOverTheLocales() {
        TelephonyManager telephony = Bridge.activity.getSystemService(TelephonyManager.class);
        // With the locale set to de-DE, a network country of fr wins and comes back as given, in
        // lower case.
        shadowOf(telephony).setNetworkCountryIso("fr");
        assertEquals("fr", Bridge.get_country_code_by_locale());
        // An empty network country falls back to the locale's country, returned in upper case as
        // DE.
        shadowOf(telephony).setNetworkCountryIso("");
        assertEquals("DE", Bridge.get_country_code_by_locale());
    }

    @Test
    public void countryGateLetsOnlyListedCodesRequestTheTestUser() {
        for (String country : new String[] {"us", "US", "BR"}) {
            ShadowBridge.calls.clear();
            // The gate is case-sensitive: only US leads to javaDDNADidRequestUser with an empty
            // argument, while us and BR record nothing.
            Bridge.native_got_country_by_ip(country);
            Bridge.ddna_request_test_ab_user();
            assertEquals(country, country.equals("US") ? call(call("javaDDNADidRequestUser", "")) : Collections.emptyList(),
                    ShadowBridge.calls);
        }
    }

    @Test
    public void cloudSaveAnswersEachRequestWithAFailure() {
        // All three requests answer at once, without idle(), each with the not-signed-in failure
        // shown below.
        CloudAndroid cloud = CloudAndroid.getInstance();
        cloud.fetchGameDataNames();
        cloud.saveGame("slot1", "data");
        cloud.loadGame("slot1");
        assertEquals(call(call("javaCloudDidOnGameDataNames", "", "Error not signed in"),
                call("javaCloudDidOnSaveGameData", false, "Not logged in"),
                call("javaCloudDidOnLoadGameData", "", "Not logged in")), ShadowBridge.calls);
    }
}
