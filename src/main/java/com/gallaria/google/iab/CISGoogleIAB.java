/*
 * Bridges the framework's in-app purchase protocol to the Play Billing Library. It registers
 * itself under PROTOCOL on creation, builds and connects a BillingClient when the IAP category is
 * initialised, and then serves product refresh, purchase, restore and confirm requests. Each
 * request records the dispatcher's current message id, and that id is passed to
 * CISApiDispatcher.SetNextSendMsgId right before the matching result is sent from a billing
 * callback. Product details from a refresh are cached in m_skuDetailsMap and must be there before
 * that product can be bought. Purchases seen by the purchase listener or by restore are cached in
 * m_purchaseMap, so a later confirm can consume them by order id.
 */
package com.gallaria.google.iab;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.IAPProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own PurchasesUpdatedListener, so purchase outcomes arrive in onPurchasesUpdated
 * rather than in a callback passed with each purchase call.
 */
public class CISGoogleIAB implements ICIScustomSDK, PurchasesUpdatedListener, IAPProtocol.IIAPProtocol, IAPProtocol.IRefreshRequestProtocol {
    /**
     * Name under which this object is registered with IAPProtocol, and the sender name of the
     * OnQueryPurchaseAcknowledged message sent during restore.
     */
    private static final String PROTOCOL = "com.gallaria.google.iab";
    private static String TAG = "CISGoogleIAB";

    //region interface realization
    @Override
    public void onCreate(Application application) {
        // Registration happens at application creation, before any activity exists, so protocol
        // calls can reach this object from the start.
        IAPProtocol.RegisterProtocol(PROTOCOL, this);
    }

    /**
     * Only the latest created activity is kept; it is the context given to
     * BillingClient.newBuilder and the activity passed to launchBillingFlow.
     */
    @Override
    public void onActivityCreated(Activity activity) {
        // keep a reference to the current activity
        m_mainActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // to make sure onPurchase failed when user goes back to game.
        Log.d(TAG, "onActivityResumed: " + (m_billingClient != null));
        // Each resume posts a task to the main looper that runs 500 ms later and reports a waiting
        // purchase as PurchaseCancel with extra code 0. If onPurchasesUpdated has already reported
        // the outcome, m_PurchaseMsgID is null and SendPurchaseFailed returns without sending, so
        // only an unanswered request is closed this way.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SendPurchaseFailed(IAPProtocol.CISIAPRetCode.PurchaseCancel, "Return to app", 0);
            }
        }, 500);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void Receive_SDKInit(HashMap initParams, Defines.ProtocolCategory protocolType) {
        // Only the IAP category starts billing; repeated calls are stopped by the m_inited guard
        // in InitIAB.
        if (protocolType == Defines.ProtocolCategory.IAP) {
            // here initialize the SDK
            InitIAB();
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory ptype) {
        // Any category other than IAP gets null.
        if (ptype == Defines.ProtocolCategory.IAP) {
            return IAPProtocol.Ret_GetSDKIdRet(IAPProtocol.IAPSDKEnum.GoogleIAPSDKInfo.toString());
        }

        return null;
    }

    //endregion

    private void InitIAB() {
        // m_inited becomes true only after a successful setup, so a call made while a connection
        // is still in progress, or after a failed one, builds a new client.
        if (m_inited) {
            return;
        }

        // Because pending purchases are enabled, some purchases may not be in the PURCHASED state;
        // ConfirmPurchase and restore both check for PURCHASED and leave the others alone.
        m_billingClient = BillingClient.newBuilder(m_mainActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        m_billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both outcomes are reported through Send_SDKInitResult with the same SDK id; only
                // an OK response code marks the client ready.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.d(TAG, "onBillingSetupFinished: Success");

                    m_inited = true;
                    IAPProtocol.Send_SDKInitResult(IAPProtocol.IAPSDKEnum.GoogleIAPSDKInfo.toString(), true, null);
                } else {
                    Log.d(TAG, "onBillingSetupFinished: Failed " + " code:" + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage() + "");
                    IAPProtocol.Send_SDKInitResult(IAPProtocol.IAPSDKEnum.GoogleIAPSDKInfo.toString(), false, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is reported as a failed init; m_inited keeps its value and no
                // reconnect is attempted here.
                Log.d(TAG, "onBillingServiceDisconnected");
                IAPProtocol.Send_SDKInitResult(IAPProtocol.IAPSDKEnum.GoogleIAPSDKInfo.toString(), false, null);
            }
        });
    }

    //region RefreshProductsChannel
    @Override
    public void Receive_RefreshProducts(ArrayList<String> skus) {
        // The id must be read now, while this request's context is current, because the product
        // query answers later on a billing callback.
        final Long msgID = CISApiDispatcher.MsgCtx().MessageId;

        // The result of this isFeatureSupported call gates the query: any code other than OK skips
        // it and answers NoSDKSupported with extra code 1.
        BillingResult billingResult = m_billingClient.isFeatureSupported("fff");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            // Every requested id is queried as a one-time (INAPP) product; an id given twice is
            // added to the request twice.
            for (String sku : skus) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .setProductId(sku)
                        .build());
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            m_billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                    // Sets the captured id before either branch sends a refresh result.
                    CISApiDispatcher.SetNextSendMsgId(msgID);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // update query products result
                        CISApplication.LogD(TAG, "onSkuDetailsResponse: Success", false);

                        // Caches the returned details so Receive_PurchaseProduct can find them;
                        // ids the store does not return stay absent, and a later purchase of them
                        // fails with ProductNotFound.
                        UpdateSkuDetails(skuDetailsList);
                        // return product list to engine.
                        ArrayList<IAPProtocol.IAPProductInfo> productInfoArrayList = new ArrayList<>();
                        for (ProductDetails productDetails: skuDetailsList) {
                            IAPProtocol.IAPProductInfo productInfo = new IAPProtocol.IAPProductInfo();
                            productInfo.sku = productDetails.getProductId();
                            productInfo.name = productDetails.getTitle();
                            productInfo.desc = productDetails.getDescription();
                            if(productDetails.getProductType().equals(BillingClient.ProductType.INAPP)){
                                // Prices arrive in micros, so 1990000 micros becomes 1.99. Only
                                // INAPP products are read from the one-time offer details; other
                                // types keep the default price and currency.
                                productInfo.price = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.;
                                productInfo.currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                            }
                            productInfoArrayList.add(productInfo);
                        }

                        IAPProtocol.Send_OnRefreshResult(APIResult.Success(productInfoArrayList));
                    }
                    else {
                        // The store response code is passed as the extra code, so the caller can
                        // tell store failures apart.
                        IAPProtocol.Send_OnRefreshResult(APIResult.Error(Defines.APICommonError.RequestError.getValue(),
                                billingResult.getDebugMessage(), billingResult.getResponseCode()));
                        CISApplication.LogD(TAG, "queryProductsResult failed: " + FormatBillingResult(billingResult), false);
                    }
                }
            });
        }
        else {
            CISApiDispatcher.SetNextSendMsgId(msgID);
            IAPProtocol.Send_OnRefreshResult(APIResult.Error(Defines.APICommonError.NoSDKSupported.getValue(),
                    "gms version deprecated", 1));
        }
    }
    //endregion

    //region PurchaseChannel

    @Override
    public void Receive_PurchaseProduct(IAPProtocol.PurchaseRequest newPurchaseRequest) {
        CISApplication.LogD(TAG, "Receive_PurchaseItem: " + newPurchaseRequest.sku);

        // Only one purchase is tracked at a time: a new request overwrites m_purchaseRequest and
        // m_PurchaseMsgID, so an earlier unanswered request gets no result of its own.
        m_purchaseRequest = newPurchaseRequest;
        m_PurchaseMsgID = CISApiDispatcher.MsgCtx().MessageId;

        String dataSku = m_purchaseRequest.sku;
        // The details must have been cached by an earlier Receive_RefreshProducts call that
        // returned this sku.
        ProductDetails skuDetails = m_skuDetailsMap.get(dataSku);
        if (skuDetails == null) {
            Log.d(TAG, "Receive_PurchaseItem: Failed: sku not found");
            SendPurchaseFailed(IAPProtocol.CISIAPRetCode.ProductNotFound, "sku not found", -1);
            return;
        }

        // Same gate as the refresh; if it fails, the purchase is answered with ProductNotFound and
        // the gms message.
        BillingResult billingResult = m_billingClient.isFeatureSupported("fff");

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            BillingFlowParams.ProductDetailsParams productDetailsParams=
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .build();

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    new ArrayList<>();
            productDetailsParamsList.add(productDetailsParams);
            // cisOrderID is stored as the purchase's account identifier, which restore reads back
            // from getAccountIdentifiers to link a restored purchase to its order.
            BillingFlowParams billingFlowParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(newPurchaseRequest.cisOrderID)
                    .build();
            // An OK result only means the billing screen opened. The outcome arrives later in
            // onPurchasesUpdated, or as a cancel from the resume timer.
            billingResult = m_billingClient.launchBillingFlow(m_mainActivity, billingFlowParams);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Receive_PurchaseItem: Start Pay");
            }
            else {
                Log.d(TAG, "Receive_PurchaseItem: Start Pay failed:" + FormatBillingResult(billingResult));
                SendPurchaseFailed(IAPProtocol.CISIAPRetCode.PurchaseFailed, "start billing failed", -1);
            }
        }
        else {
            SendPurchaseFailed(IAPProtocol.CISIAPRetCode.ProductNotFound, "gms version deprecated", -1);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        CISApplication.LogD(TAG, "onPurchasesUpdated:" + responseCode + " purchaseCount:" + list);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // user successfully paid
            CISApplication.LogD(TAG, "onPurchases Success", false);
            String purchaseOriginalJson = null;
            String purchaseSignature = null;
            String orderID = null;
            // The loop keeps the values of the last purchase in the list, so when several
            // purchases arrive together only the last one is reported. With a null list, success
            // is sent with a null order id, signature and purchaseData.
            if (list != null) {
                CISApplication.LogD(TAG, "purchaseItemCount: " + list.size(), false);
                // Cached before reporting, so a following Receive_ConfirmPurchase can find each
                // purchase by its order id.
                UpdatePurchaseMap(list);
                for (Purchase purchaseApp : list) {
                    purchaseOriginalJson = purchaseApp.getOriginalJson();
                    purchaseSignature = purchaseApp.getSignature();
                    orderID = purchaseApp.getOrderId();
                }
            }

            CISApplication.LogD(TAG, "purchaseOriginalJson: " + purchaseOriginalJson);
            CISApplication.LogD(TAG, "purchaseSignature: " + purchaseSignature);
            IAPProtocol.TransactionInfo transactionInfo = new IAPProtocol.TransactionInfo();
            transactionInfo.transactionID = orderID;
            // The token field carries the purchase signature and purchaseData carries the original
            // JSON, so the receiver gets the signed payload together with its signature.
            transactionInfo.token = purchaseSignature;
            // m_purchaseRequest is the last request passed to Receive_PurchaseProduct; it is not
            // matched against the purchase's product.
            transactionInfo.purchaseRequest = m_purchaseRequest;
            transactionInfo.ptype = IAPProtocol.IAPProviderType.GOOGLE;
            HashMap map = new HashMap();
            map.put("purchaseData", purchaseOriginalJson);
            transactionInfo.extra = map;
            SendPurchaseSucceed(transactionInfo);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            CISApplication.LogD(TAG, "onPurchases UserCancel ", false);
            SendPurchaseFailed(IAPProtocol.CISIAPRetCode.PurchaseCancel, billingResult.getDebugMessage(), billingResult.getResponseCode());
        } else {
            CISApplication.LogD(TAG, "onPurchases Failed: " + FormatBillingResult(billingResult), false);
            // Every other code, such as ITEM_ALREADY_OWNED or SERVICE_UNAVAILABLE, is reported as
            // PurchaseFailed with the store code as the extra code.
            IAPProtocol.CISIAPRetCode errorCode = IAPProtocol.CISIAPRetCode.PurchaseFailed;
            // a generic ERROR response is reported as RequirePermissionGP
            if (responseCode == BillingClient.BillingResponseCode.ERROR) {
                errorCode = IAPProtocol.CISIAPRetCode.RequirePermissionGP;
            }

            SendPurchaseFailed(errorCode, billingResult.getDebugMessage(), billingResult.getResponseCode());
        }
    }
    //endregion

    //region RestorePurchaseChannel

    @Override
    public void Receive_RestorePurchase() {
        Log.d(TAG, "Receive RestorePurchase");
        // Kept in a field rather than a local; it is cleared after the restore result is sent.
        m_RestoreMsgID = CISApiDispatcher.MsgCtx().MessageId;
        Log.d(TAG, "RestoreMsgID: " + m_RestoreMsgID);
        // Same feature gate as the refresh and purchase paths.
        BillingResult billingResult = m_billingClient.isFeatureSupported("fff");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            m_billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    // A non-OK code is only logged; processing continues with whatever list was
                    // returned.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        CISApplication.LogD(TAG, "QueryPurchase Result: " + billingResult.getResponseCode(), false);
                    }
                    CISApplication.LogD(TAG, "QueryPurchase PurchaseList: " + list);
                    // When the list is null or empty, no restore result is sent and m_RestoreMsgID
                    // keeps its value until the next restore request replaces it.
                    if (list != null && list.size() > 0) {
                        UpdatePurchaseMap(list);
                        CISApplication.LogD(TAG, "QueryPurchase Result count:" + list.size(), false);

                        ArrayList<IAPProtocol.TransactionInfo> infoList = new ArrayList<>();
                        for (Purchase purchase : list) {
                            CISApplication.LogD(TAG, "===============begin==============");
                            // Only the first product id of a purchase is used as its sku.
                            String productID = purchase.getSkus().get(0);
                            CISApplication.LogD(TAG, "QueryPurchase purchase- status:" + purchase.getPurchaseState() + " sku:" + productID + " devpayload:" + purchase.getDeveloperPayload() + " acknowledge:" + purchase.isAcknowledged());
                            CISApplication.LogD(TAG, "QueryPurchase:" + purchase + "   signature: " + purchase.getSignature());
                            // Purchases in any other state, such as PENDING, are neither reported
                            // nor acknowledged here.
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                String devPayload = purchase.getDeveloperPayload();
                                String orderID = purchase.getOrderId();
                                CISApplication.LogD(TAG, "QueryPurchase payload:" + devPayload + " orderID: " + orderID);
                                // Three cases follow. An order id with a developer payload is left
                                // out. An order id without a payload becomes a TransactionInfo in
                                // the restore result. A null or empty order id is announced
                                // separately as an OnQueryPurchaseAcknowledged message.
                                if (orderID != null && !orderID.contentEquals("")) {
                                    if (devPayload != null && !devPayload.equals("")) {
                                        CISApplication.LogD(TAG, "Unconsumable purchase:" + purchase.getOrderId(), false);
                                        // this is an unconsumable, do not consume it here.
                                    } else {
                                        CISApplication.LogD(TAG, "QueryPurchase consume" + purchase.getOrderId(), false);
                                        IAPProtocol.TransactionInfo transactionInfo = new IAPProtocol.TransactionInfo();
                                        // A fresh PurchaseRequest is built because restore has no
                                        // original request; its fields come from the purchase and,
                                        // if cached, from the product details.
                                        transactionInfo.purchaseRequest = new IAPProtocol.PurchaseRequest();
                                        transactionInfo.transactionID = orderID;
                                        transactionInfo.ptype = IAPProtocol.IAPProviderType.GOOGLE;
                                        HashMap map = new HashMap();
                                        map.put("purchaseData", purchase.getOriginalJson());
                                        transactionInfo.extra = map;
                                        transactionInfo.token = purchase.getSignature();
                                        transactionInfo.purchaseRequest.sku = productID;

                                        if(purchase.getAccountIdentifiers() != null) {
                                            transactionInfo.purchaseRequest.cisOrderID = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                                            CISApplication.LogD(TAG, "restore getObfuscatedAccountId as cisOrderId: " + transactionInfo.purchaseRequest.cisOrderID);
                                        }

                                        // Name, description and price are filled only if a refresh
                                        // has cached this product; otherwise they keep the
                                        // PurchaseRequest defaults.
                                        ProductDetails productDetails = m_skuDetailsMap.get(productID);
                                        if (productDetails != null) {
                                            transactionInfo.purchaseRequest.name = productDetails.getTitle();
                                            transactionInfo.purchaseRequest.desc = productDetails.getDescription();
                                            transactionInfo.purchaseRequest.price = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.;
                                            transactionInfo.purchaseRequest.currencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                        }
                                        infoList.add(transactionInfo);
                                    }
                                }
                                else {
                                    CISApplication.LogD(TAG, "QueryPurchase Redeem Order:" + purchase.getOrderId(), false);

                                    // This message goes out through CISApiDispatcher.SendMessage
                                    // under its own name, not inside the restore result, and it is
                                    // sent before that result.
                                    CISApiDispatcher.CISApiMessage acknowledgedMsg = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnQueryPurchaseAcknowledged");
                                    acknowledgedMsg.putProperty("purchase", purchase.getOriginalJson());
                                    acknowledgedMsg.putProperty("signature", purchase.getSignature());
                                    CISApiDispatcher.SendMessage(acknowledgedMsg);
                                }
                            }
                            CISApplication.LogD(TAG, "===============end==============");
                        }

                        // The check stops a result from being sent when no restore request id is
                        // held; clearing the id afterwards stops a second reply to the same
                        // request.
                        if (m_RestoreMsgID != null) {
                            CISApplication.LogD(TAG, "send restore back");
                            CISApiDispatcher.SetNextSendMsgId(m_RestoreMsgID);
                            IAPProtocol.Send_OnRestoreResult(APIResult.Success(infoList));
                            m_RestoreMsgID = null;
                        }
                    }
                }
            });
        } else {
            // The stored id is sent back at once, because no callback will follow on this path.
            CISApiDispatcher.SetNextSendMsgId(m_RestoreMsgID);
            IAPProtocol.Send_OnRestoreResult(APIResult.Error(Defines.APICommonError.NoSDKSupported.getValue(), "gms version deprecated", 1));
            m_RestoreMsgID = null;
        }
    }
    //endregion

    //region ConfirmPurchaseChannel
    @Override
    public void Receive_ConfirmPurchase(IAPProtocol.TransactionInfo transactionInfo) {
        CISApplication.LogD(TAG, "Receive_ConfirmPurchase: " + transactionInfo.transactionID, false);
        String orderID = transactionInfo.transactionID;
        // A null or empty transaction id is ignored and no reply is sent.
        if (orderID != null && !orderID.equals("")) {
            ConfirmPurchase(orderID);
        }
    }
    //endregion

    private void UpdateSkuDetails(List<ProductDetails> skuDetailsList) {
        // A later refresh overwrites entries that have the same product id, so the cache holds the
        // newest details for each id.
        if (skuDetailsList == null)
            return;
        CISApplication.LogD(TAG, "Update sku details: " + skuDetailsList);
        for (final ProductDetails skuDetails : skuDetailsList) {
            String skuId = skuDetails.getProductId();
            m_skuDetailsMap.put(skuId, skuDetails);
        }
    }

    /**
     * Confirm works only for purchases already in m_purchaseMap; an unknown order id gives null,
     * and the next overload just logs and returns.
     */
    private void ConfirmPurchase(final String purchaseOrderID) {
        Purchase purchase = GetPurchase(purchaseOrderID);
        ConfirmPurchase(purchase);
    }

    private void ConfirmPurchase(final Purchase purchase) {
        if (purchase == null) {
            CISApplication.LogD(TAG, "confirm purchase is null return");
            return;
        }
        // Only PURCHASED purchases are consumed, which lets the same product be bought again. The
        // consume outcome is only logged, nothing is reported to the caller, and the entry stays
        // in m_purchaseMap.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            CISApplication.LogD(TAG, "ConfirmPurchase-ConsumePurchase transId:" + purchase.getOrderId(), false);
            // consume the purchase
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    CISApplication.LogD(TAG, "ConfirmPurchase-ConsulePurchase transId:" + purchase.getOrderId() + " result:" + FormatBillingResult(billingResult), false);
                }
            };
            m_billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * Shared log suffix pairing the numeric response code with the store's debug text.
     */
    private String FormatBillingResult(BillingResult billingResult) {
        return " code:" + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage();
    }

    /**
     * Keyed by order id, so a purchase with an id already present replaces the earlier entry.
     */
    private void UpdatePurchaseMap(List<Purchase> purchases){
        if(purchases == null || purchases.size() == 0)
            return;
        for(Purchase purchase: purchases){
            String orderID = purchase.getOrderId();
            m_purchaseMap.put(orderID, purchase);
        }
    }

    private Purchase GetPurchase(final String orderID){
        return m_purchaseMap.get(orderID);
    }

    private void SendPurchaseSucceed(IAPProtocol.TransactionInfo transactionInfo) {
        // A null m_PurchaseMsgID means no purchase is waiting, so the result is dropped.
        if ( m_PurchaseMsgID == null)
            return;
        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
        IAPProtocol.Send_OnPurchaseResult(APIResult.Success(transactionInfo));
        // Clearing the id means the first result wins, so a late cancel from the resume timer
        // cannot follow a success.
        m_PurchaseMsgID = null;
    }

    private void SendPurchaseFailed(IAPProtocol.CISIAPRetCode errorCode, String errorMsg, int extraCode) {
        // Shares the one-reply rule with SendPurchaseSucceed: whichever of the two runs first
        // answers the request and clears the id.
        if ( m_PurchaseMsgID == null)
            return;
        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
        IAPProtocol.Send_OnPurchaseResult(APIResult.Error(errorCode.getValue(), errorMsg, extraCode));
        m_PurchaseMsgID = null;
    }

    /**
     * Built in InitIAB; the request methods use it without a null check, so InitIAB must run
     * first.
     */
    private BillingClient m_billingClient;
    private boolean m_inited = false;
    private Activity m_mainActivity;
    /**
     * Product id to details, filled only from successful refresh results.
     */
    private HashMap<String, ProductDetails> m_skuDetailsMap = new HashMap<String, ProductDetails>();
    /**
     * Order id to purchase, filled by onPurchasesUpdated and restore; no code here removes
     * entries.
     */
    private HashMap<String, Purchase> m_purchaseMap = new HashMap<String, Purchase>();
    /**
     * The last purchase request received; it is attached to the success result of whatever
     * purchase completes next.
     */
    private IAPProtocol.PurchaseRequest m_purchaseRequest;
    /**
     * Each id is non-null while a purchase or restore reply is owed; it is set when the request
     * arrives and cleared once its result is sent.
     */
    private Long m_PurchaseMsgID, m_RestoreMsgID;
}
