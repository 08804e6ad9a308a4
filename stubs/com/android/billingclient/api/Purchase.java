// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: a paid purchase; its original JSON and signature are built from its own fields.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class Purchase {
    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String orderId;
    private final String purchaseToken;
    private final String productId;
    private final AccountIdentifiers accountIdentifiers;
    private final String originalJson;
    private final String signature;

    Purchase(String orderId, String purchaseToken, String productId, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("productId", productId);
            json.put("purchaseToken", purchaseToken);
            json.put("obfuscatedAccountId", obfuscatedAccountId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("acknowledged", false);
            originalJson = json.toString();
            // Not a real signature: the Base64 SHA-256 digest of the original JSON.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            signature = Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public String getOrderId() { return orderId; }
    public String getPurchaseToken() { return purchaseToken; }
    public List<String> getSkus() { return Collections.singletonList(productId); }
    /**
     * State and acknowledgement are fixed: every purchase reads as PURCHASED and never
     * acknowledged, where the real class reads both from the purchase JSON.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public String getDeveloperPayload() { return ""; }
    public boolean isAcknowledged() { return false; }
    public AccountIdentifiers getAccountIdentifiers() { return accountIdentifiers; }

    @Override
    public String toString() { return "Purchase " + originalJson; }
}
