/*
 * Routes in-app purchase messages between the engine and the store SDKs. As in the analytics
 * channel, one shared receiver is registered under each SDK name for the IAP category, and it
 * hands each message to the handler whose key matches the message's Protocol. Purchase, restore,
 * confirm and refresh requests arrive as one-way messages, with their payloads rebuilt by Gson
 * into the nested classes. Results go out through the static Send_ methods, which wrap an
 * APIResult under "result" and tag it with this channel's PROTOCOL. Only GetSDKId gets a direct
 * reply.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-app purchase channel, on SupplyProtocol's pattern, registered for the IAP category. Feature
 * support is found with instanceof, as for SupplyProtocol's sub-interfaces.
 */
@SuppressWarnings("all")
public final class IAPProtocol implements CISApiDispatcher.CISApiProtocol
{
    /**
     * Tags only what this channel sends. Incoming messages carry the SDK name as their Protocol.
     */
    public static String PROTOCOL = "com.gallaria.iap";
    /**
     * "IAP", the Category text an incoming message must carry to be routed here.
     */
    public static final String CATEGORY = Defines.ProtocolCategory.IAP.toString();
    /**
     * Maps SDK name to handler. Registering a name again replaces the handler, while the
     * dispatcher keeps a single entry for the receiver.
     */
    private static HashMap<String, IIAPProtocol> SDKProtocolDict = new HashMap<>();
    private static IAPProtocol instance;

    private static IAPProtocol GetInstance()
    {
        if(instance == null)
        {
            instance = new IAPProtocol();
        }
        return instance;
    }

    public static void RegisterProtocol(String SDKName, IIAPProtocol protocol)
    {
        SDKProtocolDict.put(SDKName, protocol);
        CISApplication.Log("CIS", "IAP regist:" + protocol);
        // Registers under the key SDKName#IAP, so a message with Protocol SDKName and Category IAP
        // reaches this receiver.
        CISApiDispatcher.RegistReceiver(SDKName, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.IAP});
    }

    public interface IIAPProtocol
    {
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
        void Receive_PurchaseProduct(PurchaseRequest request);
        void Receive_RestorePurchase();
        void Receive_ConfirmPurchase(TransactionInfo transactionInfo);
    }

    /**
     * Only an SDK that also implements this gets RefreshProducts. For any other SDK that message
     * is dropped without a log.
     */
    public interface IRefreshRequestProtocol extends IIAPProtocol
    {
        void Receive_RefreshProducts(ArrayList<String> skus);
    }

    public enum IAPSDKEnum
    {
        GoogleIAPSDKInfo,
    }

    public enum IAPProviderType
    {
        GOOGLE,
    }

    /**
     * Gson writes these fields by name when a refresh result is sent.
     */
    public static class IAPProductInfo
    {
        public String sku;
        public String name;
        public String desc;
        public double price;
        public String currencyCode;
    }

    /**
     * Gson rebuilds this from the "request" property by field name. Any field missing from the
     * JSON stays null or 0.0.
     */
    public static class PurchaseRequest
    {
        public String sku;
        public String cisOrderID;
        public String name;
        public String desc;
        public double price;
        public String currencyCode;
    }

    public static class TransactionInfo
    {
        public String transactionID;
        public String token;
        public PurchaseRequest purchaseRequest;
        /**
         * Gson reads the constant's name, "GOOGLE". Any other text leaves ptype null.
         */
        public IAPProviderType ptype;
        /**
         * Numbers in extra come back as Long when whole and as Double otherwise.
         */
        public HashMap extra;
    }

    /**
     * Each constant carries an explicit number starting at 1, for example PurchaseFailed is 3.
     */
    public enum CISIAPRetCode
    {
        PurchaseCancel(1),
        ProductNotFound(2),
        PurchaseFailed(3),
        RequirePermissionGP(4),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISIAPRetCode(int frameworkType)
        {
            this.value = frameworkType;
        }
    }

    @Override
    public void processMessage(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            // Looked up once for every method. For an unknown SDK it is null: the first four cases
            // then throw into the catch, while RefreshProducts fails the instanceof and does
            // nothing.
            IIAPProtocol _protocol = SDKProtocolDict.get(data.Protocol);
            switch(Method)
            {
                case "SDKInit_IAP":
                    HashMap data_data = data.getProperty("data", HashMap.class);
                    // A missing category reads as 0, which gives Supply. A 5 gives IAP.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    _protocol.Receive_SDKInit(data_data, category);
                    break;
                case "PurchaseProduct":
                    _protocol.Receive_PurchaseProduct(data.getProperty("request", PurchaseRequest.class));
                    break;
                case "RestorePurchase":
                    _protocol.Receive_RestorePurchase();
                    break;
                case "ConfirmPurchase":
                    _protocol.Receive_ConfirmPurchase(data.getProperty("transaction", TransactionInfo.class));
                    break;
                case "RefreshProducts":
                    if(_protocol instanceof IRefreshRequestProtocol)
                    {
                        // The anonymous TypeToken keeps the element type String, which a plain
                        // ArrayList.class would lose.
                        ArrayList<String> skus = data.getProperty("skus", new TypeToken<ArrayList<String>>(){}.getType());
                        ((IRefreshRequestProtocol) _protocol).Receive_RefreshProducts(skus);
                    }
                    break;
            }
        }
        catch(Exception ex)
        {
            // The error is logged and not rethrown, so the dispatcher moves on to any further
            // receivers.
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            switch(Method)
            {
                // The only call answered here. Other methods return null, which the dispatcher
                // treats as no answer, and it stamps the request's MessageId on this reply.
                case "GetSDKId":
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    return SDKProtocolDict.get(data.Protocol).Receive_GetSDKId(category);
            }
        }
        catch(Exception ex)
        {
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
    {
        // Reports an SDK's init outcome under this channel's PROTOCOL, through ProtocolMessages.
        ProtocolMessages.Send_SDKInitResult(IAPProtocol.PROTOCOL, sdkId, success, extra);
    }

    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        return ProtocolMessages.Ret_GetSDKIdRet(IAPProtocol.PROTOCOL, id);
    }

    /**
     * The result's data is a list of IAPProductInfo, one per product found.
     */
    public static void Send_OnRefreshResult(APIResult<ArrayList<IAPProductInfo>> result)
    {
        Send("OnRefreshResult", result);
    }

    public static void Send_OnPurchaseResult(APIResult<TransactionInfo> result)
    {
        Send("OnPurchaseResult", result);
    }

    public static void Send_OnRestoreResult(APIResult<ArrayList<TransactionInfo>> result)
    {
        Send("OnRestoreResult", result);
    }

    /**
     * Gson leaves out null fields. So Error(2, "timeout") travels as
     * {"success":false,"error":{"code":2,"msg":"timeout","extra":0}}, and Success() travels as
     * {"success":true}. A pending SetNextSendMsgId stamps this message.
     */
    private static void Send(String method, APIResult result)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(IAPProtocol.PROTOCOL, method);
        message.putProperty("result", result);
        CISApiDispatcher.SendMessage(message);
    }
}
