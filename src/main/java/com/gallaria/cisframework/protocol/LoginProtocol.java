/*
 * Routes Login-category engine messages to SDK handlers that were registered by name, and builds
 * the messages those handlers send back. RegisterProtocol stores a handler under its SDK name and
 * registers the single shared LoginProtocol instance with CISApiDispatcher for that name. Every
 * Login message then arrives at processMessage or processMessageCall, which look the handler up
 * again by the message's Protocol field. Init, login and logout are one-way; GetSDKId is a call
 * whose returned message becomes the reply. Results leave through the static Send_ and Ret_
 * helpers, stamped with PROTOCOL rather than the SDK's name.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

/**
 * Login channel, on SupplyProtocol's pattern, registered for the Login category.
 */
@SuppressWarnings("all")
public final class LoginProtocol implements CISApiDispatcher.CISApiProtocol
{
    public static String PROTOCOL = "com.gallaria.login";
    public static final String CATEGORY = Defines.ProtocolCategory.Login.toString();
    /**
     * Handlers keyed by SDK name. A second registration under the same name replaces the first
     * handler.
     */
    private static HashMap<String, ILoginProtocol> SDKProtocolDict = new HashMap<>();
    private static LoginProtocol instance;

    /**
     * The one instance is created on first use and handed to the dispatcher for every SDK name;
     * the handler is chosen per message, not per instance.
     */
    private static LoginProtocol GetInstance()
    {
        if(instance == null)
        {
            instance = new LoginProtocol();
        }
        return instance;
    }

    /**
     * The handler goes into the map before the dispatcher learns the name, since processMessage
     * can find it only through this map.
     */
    public static void RegisterProtocol(String SDKName, ILoginProtocol protocol)
    {
        SDKProtocolDict.put(SDKName, protocol);
        CISApplication.Log("CIS", "Login regist:" + protocol);
        CISApiDispatcher.RegistReceiver(SDKName, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Login});
    }

    /**
     * Implemented by each login SDK. Receive_GetSDKId answers a call; the other three handle
     * one-way messages.
     */
    public interface ILoginProtocol
    {
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
        void Receive_LoginRequest(HashMap param);
        void Receive_Logout();
    }

    /**
     * Payload of a successful LoginRequestResult; the Facebook tests read userid, token and ptype
     * from the JSON the engine receives.
     */
    public static class CISLoginUserData
    {
        public String userid;
        public String token;
        public String ptype;
        public String username;
    }

    /**
     * Sent as ints through getValue; for example, a login without the app installed is expected to
     * answer code 3, SDK_APP_NOT_INSTALLED.
     */
    public enum CISLoginRetCode
    {
        SDK_USER_CANCEL(1),
        SDK_AUTH_FAILED(2),
        SDK_APP_NOT_INSTALLED(3),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISLoginRetCode(int frameworkType)
        {
            this.value = frameworkType;
        }
    }

    @Override
    public void processMessage(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            // A matched method with no handler registered for this name throws on the null
            // handler, and the catch logs it.
            ILoginProtocol _protocol = SDKProtocolDict.get(data.Protocol);
            switch(Method)
            {
                case "SDKInit_Login":
                    HashMap data_data = data.getProperty("data", HashMap.class);
                    // The category arrives as an int and is turned back into the enum before
                    // reaching the handler.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    _protocol.Receive_SDKInit(data_data, category);
                    break;
                case "LoginRequest":
                    _protocol.Receive_LoginRequest(data.getProperty("param", HashMap.class));
                    break;
                case "Logout":
                    _protocol.Receive_Logout();
                    break;
            }
        }
        catch(Exception ex)
        {
            // Exceptions, such as a missing property or handler, are logged under the SDK's name
            // and not rethrown.
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            // Only GetSDKId is answered. Any other method, and any caught exception, falls through
            // to the null return, which callers see as no reply.
            switch(Method)
            {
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
     * Reported under com.gallaria.login, not the SDK's name; the Facebook test checks this
     * Protocol on the Login SDKInitResult.
     */
    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
    {
        ProtocolMessages.Send_SDKInitResult(LoginProtocol.PROTOCOL, sdkId, success, extra);
    }

    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        return ProtocolMessages.Ret_GetSDKIdRet(LoginProtocol.PROTOCOL, id);
    }

    /**
     * One-way result of a LoginRequest. No MessageId is set here, yet the Facebook tests expect
     * the request's id on it.
     */
    public static void Send_LoginRequestResult(APIResult<CISLoginUserData> result)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(LoginProtocol.PROTOCOL, "LoginRequestResult");
        message.putProperty("result", result);
        CISApiDispatcher.SendMessage(message);
    }
}
