/*
 * Connects the game to the Play Billing Library for one-time products and reports outcomes to
 * native code through Bridge callbacks, as plist-style strings built with Value. One lazily
 * created instance holds the billing client, a fixed table between store product ids and game ids,
 * the product details from the last successful query, and the game id of the last purchase
 * started. Calls go in order: init connects and consumes leftover purchases, refresh loads
 * details, and purchase launches the store flow, whose result returns through the purchase
 * listener. Public methods post their work to the main thread, and appDestroyed closes the client
 * so a later init rebuilds it.
 */
package org.cocos2dx.cpp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IAPAndroid {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static IAPAndroid instance;

    private BillingClient _billingClient = null;
    /**
     * Store product id to game id, filled once in the constructor; refresh queries exactly these
     * keys and uses the values as the ident sent to the game.
     */
    private Map<String, String> _skusToIdsMap = new HashMap<>();
    /**
     * Inverse of _skusToIdsMap, built from it at the end of the constructor.
     */
    private Map<String, String> _idsToSkusMap = new HashMap<>();
    /**
     * Keyed by game id (see refresh). It stays empty until refresh() succeeds, so
     * purchase() fails before that.
     */
    private Map<String, ProductDetails> _idsToDetailsMap = new HashMap<>();
    /**
     * Game id passed to the most recent purchase() call; the purchase listener receives no game
     * id, so every success, cancel or failure it reports uses this value, which is "" until
     * purchase() has launched a flow.
     */
    private String _lastPurchaseId = "";

    public static IAPAndroid getInstance() {
        if (instance == null) {
            instance = new IAPAndroid();
        }
        return instance;
    }

    /**
     * Registers twelve store ids against their game ids, for example the gempack1 store id against
     * "IAP_ID_GEMS_01", and then builds the reverse lookup from the same entries.
     */
    protected IAPAndroid() {
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gempack1", "IAP_ID_GEMS_01");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gempack2", "IAP_ID_GEMS_02");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gempack3", "IAP_ID_GEMS_03");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gempack4", "IAP_ID_GEMS_04");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gempack5", "IAP_ID_GEMS_05");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.charpack1", "IAP_ID_CHAR_PACK_01");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.charpack2", "IAP_ID_CHAR_PACK_02");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.charpack3", "IAP_ID_CHAR_PACK_03");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.charpack4", "IAP_ID_CHAR_PACK_04");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gemdiscount1", "IAP_ID_GEM_DISCOUNT_01");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gemdiscount2", "IAP_ID_GEM_DISCOUNT_02");
        _skusToIdsMap.put("com.generagames.ninjadash.samuraironin.jumprpg.gemdiscount3", "IAP_ID_GEM_DISCOUNT_03");

        for (Map.Entry<String, String> e : _skusToIdsMap.entrySet()) {
            _idsToSkusMap.put(e.getValue(), e.getKey());
        }
    }

    /**
     * A client is rebuilt when none exists or it is CLOSED or DISCONNECTED, because a closed
     * client cannot reconnect; a CONNECTING or CONNECTED client is kept so init does not replace a
     * live connection.
     */
    private boolean isNewClientNeeded() {
        if (_billingClient == null) {
            return true;
        }
        else {
            return (_billingClient.getConnectionState() == BillingClient.ConnectionState.CLOSED
                    || _billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED);
        }
    }

    /**
     * Blocks a second startConnection while one is in progress or established; a freshly built
     * client is DISCONNECTED, so right after a rebuild in init this returns true.
     */
    private boolean canStartConnection() {
        if (_billingClient == null) {
            return false;
        }
        else {
            return (_billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED
                    && _billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTING
                    && _billingClient.getConnectionState() != BillingClient.ConnectionState.CLOSED);
        }
    }

    /**
     * isReady is true only once setup has connected, so every billing call (query, consume,
     * launch) is gated on it.
     */
    private boolean canOperate() {
        if (_billingClient == null) {
            return false;
        }
        else {
            return _billingClient.isReady();
        }
    }

    /**
     * Callbacks check this and drop their report once the host activity is destroyed.
     */
    private boolean isActivityAlive() {
        return !Bridge.activity.isDestroyed();
    }

    /**
     * Safe to call again: an existing connecting or connected client is left alone, while a
     * missing or dead one is replaced and connected, and the result reaches the game only through
     * javaIAPDidOnInitialized.
     */
    public void init() {
        Bridge.executeOnMainThread(() -> {
            if (isNewClientNeeded()) {
                _billingClient = BillingClient.newBuilder(Bridge.activity)
                        .setListener(new PurchasesUpdatedListener() {
                            @Override
                            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                                // Checked on the listener's thread before posting, so nothing is
                                // queued for a destroyed activity.
                                if (isActivityAlive()) {
                                    Bridge.executeOnMainThread(() -> {
                                        // Defaults with empty token, receipt and signature, used
                                        // for the cancel and failure reports; successes build
                                        // their own map in processPurchase.
                                        ValueMap map = new ValueMap();
                                        map.put("ident", new Value(_lastPurchaseId));
                                        map.put("transactionId", new Value(""));
                                        map.put("receipt", new Value(""));
                                        map.put("receiptSignature", new Value(""));

                                        // A null list reports failure whatever the response code,
                                        // cancel included.
                                        if (purchases != null) {
                                            switch (billingResult.getResponseCode()) {
                                                case BillingClient.BillingResponseCode.OK:
                                                    // Each purchase in the list is reported and consumed
                                                    // separately under the same ident; ones still
                                                    // PENDING are neither reported nor consumed here.
                                                    for (Purchase purchase : purchases) {
                                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                            processPurchase(purchase, billingResult);
                                                        }
                                                    }
                                                    break;
                                                case BillingClient.BillingResponseCode.USER_CANCELED:
                                                    Bridge.javaIAPDidOnCancel(Value.serializeValueMap(map));
                                                    break;
                                                default:
                                                    // The error text carries the numeric response code
                                                    // and the library's debug message, joined by " ---
                                                    // ".
                                                    Bridge.javaIAPDidOnFailure(Value.serializeValueMap(map),
                                                            getErrorFromResult(billingResult));
                                                    break;
                                            }
                                        }
                                        else {
                                            Bridge.javaIAPDidOnFailure(Value.serializeValueMap(map), "Purchase List is null");
                                        }
                                    });
                                }
                            }
                        }).enablePendingPurchases().build();
            }

            if (canStartConnection()) {
                try {
                    _billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingServiceDisconnected() {
                            Bridge.executeOnMainThread(() -> {
                                if (isActivityAlive()) {
                                    Bridge.javaIAPDidOnInitialized(false);
                                }
                            });
                        }

                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            Bridge.executeOnMainThread(() -> {
                                if (isActivityAlive()) {
                                    // Both checks are needed: the response code must be OK and the
                                    // client must actually be ready.
                                    if (canOperate() && (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)) {
                                        Bridge.javaIAPDidOnInitialized(true);

                                        // Consume any purchases still owned from earlier sessions
                                        _billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                                            @Override
                                            public void onQueryPurchasesResponse(BillingResult billingResult,
                                                                                 List<Purchase> purchases) {
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    for (Purchase purchase : purchases) {
                                                        // These purchases are consumed without a success
                                                        // report to the game. Only PURCHASED ones are
                                                        // consumed (see consumePurchase).
                                                        consumePurchase(purchase);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                    else {
                                        Bridge.javaIAPDidOnInitialized(false);
                                    }
                                }
                            });
                        }
                    });
                } catch (IllegalStateException e) {
                    // startConnection can throw here instead of calling back, so failure is
                    // reported at once from this main-thread task.
                    Bridge.javaIAPDidOnInitialized(false);
                }
            }
        });
    }

    /**
     * Success is reported before consumption is requested, so the game is credited even if the
     * consume later fails.
     */
    private void processPurchase(Purchase purchase, BillingResult billingResult) {
        ValueMap map = new ValueMap();
        map.put("ident", new Value(_lastPurchaseId));
        map.put("transactionId", new Value(purchase.getPurchaseToken()));
        map.put("receipt", new Value(purchase.getOriginalJson()));
        map.put("receiptSignature", new Value(purchase.getSignature()));

        Bridge.javaIAPDidOnSuccess(Value.serializeValueMap(map));

        // Consuming lets the same one-time product be bought again.
        consumePurchase(purchase);
    }

    private void consumePurchase(Purchase purchase) {
        // Only PURCHASED items are consumed, so pending purchases stay owned and untouched.
        if (canOperate() && (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();

            // The consume result is ignored; an item whose consume fails stays owned and is picked
            // up by the consume pass in init on the next connection.
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                }
            };

            _billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Needs a ready client and details for this game id from refresh; if either is missing,
     * failure is reported with the requested id and the operate error text, for example
     * "BillingClient cannot operate at this moment (purchase)".
     */
    public void purchase(String productIdentifier) {
        Bridge.executeOnMainThread(() -> {
            if (canOperate()) {
                ProductDetails productDetails = _idsToDetailsMap.get(productIdentifier);
                if (productDetails != null) {
                    // Set just before launching so the purchase listener can name the product it
                    // reports on.
                    _lastPurchaseId = productIdentifier;
                    List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
                    productList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productList)
                            .build();
                    // The result of the flow is not read here; it arrives later through the
                    // onPurchasesUpdated listener set in init.
                    _billingClient.launchBillingFlow(Bridge.activity, billingFlowParams);
                    return;
                }
            }

            ValueMap map = new ValueMap();
            map.put("ident", new Value(productIdentifier));
            map.put("transactionId", new Value(""));
            map.put("receipt", new Value(""));
            map.put("receiptSignature", new Value(""));

            Bridge.javaIAPDidOnFailure(Value.serializeValueMap(map), getOperateError("purchase"));
        });
    }

    /**
     * Asks the store about every id in _skusToIdsMap as an in-app product and answers with
     * javaIAPDidOnProductRequestSuccess or javaIAPDidOnProductRequestFailure.
     */
    public void refresh() {
        Bridge.executeOnMainThread(() -> {
            if (canOperate()) {
                List<QueryProductDetailsParams.Product> iapProducts = new ArrayList<>();
                for (String productId : _skusToIdsMap.keySet()) {
                    QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    iapProducts.add(product);
                }

                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(iapProducts)
                        .build();

                _billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        if (isActivityAlive()) {
                            Bridge.executeOnMainThread(() -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    ValueMap map = new ValueMap();
                                    ValueVector products = new ValueVector();

                                    // Cleared only on an OK response, so a failed refresh keeps
                                    // the details from the last successful one.
                                    _idsToDetailsMap.clear();

                                    for (ProductDetails e : productDetailsList) {
                                        if (e != null) {
                                            ProductDetails.OneTimePurchaseOfferDetails details = e.getOneTimePurchaseOfferDetails();
                                            // Products without a one-time offer are left out of
                                            // both the details map and the list sent to the game,
                                            // so they cannot be purchased.
                                            if (details != null) {
                                                _idsToDetailsMap.put(_skusToIdsMap.get(e.getProductId()), e);

                                                ValueMap productMap = new ValueMap();
                                                productMap.put("ident", new Value(_skusToIdsMap.get(e.getProductId())));
                                                productMap.put("name", new Value(e.getTitle()));
                                                productMap.put("currencyCode", new Value(details.getPriceCurrencyCode()));
                                                // The store gives prices in micros; dividing by one
                                                // million as a float turns 1990000 into 1.99, while
                                                // the formatted price keeps the store's own text.
                                                productMap.put("priceValue", new Value(details.getPriceAmountMicros() / 1000000.f));
                                                productMap.put("price", new Value(details.getFormattedPrice()));
                                                products.add(new Value(productMap));
                                            }
                                        }
                                    }

                                    map.put("products", new Value(products));

                                    Bridge.javaIAPDidOnProductRequestSuccess(Value.serializeValueMap(map));
                                }
                                else {
                                    Bridge.javaIAPDidOnProductRequestFailure(getErrorFromResult(billingResult));
                                }
                            });
                        }
                    }
                });
                return;
            }

            Bridge.javaIAPDidOnProductRequestFailure(getOperateError("refresh"));
        });
    }

    private String getErrorFromResult(BillingResult billingResult) {
        return "Products request error code: " + billingResult.getResponseCode() + " --- " + billingResult.getDebugMessage();
    }

    private String getOperateError(String operation) {
        return "BillingClient cannot operate at this moment (" + operation + ")";
    }

    /**
     * Nulling the client after endConnection makes canOperate false for late callbacks and makes
     * the next init build a new client.
     */
    public void appDestroyed() {
        Bridge.executeOnMainThread(() -> {
            if (_billingClient != null) {
                _billingClient.endConnection();
            }

            _billingClient = null;
        });
    }
}
