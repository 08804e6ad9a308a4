// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: told the outcome of a launched billing flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
