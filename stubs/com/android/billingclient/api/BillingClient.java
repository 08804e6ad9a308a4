// Stand-in for the Google Play Billing Library (com.android.billingclient.api), not served here: an unpaid, in-process store; answers come on the main looper, purchases are cancelled unless a test says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final String TAG = "BillingClient";

    public static class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
    }

    /** How the next launchBillingFlow is answered (test hook). */
    public enum TestPurchase { CANCELED, PAID, UNANSWERED }

    // One store per process.
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static TestPurchase nextPurchase = TestPurchase.CANCELED;
    private static int orderCounter = 0;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        Log.d(TAG, "newBuilder context=" + context);
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() { return this; }
        /**
         * enablePendingPurchases does nothing here, and build() accepts a missing listener or a
         * skipped enablePendingPurchases, where the real builder throws.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * Always succeeds on the next main-looper turn and never calls onBillingServiceDisconnected;
     * the real client binds to the Play service and can fail.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        Log.d(TAG, "startConnection");
        mainHandler.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Once connected, every feature is reported as supported; the real client answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        Log.d(TAG, "isFeatureSupported " + feature + " connected=" + connected);
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Answers even before startConnection has finished, unlike the real client, which gives
     * SERVICE_DISCONNECTED.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        Log.d(TAG, "queryProductDetailsAsync asked=" + params.productList.size() + " found=" + found.size());
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Ignores the activity, shows no purchase screen and reads only the first product; with
     * UNANSWERED it returns OK and never calls the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final String accountId = params.obfuscatedAccountId;
        final TestPurchase answer = nextPurchase;
        nextPurchase = TestPurchase.CANCELED;
        Log.d(TAG, "launchBillingFlow product=" + productId + " account=" + accountId + " answer=" + answer);
        if (answer == TestPurchase.PAID) {
            orderCounter++;
            final Purchase purchase = new Purchase("GPA.STANDIN-" + orderCounter, UUID.randomUUID().toString(), productId, accountId);
            mainHandler.post(() -> {
                owned.add(purchase);
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
            });
        } else if (answer == TestPurchase.CANCELED) {
            mainHandler.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled the purchase of " + productId), null));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> result = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            result.addAll(owned);
        }
        Log.d(TAG, "queryPurchasesAsync type=" + params.productType + " owned=" + result.size());
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        final boolean removed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        Log.d(TAG, "consumeAsync token=" + token + " removed=" + removed);
        final BillingResult result = removed
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase with this token");
        mainHandler.post(() -> responseListener.onConsumeResponse(result, token));
    }

    // Test hooks.

    public static void addTestProduct(String id, String title, String description, long priceMicros, String currency) {
        Log.d(TAG, "addTestProduct " + id + " " + priceMicros + " " + currency);
        ProductDetails details = new ProductDetails();
        details.productId = id;
        details.productType = ProductType.INAPP;
        details.title = title;
        details.description = description;
        details.oneTimePurchaseOfferDetails.priceAmountMicros = priceMicros;
        details.oneTimePurchaseOfferDetails.priceCurrencyCode = currency;
        products.put(id, details);
    }

    public static void setNextPurchase(TestPurchase answer) {
        Log.d(TAG, "setNextPurchase " + answer);
        nextPurchase = answer;
    }

    public static void resetTestStore() {
        products.clear();
        owned.clear();
        nextPurchase = TestPurchase.CANCELED;
    }
}
