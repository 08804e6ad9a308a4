/*
 * Routes Analytics-category messages from the engine to the SDK they name. Each SDK stores its
 * handler under its name, and the one shared receiver is registered with the dispatcher under that
 * name. For each message, the receiver picks the handler whose key equals the message's Protocol.
 * processMessage handles SDK init itself and then passes every method to Dispatch_Message, while
 * processMessageCall answers only GetSDKId. The handler map and the instance are static, so all
 * registrations share them.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

/**
 * Analytics channel, on SupplyProtocol's pattern: one shared receiver registered under each SDK
 * name for the Analytics category, routing by the message's Protocol through SDKProtocolDict.
 */
@SuppressWarnings("all")
public final class AnalyticsProtocol implements CISApiDispatcher.CISApiProtocol
{
    /**
     * Tags only the replies this channel builds. Incoming messages carry the SDK name as their
     * Protocol instead.
     */
    public static String PROTOCOL = "com.gallaria.analytics";
    /**
     * The enum's name, "Analytics", which is the text an incoming message must carry as its
     * Category to reach this receiver.
     */
    public static final String CATEGORY = Defines.ProtocolCategory.Analytics.toString();
    /**
     * Maps SDK name to handler. Registering the same name again replaces the earlier handler.
     */
    private static HashMap<String, IAnalyticsProtocol> SDKProtocolDict = new HashMap<>();
    private static AnalyticsProtocol instance;

    /**
     * Creates the single receiver on first use, so the dispatcher's duplicate check keeps it to
     * one entry per SDK name.
     */
    private static AnalyticsProtocol GetInstance()
    {
        if(instance == null)
        {
            instance = new AnalyticsProtocol();
        }
        return instance;
    }

    public static void RegisterProtocol(String SDKName, IAnalyticsProtocol protocol)
    {
        SDKProtocolDict.put(SDKName, protocol);
        CISApplication.Log("CIS", "Analytics regist:" + protocol);
        // Registers under the key SDKName#Analytics, so a message with Protocol SDKName and
        // Category Analytics lands here.
        CISApiDispatcher.RegistReceiver(SDKName, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Analytics});
    }

    public interface IAnalyticsProtocol
    {
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
        void Receive_LogEvent(String eventName, HashMap param);
        void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent eventType, HashMap param);
        void Receive_LogUserData(String tag, String data, int version, String extParam);
        void Receive_LogException(String exceptionName, boolean handled, String reason, String traceId, HashMap param);
        void Receive_LogTransection(String itemId, String itemName, String currencyAmount, double realCurrencyAmount, String currencyType, HashMap extParam);
        void Receive_RegisterAccount(String accountId);
        void Receive_StartSession(String sessionId);
        void Receive_EndSession(String sessionId);
        void Receive_RegistSuperProperty(HashMap propertyDict);
        void Receive_UnregisterSuperProperty(String[] supPropertyIDArray);
    }

    @Override
    public void processMessage(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            switch(Method)
            {
                case "SDKInit_Analytics":
                    // Numbers inside data come back as Long when whole and as Double otherwise,
                    // following the dispatcher's Gson. An absent key gives null.
                    HashMap data_data = data.getProperty("data", HashMap.class);
                    // A missing category reads as 0, which gives Supply. A 4 gives Analytics, and
                    // any value outside 0 to 5 gives null.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    // With no handler for data.Protocol the lookup is null and this call throws,
                    // which the catch below logs.
                    SDKProtocolDict.get(data.Protocol).Receive_SDKInit(data_data, category);
                    break;
            }
            // Runs for every method, SDKInit_Analytics included, which Dispatch_Message then
            // passes over.
            Dispatch_Message(Method, data);
        }
        catch(Exception ex)
        {
            // The error is logged under the message's Protocol and not rethrown, so the dispatcher
            // goes on to any further receivers.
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
                // GetSDKId is the only call answered here; the dispatcher copies the request's
                // MessageId onto this reply. Any other method returns null, which the dispatcher
                // treats as no answer.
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

    /**
     * Builds a GetSDKId reply tagged with this channel's PROTOCOL, through ProtocolMessages.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        return ProtocolMessages.Ret_GetSDKIdRet(AnalyticsProtocol.PROTOCOL, id);
    }

    /**
     * Looks up the handler by the message's Protocol and unpacks the properties each method needs.
     * An unknown SDK or an unknown method does nothing, and the result is false on every path.
     */
    public boolean Dispatch_Message(String method, CISApiDispatcher.CISApiMessage apiMessage)
    {
        IAnalyticsProtocol _protocol = SDKProtocolDict.get(apiMessage.Protocol);
        if(_protocol == null)
            return false;
        switch(method)
        {
            case "LogEvent":
                String eventName = apiMessage.getPropertyString("eventName");
                HashMap param = apiMessage.getProperty("param", HashMap.class);
                _protocol.Receive_LogEvent(eventName, param);
                break;
            case "StartSession":
                _protocol.Receive_StartSession(apiMessage.getPropertyString("sessionId"));
                break;
            case "EndSession":
                _protocol.Receive_EndSession(apiMessage.getPropertyString("sessionId"));
                break;
            case "RegisterAccount":
                _protocol.Receive_RegisterAccount(apiMessage.getPropertyString("accountId"));
                break;
            // currencyAmount is read as text, so a JSON number arrives as its digits, for example
            // 4.99 as "4.99".
            case "LogTransection":
                String itemId = apiMessage.getPropertyString("itemId");
                String itemName = apiMessage.getPropertyString("itemName");
                String currencyAmount = apiMessage.getPropertyString("currencyAmount");
                // Reads as 0.0 when the key is absent or null.
                double realCurrencyAmount = apiMessage.getPropertyDouble("realCurrencyAmount");
                String currencyType = apiMessage.getPropertyString("currencyType");
                // Stays null when the key is absent. Whole numbers inside come back as Long.
                HashMap extParam = apiMessage.getProperty("extParam", HashMap.class);
                _protocol.Receive_LogTransection(itemId, itemName, currencyAmount, realCurrencyAmount, currencyType, extParam);
                break;
        }
        return false;
    }
}
