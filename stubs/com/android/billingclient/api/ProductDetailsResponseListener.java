// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: told the details of the asked products that the stand-in store holds.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
