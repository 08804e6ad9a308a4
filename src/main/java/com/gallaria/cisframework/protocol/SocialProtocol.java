/*
 * Routes Social-category engine messages to share handlers registered by SDK name, and builds the
 * replies and results those handlers return. As with login, RegisterProtocol fills a static map
 * and registers one shared instance with CISApiDispatcher. processMessage and processMessageCall
 * then find the handler by the message's Protocol. Init and ShareContent are one-way, and the
 * share outcome is sent later through Send_ShareContentResult. SDK id, share-type and social-type
 * queries are calls answered by returning a message. Enums travel as ints and are rebuilt with
 * fromInteger, and the last four methods pass unit-test actions on to CISUnitTest under the Social
 * category.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISUnitTest;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

/**
 * Social channel, on SupplyProtocol's pattern, registered for the Social category.
 */
@SuppressWarnings("all")
public final class SocialProtocol implements CISApiDispatcher.CISApiProtocol
{
    public static String PROTOCOL = "com.gallaria.social";
    public static final String CATEGORY = Defines.ProtocolCategory.Social.toString();
    /**
     * Keyed by SDK name. One name can also hold a handler in the Login map, as the Facebook SDK
     * does, and each category's receiver answers separately.
     */
    private static HashMap<String, ISocialProtocol> SDKProtocolDict = new HashMap<>();
    private static SocialProtocol instance;

    private static SocialProtocol GetInstance()
    {
        if(instance == null)
        {
            instance = new SocialProtocol();
        }
        return instance;
    }

    /**
     * The map entry is what the shared instance consults on each message, so a name registered
     * with the dispatcher but missing here gets no handling.
     */
    public static void RegisterProtocol(String SDKName, ISocialProtocol protocol)
    {
        SDKProtocolDict.put(SDKName, protocol);
        CISApplication.Log("CIS", "Social regist:" + protocol);
        CISApiDispatcher.RegistReceiver(SDKName, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Social});
    }

    /**
     * Implemented by each social SDK. The three methods returning messages answer calls; the other
     * two handle one-way messages.
     */
    public interface ISocialProtocol
    {
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
        CISApiDispatcher.CISApiMessage Receive_GetSupportedShareTypes(CISSocialType socialType);
        CISApiDispatcher.CISApiMessage Receive_GetSupportedSocialTypes();
        void Receive_ShareContent(CISSocialType type, CISShareType shareType, CISShareContent content);
    }

    /**
     * Its one constant matches the sdkId the Facebook SDK reports for the Social category.
     */
    public enum SocialSDKEnum
    {
        FacebookSocialSDKInfo,
    }

    public enum CISSocialType
    {
        Facebook(1),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISSocialType(int frameworkType)
        {
            this.value = frameworkType;
        }

        /**
         * Maps the wire int back to the enum. Any value other than 1 gives null, which is passed
         * on to the handler as is.
         */
        public static CISSocialType fromInteger(int x)
        {
            switch (x)
            {
                case 1:
                    return Facebook;
            }
            return null;
        }
    }

    public enum CISShareType
    {
        Image(1),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISShareType(int frameworkType)
        {
            this.value = frameworkType;
        }

        /**
         * Same mapping for share types: 1 gives Image, and anything else gives null.
         */
        public static CISShareType fromInteger(int x)
        {
            switch (x)
            {
                case 1:
                    return Image;
            }
            return null;
        }
    }

    /**
     * Only an image path is carried. In the Facebook test, sharing a path with no file behind it
     * fails with code 3.
     */
    public static class CISShareContent
    {
        public String imagePath;
    }

    /**
     * Sent as ints. The tests expect 1 when the app is missing and 3, Failed, for a missing image
     * file.
     */
    public enum CISSocialRetCode
    {
        AppNotInstalled(1),
        Cancel(2),
        Failed(3),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISSocialRetCode(int frameworkType)
        {
            this.value = frameworkType;
        }
    }

    @Override
    public void processMessage(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            // Fetched before the switch; an unregistered name gives null, and a matched method
            // then throws into the catch.
            ISocialProtocol _protocol = SDKProtocolDict.get(data.Protocol);
            switch(Method)
            {
                case "SDKInit_Social":
                    HashMap data_data = data.getProperty("data", HashMap.class);
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    _protocol.Receive_SDKInit(data_data, category);
                    break;
                case "ShareContent":
                    // Both ints pass through fromInteger, so unknown values arrive as null. The
                    // content object is read from the "content" property as CISShareContent.
                    CISSocialType type = CISSocialType.fromInteger(data.getPropertyInt("socialType"));
                    CISShareType shareType = CISShareType.fromInteger(data.getPropertyInt("shareType"));
                    CISShareContent content = data.getProperty("content", CISShareContent.class);
                    _protocol.Receive_ShareContent(type, shareType, content);
                    break;
            }
        }
        catch(Exception ex)
        {
            // Exceptions are logged under the SDK's name and not rethrown, and no
            // ShareContentResult is sent for them.
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            // Looked up once for all three calls; with no handler registered, a matched method
            // throws and ends at the null return.
            ISocialProtocol _protocol = SDKProtocolDict.get(data.Protocol);
            switch(Method)
            {
                case "GetSDKId":
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    return _protocol.Receive_GetSDKId(category);
                case "GetSupportedShareTypes":
                    // Takes the social type being asked about; asked with 1, the Facebook SDK
                    // answers ["Image"].
                    return _protocol.Receive_GetSupportedShareTypes(CISSocialType.fromInteger(data.getPropertyInt("socialType")));
                case "GetSupportedSocialTypes":
                    return _protocol.Receive_GetSupportedSocialTypes();
            }
        }
        catch(Exception ex)
        {
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }
        // Null means no reply, for unknown methods and for caught exceptions alike.
        return null;
    }

    /**
     * Reported under com.gallaria.social; in the Facebook tests it is the second SDKInitResult
     * because Social is initialized after Login.
     */
    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
    {
        ProtocolMessages.Send_SDKInitResult(SocialProtocol.PROTOCOL, sdkId, success, extra);
    }

    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        return ProtocolMessages.Ret_GetSDKIdRet(SocialProtocol.PROTOCOL, id);
    }

    /**
     * Both Ret_ helpers wrap an APIResult in a "ret" message; the engine reads success and data,
     * with enum arrays arriving as name strings.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSupportedShareTypesRet(APIResult<CISShareType[]> result)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SocialProtocol.PROTOCOL, "ret");
        message.putProperty("result", result);
        return message;
    }

    public static CISApiDispatcher.CISApiMessage Ret_GetSupportedSocialTypesRet(APIResult<CISSocialType[]> result)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SocialProtocol.PROTOCOL, "ret");
        message.putProperty("result", result);
        return message;
    }

    /**
     * One-way, sent after a ShareContent finishes; no MessageId is set here, yet the Facebook
     * tests expect the share request's id on it.
     */
    public static void Send_ShareContentResult(APIResult result)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SocialProtocol.PROTOCOL, "ShareContentResult");
        message.putProperty("result", result);
        CISApiDispatcher.SendMessage(message);
    }

    // Unit-test actions of the Social category, handed on to CISUnitTest.

    /**
     * Marks the start of an SDK's Social unit tests; each action is reported as it is awoken.
     */
    public static void InitUnitTest(String protocol)
    {
        CISApplication.LogD("CIS", "Social unit test:" + protocol);
    }

    /**
     * Awakened actions go through CISUnitTest with CATEGORY; FrameworkTest shows nothing reaches
     * the engine once SDK debug mode is off.
     */
    public static void AwakeAction(String protocol, String action)
    {
        CISUnitTest.InitAndAwakeAction(action, protocol, CATEGORY);
    }

    public static void TriggerAction(String protocol, String action)
    {
        CISUnitTest.TriggerAction(action, protocol, CATEGORY);
    }

    /**
     * With an error, the status sent to the engine is Failed and carries the error, as
     * FrameworkTest checks with extra value 9.
     */
    public static void TriggerAction(String protocol, String action, APIError error)
    {
        CISUnitTest.TriggerAction(action, protocol, CATEGORY, error);
    }
}
