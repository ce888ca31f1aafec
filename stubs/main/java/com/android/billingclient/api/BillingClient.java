// Stand-in for Google Play Billing's client (com.android.billingclient.api, not served by any registry
// here): a store kept in memory. Its catalogue is empty until a test adds a product, a purchase is
// unpaid unless a test pays for the next one, and every answer comes on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
        public static final int CLOSED = 3;
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing here, and build() succeeds without it; the real builder refuses to
         * build unless pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static final Map<String, ProductDetails> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextPurchasePaid;
    private static BillingResult nextAnswer;

    private final PurchasesUpdatedListener listener;
    private int state = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // Test hooks: the store's catalogue, what it owns, and what its next answers are.
    public static void addProduct(String productId, String title, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, title, priceAmountMicros, currencyCode));
    }

    public static void payForNextPurchase() {
        nextPurchasePaid = true;
    }

    public static void answerNextWith(int responseCode, String debugMessage) {
        nextAnswer = new BillingResult(responseCode, debugMessage);
    }

    public static List<Purchase> ownedPurchases() {
        return owned;
    }

    public static void resetStore() {
        catalogue.clear();
        owned.clear();
        nextPurchasePaid = false;
        nextAnswer = null;
    }

    private static BillingResult answer() {
        BillingResult result = nextAnswer != null ? nextAnswer : new BillingResult(BillingResponseCode.OK, "");
        nextAnswer = null;
        return result;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public int getConnectionState() {
        return state;
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTING;
        BillingResult result = answer();
        post(() -> {
            if (state == ConnectionState.CONNECTING) {
                state = result.getResponseCode() == BillingResponseCode.OK ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
            }
            stateListener.onBillingSetupFinished(result);
        });
    }

    /**
     * This only marks the client closed; unlike the real client, later calls here check no state
     * and still answer normally.
     */
    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        BillingResult result = answer();
        List<ProductDetails> details = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.products) {
                if (catalogue.containsKey(product.productId)) {
                    details.add(catalogue.get(product.productId));
                }
            }
        }
        post(() -> detailsListener.onProductDetailsResponse(result, details));
    }

    /**
     * Unlike the real client, this checks no connection state, and an unpaid purchase returns
     * USER_CANCELED right here instead of OK from a flow that is later cancelled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = answer();
        List<Purchase> purchases = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            if (nextPurchasePaid) {
                nextPurchasePaid = false;
                Purchase purchase = Purchase.make(params.productDetailsParamsList.get(0).productDetails.getProductId());
                owned.add(purchase);
                purchases.add(purchase);
            }
            else {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid");
            }
        }
        BillingResult update = result;
        post(() -> listener.onPurchasesUpdated(update, purchases));
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        BillingResult result = answer();
        List<Purchase> purchases = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            purchases.addAll(owned);
        }
        post(() -> purchasesListener.onQueryPurchasesResponse(result, purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult result = answer();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        }
        post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }
}
