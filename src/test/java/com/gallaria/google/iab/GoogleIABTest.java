/*
 * Drives the Google Play billing bridge against the test BillingClient. setUp resets the test
 * store, adds a single product "gem", starts the engine, runs the main looper past the start's
 * delayed runnable and then initialises IAP. Each test sends a request, keeps the message id that
 * send returns, and checks that the reply with that MessageId carries a result whose success flag,
 * error code or data describe the outcome. A product must be refreshed before it can be bought,
 * and the next purchase's outcome is chosen with setNextPurchase before the purchase is sent.
 */
package com.gallaria.google.iab;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.TestPurchase;
import com.gallaria.Engine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GoogleIABTest
{
    private static final String P = "com.gallaria.google.iab";
    private Engine e;

    @Before
    public void setUp()
    {
        BillingClient.resetTestStore();
        // The price is in millionths of the currency unit: 1990000 / 1000000 gives the 1.99 USD
        // that the refresh test expects.
        BillingClient.addTestProduct("gem", "Gem", "A gem", 1990000, "USD");
        e = Engine.start();
        // 600 ms is more than the 500 ms delay that the resume test measures, so that runnable has
        // already run before any test starts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the start's own "Return to app" runnable
        // sdkInitSendsSuccess reads the SDKInitResult that this message produces.
        e.send(P, "IAP", "SDKInit_IAP", "{\"category\":5,\"data\":{}}");
    }

    private long send(String method, String props)
    {
        return e.send(P, "IAP", method, props);
    }

    private long purchase(String sku)
    {
        // Every purchase carries the same cisOrderID "cis-7", which the restore test reads back
        // from purchaseRequest.
        return send("PurchaseProduct", "{\"request\":{\"sku\":\"" + sku + "\",\"cisOrderID\":\"cis-7\"}}");
    }

    private static JsonObject result(JsonObject message)
    {
        return message.getAsJsonObject("Properties").getAsJsonObject("result");
    }

    private void assertError(JsonObject message, long id, int code, String msg)
    {
        assertEquals(id, message.get("MessageId").getAsLong());
        JsonObject result = result(message);
        assertFalse(result.get("success").getAsBoolean());
        assertEquals(code, result.getAsJsonObject("error").get("code").getAsInt());
        // Passing null for msg skips the message check, so only the code is compared.
        if (msg != null) assertEquals(msg, result.getAsJsonObject("error").get("msg").getAsString());
    }

    @Test
    public void sdkInitSendsSuccess()
    {
        JsonObject init = e.last("SDKInitResult").getAsJsonObject("Properties");
        assertTrue(init.get("success").getAsBoolean());
        assertEquals("GoogleIAPSDKInfo", init.get("sdkId").getAsString());
    }

    @Test
    public void refreshAnswersStoreProductsOnRequestId()
    {
        // "unknown" is not in the test store, so the reply lists only gem.
        long id = send("RefreshProducts", "{\"skus\":[\"gem\",\"unknown\"]}");
        JsonObject reply = e.last("OnRefreshResult");
        assertEquals(id, reply.get("MessageId").getAsLong());
        JsonArray products = result(reply).getAsJsonArray("data");
        assertEquals(1, products.size());
        JsonObject gem = products.get(0).getAsJsonObject();
        assertEquals("gem", gem.get("sku").getAsString());
        assertEquals(1.99, gem.get("price").getAsDouble(), 1e-9);
        assertEquals("USD", gem.get("currencyCode").getAsString());
    }

    @Test
    public void purchaseAnswersNotFoundCancelOrPaid()
    {
        // Before any refresh, buying gem answers error code 2. After a refresh, the default test
        // purchase answers code 1. Only a PAID purchase succeeds.
        long id = purchase("gem");
        assertError(e.last("OnPurchaseResult"), id, 2, null);

        send("RefreshProducts", "{\"skus\":[\"gem\"]}");
        id = purchase("gem");
        assertError(e.last("OnPurchaseResult"), id, 1, null);

        BillingClient.setNextPurchase(TestPurchase.PAID);
        id = purchase("gem");
        JsonObject reply = e.last("OnPurchaseResult");
        assertEquals(id, reply.get("MessageId").getAsLong());
        JsonObject paid = result(reply);
        assertTrue(paid.get("success").getAsBoolean());
        String transaction = paid.getAsJsonObject("data").get("transactionID").getAsString();
        String data = paid.getAsJsonObject("data").getAsJsonObject("extra").get("purchaseData").getAsString();
        // The transaction id starts with "GPA." and must equal the orderId inside the raw
        // purchaseData JSON.
        assertTrue(transaction.startsWith("GPA."));
        assertTrue(data.contains("\"orderId\":\"" + transaction + "\""));
        // Each of the three purchase requests was answered exactly once.
        assertEquals(3, e.sent("OnPurchaseResult").size());
    }

    @Test
    public void unansweredPurchaseIsCanceledAfterResume()
    {
        send("RefreshProducts", "{\"skus\":[\"gem\"]}");
        BillingClient.setNextPurchase(TestPurchase.UNANSWERED);
        long id = purchase("gem");
        // A full second of looper time passes with no answer, so the unanswered purchase waits on
        // the activity rather than on a timer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(e.sent("OnPurchaseResult").isEmpty());

        // Pausing and resuming starts a 500 ms wait. At 499 ms nothing has been sent, and at 500
        // ms the purchase is answered with code 1 and "Return to app".
        e.activity.pause().resume();
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertTrue(e.sent("OnPurchaseResult").isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertError(e.last("OnPurchaseResult"), id, 1, "Return to app");
    }

    @Test
    public void restoreAnswersPaidPurchaseAndConfirmConsumesIt()
    {
        send("RefreshProducts", "{\"skus\":[\"gem\"]}");
        BillingClient.setNextPurchase(TestPurchase.PAID);
        purchase("gem");
        String transaction = result(e.last("OnPurchaseResult")).getAsJsonObject("data").get("transactionID").getAsString();

        long id = send("RestorePurchase", "{}");
        JsonObject reply = e.last("OnRestoreResult");
        assertEquals(id, reply.get("MessageId").getAsLong());
        JsonArray restored = result(reply).getAsJsonArray("data");
        assertEquals(1, restored.size());
        JsonObject info = restored.get(0).getAsJsonObject();
        assertEquals(transaction, info.get("transactionID").getAsString());
        assertEquals("gem", info.getAsJsonObject("purchaseRequest").get("sku").getAsString());
        assertEquals("cis-7", info.getAsJsonObject("purchaseRequest").get("cisOrderID").getAsString());

        // Confirming consumes the purchase, so the second restore sends no OnRestoreResult and the
        // count stays at 1.
        send("ConfirmPurchase", "{\"transaction\":{\"transactionID\":\"" + transaction + "\"}}");
        send("RestorePurchase", "{}");
        assertEquals(1, e.sent("OnRestoreResult").size());
    }
}
