// Stand-in for Google Play Billing's purchase query parameters (com.android.billingclient.api). The
// in-memory store sells one-time products only, so the type is not kept.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
