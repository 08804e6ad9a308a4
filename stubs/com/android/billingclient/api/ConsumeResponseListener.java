// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: told the result of consuming a purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
