package com.android.billingclient.api;

import org.json.JSONException;

/**
 * The tests' hand on the billing stand-in: what the store offers and what the account owns.
 */
public final class StoreAccount {

    private StoreAccount() {
    }

    public static void offer(String productId, String title) {
        BillingClient.offered.add(new ProductDetails(productId, title, "All functions",
                new ProductDetails.OneTimePurchaseOfferDetails("2.00 EUR")));
    }

    /** The account buys the product: a purchase as the store hands it over. */
    public static void buy(String productId) throws JSONException {
        BillingClient.owned.add(new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseState\":0}", ""));
    }

    public static void clear() {
        BillingClient.offered.clear();
        BillingClient.owned.clear();
    }
}
