// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: told when the stand-in client's connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
