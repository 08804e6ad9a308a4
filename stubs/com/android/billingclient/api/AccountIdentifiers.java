// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: the obfuscated account id passed to the billing flow.
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
}
