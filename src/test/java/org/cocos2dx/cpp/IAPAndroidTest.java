/*
 * Runs IAPAndroid through Bridge against the in-memory billing library and checks the javaIAP
 * callbacks recorded in ShadowBridge. One product is stocked before each test and StartedAppTest
 * resets the store afterwards, while library hooks queue the next failure or payment. Game ids
 * such as IAP_ID_GEMS_01 stand for store ids such as GEMS_01, results travel as plist strings, and
 * idle() runs the posted answers before each assertion.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IAPAndroidTest extends StartedAppTest {
    private static final String GEMS_01 = "com.generagames.ninjadash.samuraironin.jumprpg.gempack1";
    /**
     * Error text expected whenever a purchase cannot be launched: before a refresh, for a second
     * game id, or after the activity was destroyed.
     */
    private static final String NOT_READY = "BillingClient cannot operate at this moment (purchase)";

    @Before
    public void stockTheStore() {
        // 1990000 micros is 1.99 USD, which the refresh test expects as priceValue 1.99 and price
        // $1.99.
        BillingClient.addProduct(GEMS_01, "Gems", 1990000, "USD");
    }

    /**
     * Plist expected for a purchase that yielded no receipt: the game id, then an empty receipt,
     * transactionId and receiptSignature.
     */
    private static String failedPurchase(String ident) {
        return "<dict><key>ident</key><string>" + ident + "</string>"
                + "<key>receipt</key><string></string>"
                + "<key>transactionId</key><string></string>"
                + "<key>receiptSignature</key><string></string></dict>";
    }

    /**
     * Initializes and then refreshes so that the catalogue is loaded, which a successful purchase
     * needs; the clear drops the callbacks of both steps.
     */
    private void initAndRefresh() {
        Bridge.iap_init();
        idle();
        Bridge.iap_refresh();
        idle();
        ShadowBridge.calls.clear();
    }

    @Test
    public void initReportsTheSetupAndConsumesWhatIsStillOwned() throws Exception {
        // The connection is answered with code 3, so setup reports false.
        BillingClient.answerNextWith(3, "Billing unavailable");
        Bridge.iap_init();
        idle();
        assertEquals(call(call("javaIAPDidOnInitialized", false)), ShadowBridge.calls);

        ShadowBridge.calls.clear();
        // A paid purchase is left over from earlier; a successful init must report true and
        // consume it, which empties the owned list.
        BillingClient.ownedPurchases().add(new Purchase(
                "{\"productId\":\"" + GEMS_01 + "\",\"purchaseToken\":\"earlier\",\"purchaseState\":1}", "signature"));
        Bridge.iap_init();
        idle();
        assertEquals(call(call("javaIAPDidOnInitialized", true)), ShadowBridge.calls);
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void refreshListsTheCatalogueUnderGameIds() {
        Bridge.iap_init();
        idle();
        ShadowBridge.calls.clear();
        Bridge.iap_refresh();
        idle();
        assertEquals(1, ShadowBridge.calls.size());
        assertEquals("javaIAPDidOnProductRequestSuccess", ShadowBridge.calls.get(0).get(0));
        String plist = (String) ShadowBridge.calls.get(0).get(1);
        assertTrue(plist, plist.startsWith("<dict><key>products</key><array><dict>"));
        assertTrue(plist, plist.endsWith("</dict></array></dict>"));
        assertTrue(plist, plist.contains("<key>ident</key><string>IAP_ID_GEMS_01</string>"));
        assertTrue(plist, plist.contains("<key>name</key><string>Gems</string>"));
        assertTrue(plist, plist.contains("<key>currencyCode</key><string>USD</string>"));
        assertTrue(plist, plist.contains("<key>priceValue</key><real>1.99</real>"));
        assertTrue(plist, plist.contains("<key>price</key><string>$1.99</string>"));

        // A query answered with code 6 reports both the code and the debug message in one failure
        // string.
        BillingClient.answerNextWith(6, "Service error");
        ShadowBridge.calls.clear();
        Bridge.iap_refresh();
        idle();
        assertEquals(call(call("javaIAPDidOnProductRequestFailure", "Products request error code: 6 --- Service error")),
                ShadowBridge.calls);
    }

    @Test
    public void purchaseIsCancelledUnlessPaidThenSucceedsAndIsConsumed() {
        initAndRefresh();
        // No payment is queued, so the store answers USER_CANCELED and the game gets
        // javaIAPDidOnCancel with the empty-receipt plist.
        Bridge.iap_purchase("IAP_ID_GEMS_01");
        idle();
        assertEquals(call(call("javaIAPDidOnCancel", failedPurchase("IAP_ID_GEMS_01"))), ShadowBridge.calls);

        ShadowBridge.calls.clear();
        BillingClient.payForNextPurchase();
        Bridge.iap_purchase("IAP_ID_GEMS_01");
        idle();
        assertEquals(1, ShadowBridge.calls.size());
        assertEquals("javaIAPDidOnSuccess", ShadowBridge.calls.get(0).get(0));
        // The receipt is the purchase JSON, the transactionId is its 36-character UUID token, and
        // the signature may be any non-empty text.
        Matcher success = Pattern.compile("<dict><key>ident</key><string>IAP_ID_GEMS_01</string>"
                + "<key>receipt</key><string>(.+)</string>"
                + "<key>transactionId</key><string>([-0-9a-f]{36})</string>"
                + "<key>receiptSignature</key><string>.+</string></dict>")
                .matcher((String) ShadowBridge.calls.get(0).get(1));
        assertTrue(success.matches());
        // The transactionId must be the same token that the receipt carries.
        assertTrue(success.group(1).contains("\"purchaseToken\":\"" + success.group(2) + "\""));
        assertTrue(success.group(1).contains("\"productId\":\"" + GEMS_01 + "\""));
        // The purchase was consumed, so the store owns nothing afterwards.
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void purchaseThatCannotLaunchFails() {
        Bridge.iap_init();
        idle();
        ShadowBridge.calls.clear();
        // Without a refresh the purchase cannot launch.
        Bridge.iap_purchase("IAP_ID_GEMS_01");
        idle();
        assertEquals(call(call("javaIAPDidOnFailure", failedPurchase("IAP_ID_GEMS_01"), NOT_READY)), ShadowBridge.calls);

        initAndRefresh();
        Bridge.iap_purchase("IAP_ID_GEMS_02");
        idle();
        assertEquals(call(call("javaIAPDidOnFailure", failedPurchase("IAP_ID_GEMS_02"), NOT_READY)), ShadowBridge.calls);
    }

    @Test
    public void destroyingTheActivityEndsTheClient() throws Exception {
        initAndRefresh();
        // onDestroy ends the client, and startApp does not reset the IAPAndroid singleton, so a
        // purchase made without a new init fails.
        controller.destroy();
        idle();
        startApp();
        Bridge.iap_purchase("IAP_ID_GEMS_01");
        idle();
        assertEquals(call(call("javaIAPDidOnFailure", failedPurchase("IAP_ID_GEMS_01"), NOT_READY)), ShadowBridge.calls);

        ShadowBridge.calls.clear();
        // A new init connects again and reports true.
        Bridge.iap_init();
        idle();
        assertEquals(call(call("javaIAPDidOnInitialized", true)), ShadowBridge.calls);
    }
}
