// Stand-in for Play Billing (not served here): the products a billing flow is for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only each product's details, which BillingClient reads back through productIds to match
 * queued test purchases; build takes an empty list or missing details without the checks Play
 * Billing makes.
 */
public final class BillingFlowParams {
    private final List<ProductDetailsParams> list;

    BillingFlowParams(List<ProductDetailsParams> list) {
        this.list = list;
    }

    List<String> productIds() {
        List<String> ids = new ArrayList<>();
        for (ProductDetailsParams params : list) {
            ids.add(params.details.getProductId());
        }
        return ids;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> list = List.of();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(list);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails details;

        ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails details) {
                this.details = details;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(details);
            }
        }
    }
}
