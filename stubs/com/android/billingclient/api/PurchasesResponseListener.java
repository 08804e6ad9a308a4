// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: told the purchases the stand-in store still owns.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
