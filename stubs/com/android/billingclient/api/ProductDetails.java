// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: one product of the stand-in store (id, type, title, description, one-time price).
package com.android.billingclient.api;

public class ProductDetails {
    String productId;
    String productType;
    String title;
    String description;
    final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails();

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }

    public static class OneTimePurchaseOfferDetails {
        long priceAmountMicros;
        String priceCurrencyCode;

        public long getPriceAmountMicros() { return priceAmountMicros; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
    }
}
