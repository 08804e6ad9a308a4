/*
 * Routes Supply-category messages from CISApiDispatcher to the ISupplyProtocol implementation
 * registered under each message's Protocol name, and builds the messages those implementations
 * send back. RegisterProtocol stores an implementation in a shared static map and hands one shared
 * instance of this class to the dispatcher, so every SDK name reaches the same processMessage and
 * processMessageCall, which look the implementation up again by data.Protocol. One-way messages
 * pass through a chain of per-feature Dispatch_ handlers, and synchronous calls pass through
 * DispatchCall_ handlers until one yields a reply. Outgoing data is either sent as a named event
 * by a Send_ builder or returned as a "ret" message by a Ret_ builder.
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
 * One instance acts as the dispatcher receiver for every registered supply SDK. All lookup state
 * is static, so the instance only supplies the processMessage and processMessageCall entry points.
 */
@SuppressWarnings("all")
public final class SupplyProtocol implements CISApiDispatcher.CISApiProtocol
{
    /**
     * Protocol name stamped on every message the Send_ and Ret_ builders create. It is a non-final
     * static read at each call, so assigning it changes the name carried by all messages built
     * afterwards.
     */
    public static String PROTOCOL = "com.gallaria.supply";
    /**
     * Text form of the Supply category constant, the same constant passed to the dispatcher when
     * registering.
     */
    public static final String CATEGORY = Defines.ProtocolCategory.Supply.toString();
    /**
     * Maps an SDK name to its implementation. Incoming messages are matched by their Protocol
     * field, so an implementation is only reached when the sender uses the exact name it was
     * registered with. Registering the same name again replaces the earlier entry.
     */
    private static HashMap<String, ISupplyProtocol> SDKProtocolDict = new HashMap<>();
    /**
     * Created by GetInstance on the first registration and then shared by all registrations.
     */
    private static SupplyProtocol instance;

    /**
     * Returns the single shared receiver, creating it on first use. Every RegisterProtocol call
     * hands this same object to the dispatcher, so the per-SDK choice is made later from the
     * message, not from the receiver.
     */
    private static SupplyProtocol GetInstance()
    {
        if(instance == null)
        {
            instance = new SupplyProtocol();
        }
        return instance;
    }

    /**
     * Writes a debug-level line to the Android log under the CISSupply tag.
     */
    public void Log(String log)
    {
        Log.d("CISSupply", log);
    }

    /**
     * Must run before any message for SDKName arrives. When no entry exists for a message's
     * Protocol, Dispatch_Message returns false and Dispatch_MessageCall returns null. The map
     * entry is written before the dispatcher registration, so the implementation is already stored
     * once the receiver is registered.
     */
    public static void RegisterProtocol(String SDKName, ISupplyProtocol protocol)
    {
        SDKProtocolDict.put(SDKName, protocol);
        CISApplication.Log("CIS", "Supply regist:" + protocol);
        // Registers under the Supply category only. Because the receiver is shared, the SDK is
        // identified by the message's Protocol field rather than by which object receives it.
        CISApiDispatcher.RegistReceiver(SDKName, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Supply});
    }

    /**
     * Base contract every supply implementation must meet. The feature interfaces below extend it,
     * and an implementation takes part in a feature by also implementing that sub-interface, which
     * the Dispatch_ and DispatchCall_ handlers detect with instanceof.
     */
    public interface ISupplyProtocol {
        /**
         * Answers the synchronous GetSDKId call; Ret_GetSDKIdRet builds a reply carrying the id.
         */
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        /**
         * Receives the payload map and decoded category of an SDKInit_Supply message.
         * Send_SDKInitResult is the outgoing event that carries an init result.
         */
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
    }

    /**
     * Handles one-way messages. SDKInit_Supply goes straight to the base interface, and then
     * Dispatch_Message still runs, for that method as well. Any exception from lookup, property
     * decoding or an implementation is caught and logged, so the remaining handling of that
     * message stops but nothing propagates to the dispatcher.
     */
    @Override
    public void processMessage(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            switch(Method)
            {
                case "SDKInit_Supply":
                    // The payload is decoded as a raw HashMap, so its keys and value types are
                    // whatever the sender placed under data.
                    HashMap data_data = data.getProperty("data", HashMap.class);
                    // The category arrives as an integer property and is converted with
                    // Defines.ProtocolCategory.fromInteger before being handed on.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    // The implementation is looked up by the incoming message's Protocol field. If
                    // nothing is registered under that name, get yields null, the call throws, and
                    // the catch below logs it.
                    SDKProtocolDict.get(data.Protocol).Receive_SDKInit(data_data, category);
                    break;
            }
            // Runs after the switch for every method, including SDKInit_Supply, so an
            // implementation's feature handlers also see init messages. Its boolean result is not
            // used here.
            Dispatch_Message(Method, data);
        }
        catch(Exception ex)
        {
            // Logged with the message's Protocol as the tag and the stack trace printed; the
            // exception is not rethrown.
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
        }

    }

    /**
     * Handles synchronous calls and returns the reply message. GetSDKId is answered by the base
     * interface and every other method goes to Dispatch_MessageCall. The result is null when no
     * handler produced a reply or when an exception was thrown.
     */
    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String Method, CISApiDispatcher.CISApiMessage data)
    {
        try
        {
            switch(Method)
            {
                case "GetSDKId":
                    // Same category conversion as in processMessage, from the integer category
                    // property.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(data.getPropertyInt("category"));
                    return SDKProtocolDict.get(data.Protocol).Receive_GetSDKId(category);
                default:
                    return Dispatch_MessageCall(Method, data);
            }
        }
        catch(Exception ex)
        {
            Log.e(data.Protocol, "ProcessMsg - " + Method + "\n " + ex);
            ex.printStackTrace();
            // A failure returns null, the same value a caller gets when no handler matched, so the
            // two cases can't be told apart from the return value.
            return null;
        }
    }

    /**
     * Sends an SDKInitResult event. sdkId and extra are left out when null, so a receiver sees an
     * absent key instead of a null value, while success is always included.
     */
    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
    {
        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "SDKInitResult");
        if(sdkId != null)
        {
            msg.putProperty("sdkId", sdkId);
        }
        msg.putProperty("success", success);
        if(extra != null)
        {
            msg.putProperty("extra", extra);
        }
        CISApiDispatcher.SendMessage(msg);
    }

    /**
     * Builds the reply for GetSDKId. Call replies are named ret and are returned to
     * processMessageCall's caller rather than sent with SendMessage. A null id leaves the id key
     * out.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
        if(id != null)
        {
            message.putProperty("id", id);
        }
        return message;
    }

    /**
     * Numbers each supplementary SDK kind. Each constant's value equals its position in the list,
     * 0 through 38, and fromInteger maps those same numbers back, so inserting a constant in the
     * middle means renumbering both the list and the switch.
     */
    public enum SupplementarySDKEnum
    {
        DummySupplementarySDKInfo(0),
        QRLaunchSupplementarySDKInfo(1),
        QRScanSupplementarySDKInfo(2),
        RatingSupplementarySDKInfo(3),
        LocaleInfoSupplementarySDKInfo(4),
        LocalNotificationSupplementarySDKInfo(5),
        ImagePickerSupplementarySDKInfo(6),
        FacebookAdvertisingSupplementarySDKInfo(7),
        QRScanLiteSupplementarySDKInfo(8),
        UGUIDialogBoxSupplementarySDKInfo(9),
        SaveImageSupplementarySDKInfo(10),
        TapjoySupplementarySDKInfo(11),
        TapTapAntiAddictionSupplementarySDKInfo(12),
        AdjustSupplementarySDKInfo(13),
        PasteboardSupplementarySDKInfo(14),
        WebViewSupplementarySDKInfo(15),
        TapTapForumSupplementarySDKInfo(16),
        MSDKSupplementarySDKInfo(17),
        LocationSupplementarySDKInfo(18),
        OBBSupplementarySDKInfo(19),
        ScreenShotSupplementarySDKInfo(20),
        ImageSupplementarySDKInfo(21),
        XcrashSupplementarySDKInfo(22),
        GMSGamesSupplementarySDKInfo(23),
        KeyboardSupplementarySDKInfo(24),
        AppleADsSupplementarySDKInfo(25),
        MSAAndroidIdsSDKInfo(26),
        AppPreferenceSupplementarySDKInfo(27),
        AndroidScreenFitSupplementarySDKInfo(28),
        ATTSupplementarySDKInfo(29),
        GameCenterSupplementarySDKInfo(30),
        PADSupplementarySDKInfo(31),
        XcodeAppExtSupplementarySDKInfo(32),
        HealthKitSupplementarySDKInfo(33),
        CustomerServiceSupplementarySDKInfo(34),
        TapTapSDKMomentSupplementarySDKInfo(35),
        GoogleHealthKitSupplementarySDKInfo(36),
        HuaweiHealthKitSupplementarySDKInfo(37),
        XiaomiHealthKitSupplementarySDKInfo(38),
;
        /**
         * Wire number of the constant, fixed by the constructor.
         */
        private final int value;
        public int getValue()
        {
            return value;
        }
        /**
         * Enum constructors are private, so the listed constants are the only instances.
         */
        private SupplementarySDKEnum(int frameworkType)
        {
            this.value = frameworkType;
        }

        /**
         * Maps a wire number back to its constant. Any number outside 0 to 38, for example -1 or
         * 39, falls through the switch and returns null, so callers must check before
         * dereferencing.
         */
        public static SupplementarySDKEnum fromInteger(int x)
        {
            switch (x)
            {
                case 0:
                    return DummySupplementarySDKInfo;
                case 1:
                    return QRLaunchSupplementarySDKInfo;
                case 2:
                    return QRScanSupplementarySDKInfo;
                case 3:
                    return RatingSupplementarySDKInfo;
                case 4:
                    return LocaleInfoSupplementarySDKInfo;
                case 5:
                    return LocalNotificationSupplementarySDKInfo;
                case 6:
                    return ImagePickerSupplementarySDKInfo;
                case 7:
                    return FacebookAdvertisingSupplementarySDKInfo;
                case 8:
                    return QRScanLiteSupplementarySDKInfo;
                case 9:
                    return UGUIDialogBoxSupplementarySDKInfo;
                case 10:
                    return SaveImageSupplementarySDKInfo;
                case 11:
                    return TapjoySupplementarySDKInfo;
                case 12:
                    return TapTapAntiAddictionSupplementarySDKInfo;
                case 13:
                    return AdjustSupplementarySDKInfo;
                case 14:
                    return PasteboardSupplementarySDKInfo;
                case 15:
                    return WebViewSupplementarySDKInfo;
                case 16:
                    return TapTapForumSupplementarySDKInfo;
                case 17:
                    return MSDKSupplementarySDKInfo;
                case 18:
                    return LocationSupplementarySDKInfo;
                case 19:
                    return OBBSupplementarySDKInfo;
                case 20:
                    return ScreenShotSupplementarySDKInfo;
                case 21:
                    return ImageSupplementarySDKInfo;
                case 22:
                    return XcrashSupplementarySDKInfo;
                case 23:
                    return GMSGamesSupplementarySDKInfo;
                case 24:
                    return KeyboardSupplementarySDKInfo;
                case 25:
                    return AppleADsSupplementarySDKInfo;
                case 26:
                    return MSAAndroidIdsSDKInfo;
                case 27:
                    return AppPreferenceSupplementarySDKInfo;
                case 28:
                    return AndroidScreenFitSupplementarySDKInfo;
                case 29:
                    return ATTSupplementarySDKInfo;
                case 30:
                    return GameCenterSupplementarySDKInfo;
                case 31:
                    return PADSupplementarySDKInfo;
                case 32:
                    return XcodeAppExtSupplementarySDKInfo;
                case 33:
                    return HealthKitSupplementarySDKInfo;
                case 34:
                    return CustomerServiceSupplementarySDKInfo;
                case 35:
                    return TapTapSDKMomentSupplementarySDKInfo;
                case 36:
                    return GoogleHealthKitSupplementarySDKInfo;
                case 37:
                    return HuaweiHealthKitSupplementarySDKInfo;
                case 38:
                    return XiaomiHealthKitSupplementarySDKInfo;
            }
            return null;
        }
    }

    /**
     * Offers one message to each feature handler in a fixed order. Every handler returns false,
     * whether it lacked its interface or handled the message, so the chain always continues: an
     * implementation with both the location and rating interfaces has both handlers inspect the
     * same message, and only those whose switch names the method act on it. Returns false at once
     * when nothing is registered for data.Protocol.
     */
    public boolean Dispatch_Message(String method, CISApiDispatcher.CISApiMessage data)
    {
        ISupplyProtocol protocol = SDKProtocolDict.get(data.Protocol);
        if(protocol == null)
            return false;
        // Each if proceeds only when the previous handler returned false. The customer service
        // handler's result becomes the method's result, and true is returned only when an earlier
        // handler returned true.
        if(!Dispatch_ISDKConfigProtocol(protocol, data))
        if(!Dispatch_ISupplyLocationProtocol(protocol, data))
        if(!Dispatch_ISupplyRatingProtocol(protocol, data))
        if(!Dispatch_ISupplyImageProtocol(protocol, data))
        if(!Dispatch_ISupplyScreenshotProtocol(protocol, data))
        if(!Dispatch_ISupplyLocalNotificationProtocol(protocol, data))
        if(!Dispatch_ISupplyTapTapForumProtocol(protocol, data))
        if(!Dispatch_ISupplyTapTapAntiAddictionProtocol(protocol, data))
        if(!Dispatch_ISupplyTapTapMomentProtocol(protocol, data))
        if(!Dispatch_ISupplyWebViewProtocol(protocol, data))
        if(!Dispatch_ISupplyGameSvcProtocol(protocol, data))
        if(!Dispatch_ISupplyKeyboardProtocol(protocol, data))
        if(!Dispatch_ISupplyMSAAndroidIdsProtocol(protocol, data))
        if(!Dispatch_ISupplyAndroidScreenFitProtocol(protocol, data))
        if(!Dispatch_IAppPreferenceProtocol(protocol, data))
        if(!Dispatch_IPADProtocol(protocol, data))
        if(!Dispatch_IHealthKitProtocol(protocol, data))
            return Dispatch_ICustomerServiceProtocol(protocol, data);
        return true;
    }

/**
 * Asks each call handler in the same order as Dispatch_Message and returns the first non-null
 * reply without consulting later handlers. If two implemented interfaces answered the same method
 * name, the one earlier in this chain would win. Returns null when nothing is registered under
 * data.Protocol or no handler recognised the method.
 */
public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String method, CISApiDispatcher.CISApiMessage data)
{
ISupplyProtocol protocol = SDKProtocolDict.get(data.Protocol);
if(protocol == null)
return null;
CISApiDispatcher.CISApiMessage r = null;
// The assignment inside each condition keeps the reply of the handler that answered. When every
// earlier handler returns null, r ends as the customer service handler's result, which may itself
// be null.
if((r = DispatchCall_ISDKConfigProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyLocationProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyRatingProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyImageProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyScreenshotProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyLocalNotificationProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyTapTapForumProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyTapTapAntiAddictionProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyTapTapMomentProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyWebViewProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyGameSvcProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyKeyboardProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyMSAAndroidIdsProtocol(protocol, data)) == null)
if((r = DispatchCall_ISupplyAndroidScreenFitProtocol(protocol, data)) == null)
if ((r = DispatchCall_IAppPreferenceProtocol(protocol, data)) == null)
if ((r = DispatchCall_IPADProtocol(protocol, data)) == null)
if ((r = DispatchCall_IHealthKitProtocol(protocol, data)) == null)
r = DispatchCall_ICustomerServiceProtocol(protocol, data);
return r;
}

/**
 * Key/value configuration feature: SetSDKConfig arrives as a one-way message, and GetSDKConfig as
 * a call whose reply Ret_GetSDKConfigRet can build.
 */
public interface ISDKConfigProtocol extends ISupplyProtocol
{
void Receive_SetSDKConfig(HashMap<String, String> data);
CISApiDispatcher.CISApiMessage Receive_GetSDKConfig(String key);
}



/**
 * Reply for GetSDKConfig. A null value leaves the value key out, so the caller sees no value
 * rather than a null one.
 */
public static CISApiDispatcher.CISApiMessage Ret_GetSDKConfigRet(String value)
{
    CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
    if(value != null)
    {
        message.putProperty("value", value);
    }
    return message;
}

/**
 * Shape shared by every Dispatch_ handler: return false at once when the implementation lacks this
 * interface, otherwise decode the properties for a recognised method and call it. Unrecognised
 * methods fall through, and the result is false in all cases, so Dispatch_Message moves on to the
 * next handler.
 */
private static boolean Dispatch_ISDKConfigProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
    ISDKConfigProtocol _protocol = null;
    if (protocol instanceof ISDKConfigProtocol)
    {
        _protocol = (ISDKConfigProtocol) protocol;
    }
    else
    {
        return false;
    }
    switch(apiMessage.Method)
    {
        case "SetSDKConfig":
            // The Gson TypeToken carries the full generic type HashMap<String, String>; a plain
            // class literal cannot carry type arguments because of erasure.
            HashMap config = apiMessage.getProperty("config", new TypeToken<HashMap<String, String>>(){}.getType());
            _protocol.Receive_SetSDKConfig(config);
            break;
    }
    return false;
}

/**
 * Call counterpart of the handler above, and the shape of every DispatchCall_ handler: it returns
 * the implementation's reply for a recognised method and null otherwise, or when the interface is
 * missing, which lets Dispatch_MessageCall try the next handler.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISDKConfigProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
    ISDKConfigProtocol _protocol = null;
    if (protocol instanceof ISDKConfigProtocol)
    {
        _protocol = (ISDKConfigProtocol) protocol;
    }
    else
    {
        return null;
    }
    switch(apiMessage.Method)
    {
        case "GetSDKConfig":
            String key = apiMessage.getPropertyString("key");
            return _protocol.Receive_GetSDKConfig(key);
    }
    return null;
}

/**
 * Status codes sent with location results. getValue gives the wire numbers 0 to 3, and fromInteger
 * returns null for any other number.
 */
public enum LocationQueryStatus
{
Success(0),
Failed(1),
PermissionRequired(2),
Timeout(3),
;
private final int value;
public int getValue()
{
return value;
}
private LocationQueryStatus(int frameworkType)
{
this.value = frameworkType;
}

public static LocationQueryStatus fromInteger(int x)
{
switch (x)
{
case 0:
return Success;
case 1:
return Failed;
case 2:
return PermissionRequired;
case 3:
return Timeout;
}
return null;
}
}

/**
 * RequestLocation is a one-way message, while InitLocation and GetTelephonyCountryCode are
 * synchronous calls routed through DispatchCall_ISupplyLocationProtocol and answered by the
 * Ret_Location_ builders.
 */
public interface ISupplyLocationProtocol extends ISupplyProtocol
{
void Receive_Location_RequestLocation();
CISApiDispatcher.CISApiMessage Receive_Location_InitLocation();
CISApiDispatcher.CISApiMessage Receive_Location_GetTelephonyCountryCode();
}

/**
 * Event form of the init result, named Location_InitLocationRet; Ret_Location_InitLocationRet
 * carries the same flag as a call reply instead.
 */
public static void Send_Location_InitLocationRet(boolean success)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_InitLocationRet");
message.putProperty("success", success);
CISApiDispatcher.SendMessage(message);
}

/**
 * status must be non-null because its number is read with getValue. The three place names are left
 * out when null, but longitude and latitude are written whatever the status, so the status field,
 * not their presence, tells the receiver whether they hold a result.
 */
public static void Send_Location_RequestLocationRet(LocationQueryStatus status, String isoCountry, String locality, String subLocality, double longitude, double latitude)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_RequestLocationRet");
message.putProperty("status", status.getValue());
if(isoCountry != null)
{
    message.putProperty("isoCountry", isoCountry);
}
if(locality != null)
{
    message.putProperty("locality", locality);
}
if(subLocality != null)
{
    message.putProperty("subLocality", subLocality);
}
message.putProperty("longitude", longitude);
message.putProperty("latitude", latitude);
CISApiDispatcher.SendMessage(message);
}

/**
 * Same null rules as the location result: status is required and isoCountry is dropped when null.
 */
public static void Send_Location_GetTelephonyCountryCodeRet(LocationQueryStatus status, String isoCountry)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Location_GetTelephonyCountryCodeRet");
message.putProperty("status", status.getValue());
if(isoCountry != null)
{
    message.putProperty("isoCountry", isoCountry);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * Call reply for Location_InitLocation; success is always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_Location_InitLocationRet(boolean success)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("success", success);
return message;
}

/**
 * Call-reply version of the country code result, with the same null handling as the Send_ form.
 */
public static CISApiDispatcher.CISApiMessage Ret_Location_GetTelephonyCountryCodeRet(LocationQueryStatus status, String isoCountry)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("status", status.getValue());
if(isoCountry != null)
{
    message.putProperty("isoCountry", isoCountry);
}
return message;
}

/**
 * Location_RequestLocation is the only one-way location method. The two call methods are ignored
 * here and answered by the call handler.
 */
private static boolean Dispatch_ISupplyLocationProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyLocationProtocol _protocol = null;
if (protocol instanceof ISupplyLocationProtocol)
{
_protocol = (ISupplyLocationProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "Location_RequestLocation":
_protocol.Receive_Location_RequestLocation();
break;
}
return false;
}

/**
 * Maps the two location call methods to the implementation's replies; any other method returns
 * null.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyLocationProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyLocationProtocol _protocol = null;
if (protocol instanceof ISupplyLocationProtocol)
{
_protocol = (ISupplyLocationProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "Location_InitLocation":
return _protocol.Receive_Location_InitLocation();
case "Location_GetTelephonyCountryCode":
return _protocol.Receive_Location_GetTelephonyCountryCode();
}
return null;
}

/**
 * Numbering starts at 1, so 0 is not a platform: fromInteger(0) returns null, and every rating
 * case passes the decoded platform on without checking it.
 */
public enum RatingPlatform
{
AppStore(1),
GooglePlay(2),
Taptap(3),
;
private final int value;
public int getValue()
{
return value;
}
private RatingPlatform(int frameworkType)
{
this.value = frameworkType;
}

public static RatingPlatform fromInteger(int x)
{
switch (x)
{
case 1:
return AppStore;
case 2:
return GooglePlay;
case 3:
return Taptap;
}
return null;
}
}

/**
 * Outcome codes 0 to 4 carried by the three rating result events; other numbers give null from
 * fromInteger.
 */
public enum RatingQueryStatus
{
Success(0),
Failed(1),
AppRequired(2),
SystemUnavailable(3),
Timeout(4),
;
private final int value;
public int getValue()
{
return value;
}
private RatingQueryStatus(int frameworkType)
{
this.value = frameworkType;
}

public static RatingQueryStatus fromInteger(int x)
{
switch (x)
{
case 0:
return Success;
case 1:
return Failed;
case 2:
return AppRequired;
case 3:
return SystemUnavailable;
case 4:
return Timeout;
}
return null;
}
}

/**
 * The three launch and review actions are one-way, each with its own result event below;
 * IsSupportInGameRating is a call answered with a res flag.
 */
public interface ISupplyRatingProtocol extends ISupplyProtocol
{
void Receive_Rating_LaunchPlatformRating(String appId, RatingPlatform platform);
void Receive_Rating_LaunchInGameRating(String appId, RatingPlatform platform);
void Receive_Rating_LaunchInGameReview(String text);
CISApiDispatcher.CISApiMessage Receive_Rating_IsSupportInGameRating(RatingPlatform platform);
}

/**
 * Each rating result event is sent under its own method name carrying only the status number, so
 * status must not be null.
 */
public static void Send_Rating_LaunchPlatformRatingRet(RatingQueryStatus status)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Rating_LaunchPlatformRatingRet");
message.putProperty("status", status.getValue());
CISApiDispatcher.SendMessage(message);
}

public static void Send_Rating_LaunchInGameRatingRet(RatingQueryStatus status)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Rating_LaunchInGameRatingRet");
message.putProperty("status", status.getValue());
CISApiDispatcher.SendMessage(message);
}

public static void Send_Rating_LaunchInGameReviewRet(RatingQueryStatus status)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Rating_LaunchInGameReviewRet");
message.putProperty("status", status.getValue());
CISApiDispatcher.SendMessage(message);
}

/**
 * Reply for IsSupportInGameRating, carrying the answer under res.
 */
public static CISApiDispatcher.CISApiMessage Ret_Rating_IsSupportInGameRatingRet(boolean res)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("res", res);
return message;
}

private static boolean Dispatch_ISupplyRatingProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyRatingProtocol _protocol = null;
if (protocol instanceof ISupplyRatingProtocol)
{
_protocol = (ISupplyRatingProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "Rating_LaunchPlatformRating":
String appId = apiMessage.getPropertyString("appId");
// An unknown platform number becomes null here and reaches the implementation unchecked.
RatingPlatform platform = RatingPlatform.fromInteger(apiMessage.getPropertyInt("platform"));
_protocol.Receive_Rating_LaunchPlatformRating(appId, platform);
break;
case "Rating_LaunchInGameRating":
// Same decoding as the case above, written inline: the appId string and converted platform number
// go straight into the call.
_protocol.Receive_Rating_LaunchInGameRating(apiMessage.getPropertyString("appId"), RatingPlatform.fromInteger(apiMessage.getPropertyInt("platform")));
break;
case "Rating_LaunchInGameReview":
String text = apiMessage.getPropertyString("text");
_protocol.Receive_Rating_LaunchInGameReview(text);
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyRatingProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyRatingProtocol _protocol = null;
if (protocol instanceof ISupplyRatingProtocol)
{
_protocol = (ISupplyRatingProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "Rating_IsSupportInGameRating":
// Only IsSupportInGameRating is answered here; its platform is converted the same way as in the
// one-way cases.
return _protocol.Receive_Rating_IsSupportInGameRating(RatingPlatform.fromInteger(apiMessage.getPropertyInt("platform")));
}
return null;
}

/**
 * Picking, screen recording and saving. All six methods are one-way, and the outgoing Send_Image_
 * events each carry an APIResult.
 */
public interface ISupplyImageProtocol extends ISupplyProtocol
{
void Receive_Image_PickImage();
void Receive_Image_StartRecording();
void Receive_Image_StopRecording();
void Receive_Image_DisplayRecorded();
void Receive_Image_DiscardRecorded();
void Receive_Image_SaveImage(String filePath);
}

/**
 * Plain holder describing an image, sent inside APIResult by the pick, stop-recording and
 * display-recorded events; source records where it came from.
 */
public static class CISImageInfo
{
public CISImagePickerSource source;
public String localIdentifier;
public String filePath;
public String imageType;
public int width;
public int height;
}

/**
 * Image origin numbered 0 to 3; fromInteger returns null for any other number.
 */
public enum CISImagePickerSource
{
Unknown(0),
Photo(1),
Camera(2),
SaveedPhotosAlbum(3),
;
private final int value;
public int getValue()
{
return value;
}
private CISImagePickerSource(int frameworkType)
{
this.value = frameworkType;
}

public static CISImagePickerSource fromInteger(int x)
{
switch (x)
{
case 0:
return Unknown;
case 1:
return Photo;
case 2:
return Camera;
case 3:
return SaveedPhotosAlbum;
}
return null;
}
}



/**
 * image is put without a null check, unlike the optional fields of most other events.
 */
public static void Send_Image_PickImageRet(APIResult<CISImageInfo> image)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_PickImageRet");
message.putProperty("image", image);
CISApiDispatcher.SendMessage(message);
}

/**
 * The save result is an APIResult of String, put under the result key without a null check.
 */
public static void Send_Image_SaveImageRet(APIResult<String> result)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_SaveImageRet");
message.putProperty("result", result);
CISApiDispatcher.SendMessage(message);
}

/**
 * ret is left out entirely when null, so the receiver then gets an event with no payload.
 */
public static void Send_Image_StartRecordingRet(APIResult ret)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_StartRecordingRet");
if(ret != null)
{
    message.putProperty("ret", ret);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * The info goes under ret, not image as in Send_Image_PickImageRet, so receivers read different
 * keys for these two image events.
 */
public static void Send_Image_StopRecordingRet(APIResult<CISImageInfo> image)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_StopRecordingRet");
message.putProperty("ret", image);
CISApiDispatcher.SendMessage(message);
}

public static void Send_Image_DisplayRecordedRet(APIResult<CISImageInfo> apiResult)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Image_DisplayRecordedRet");
message.putProperty("ret", apiResult);
CISApiDispatcher.SendMessage(message);
}

/**
 * All six image methods are one-way, and only SaveImage carries an argument, read from the
 * filePath property.
 */
private static boolean Dispatch_ISupplyImageProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyImageProtocol _protocol = null;
if (protocol instanceof ISupplyImageProtocol)
{
_protocol = (ISupplyImageProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "Image_PickImage":
_protocol.Receive_Image_PickImage();
break;
case "Image_StartRecording":
_protocol.Receive_Image_StartRecording();
break;
case "Image_StopRecording":
_protocol.Receive_Image_StopRecording();
break;
case "Image_DisplayRecorded":
_protocol.Receive_Image_DisplayRecorded();
break;
case "Image_DiscardRecorded":
_protocol.Receive_Image_DiscardRecorded();
break;
case "Image_SaveImage":
String filePath = apiMessage.getPropertyString("filePath");
_protocol.Receive_Image_SaveImage(filePath);
break;
}
return false;
}

/**
 * The image feature has no call methods, so after the type check the empty switch always leads to
 * null and the call chain moves on.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyImageProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyImageProtocol _protocol = null;
if (protocol instanceof ISupplyImageProtocol)
{
_protocol = (ISupplyImageProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Register is one-way; screenshot events go out through Send_Screenshot_OnScreenshotEvent.
 */
public interface ISupplyScreenshotProtocol extends ISupplyProtocol
{
void Receive_Screenshot_Register();
}

/**
 * path is left out when null.
 */
public static void Send_Screenshot_OnScreenshotEvent(String path)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Screenshot_OnScreenshotEvent");
if(path != null)
{
    message.putProperty("path", path);
}
CISApiDispatcher.SendMessage(message);
}

private static boolean Dispatch_ISupplyScreenshotProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyScreenshotProtocol _protocol = null;
if (protocol instanceof ISupplyScreenshotProtocol)
{
_protocol = (ISupplyScreenshotProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "Screenshot_Register":
_protocol.Receive_Screenshot_Register();
break;
}
return false;
}

/**
 * No screenshot call methods, so this always returns null.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyScreenshotProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyScreenshotProtocol _protocol = null;
if (protocol instanceof ISupplyScreenshotProtocol)
{
_protocol = (ISupplyScreenshotProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Decoded as a whole from the data property of a ScheduleNotification message, so its field names
 * must match the keys the sender uses. delayTime is an int whose unit this class does not define.
 */
public static class CISLocalNotificationData
{
public String bodyContent;
public String title;
public String notifyId;
public int delayTime;
public HashMap extra;
}

/**
 * Schedule, clean-all and register are one-way; the permission check is a call answered by
 * Ret_LocalNotification_HasLocalNotificationPermissionRet.
 */
public interface ISupplyLocalNotificationProtocol extends ISupplyProtocol
{
void Receive_LocalNotification_ScheduleNotification(CISLocalNotificationData notifyData);
void Receive_LocalNotification_CleanAllNotifications();
void Receive_LocalNotification_RegisterNotification();
CISApiDispatcher.CISApiMessage Receive_LocalNotification_HasLocalNotificationPermission();
}



/**
 * Reply for the permission check; permission is always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_LocalNotification_HasLocalNotificationPermissionRet(boolean permission)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("permission", permission);
return message;
}

private static boolean Dispatch_ISupplyLocalNotificationProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyLocalNotificationProtocol _protocol = null;
if (protocol instanceof ISupplyLocalNotificationProtocol)
{
_protocol = (ISupplyLocalNotificationProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "LocalNotification_ScheduleNotification":
// The whole data property becomes one CISLocalNotificationData passed to the implementation.
CISLocalNotificationData notifyData = apiMessage.getProperty("data", CISLocalNotificationData.class);
_protocol.Receive_LocalNotification_ScheduleNotification(notifyData);
break;
case "LocalNotification_CleanAllNotifications":
_protocol.Receive_LocalNotification_CleanAllNotifications();
break;
case "LocalNotification_RegisterNotification":
_protocol.Receive_LocalNotification_RegisterNotification();
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyLocalNotificationProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyLocalNotificationProtocol _protocol = null;
if (protocol instanceof ISupplyLocalNotificationProtocol)
{
_protocol = (ISupplyLocalNotificationProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "LocalNotification_HasLocalNotificationPermission":
return _protocol.Receive_LocalNotification_HasLocalNotificationPermission();
}
return null;
}

/**
 * Single one-way method taking a screen orientation number.
 */
public interface ISupplyTapTapForumProtocol extends ISupplyProtocol
{
void Receive_TapTapForum_OpenTapTapForum(int DefaultScreenOrientation);
}



private static boolean Dispatch_ISupplyTapTapForumProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapForumProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapForumProtocol)
{
_protocol = (ISupplyTapTapForumProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "TapTapForum_OpenTapTapForum":
// The wire key is orientation, not the parameter name, so renaming either side alone breaks the
// match.
int DefaultScreenOrientation = apiMessage.getPropertyInt("orientation");
_protocol.Receive_TapTapForum_OpenTapTapForum(DefaultScreenOrientation);
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyTapTapForumProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapForumProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapForumProtocol)
{
_protocol = (ISupplyTapTapForumProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Web view layout mode numbered 0 to 2; fromInteger returns null for any other number.
 */
public enum WebViewStyle
{
FullScreen(0),
Popover(1),
Custom(2),
;
private final int value;
public int getValue()
{
return value;
}
private WebViewStyle(int frameworkType)
{
this.value = frameworkType;
}

public static WebViewStyle fromInteger(int x)
{
switch (x)
{
case 0:
return FullScreen;
case 1:
return Popover;
case 2:
return Custom;
}
return null;
}
}

/**
 * Decoded from the config property of WebView_Open and WebView_Show. style selects the layout and
 * the four floats give size and position, whose units this class does not fix.
 */
public static class WebViewFrameConfig
{
public WebViewStyle style;
public float width;
public float height;
public float x;
public float y;
}

public static class WebViewConfig
{
public WebViewStyle style;
public float width;
public float height;
public float x;
public float y;
}

/**
 * Open, Show and Hide are one-way; IsSupported and GetScreenSize are calls. Closing is reported
 * outward with Send_WebView_OnClose.
 */
public interface ISupplyWebViewProtocol extends ISupplyProtocol
{
void Receive_WebView_Open(String Url, HashMap hashtable, WebViewFrameConfig config);
void Receive_WebView_Show(WebViewFrameConfig config);
void Receive_WebView_Hide();
CISApiDispatcher.CISApiMessage Receive_WebView_IsSupported();
CISApiDispatcher.CISApiMessage Receive_WebView_GetScreenSize();
}

/**
 * The event map goes under the hashtable key, the same key WebView_Open reads its map from; it is
 * left out when null.
 */
public static void Send_WebView_OnClose(HashMap event)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "WebView_OnClose");
if(event != null)
{
    message.putProperty("hashtable", event);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * Reply for WebView_IsSupported; supported is always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_WebView_IsSupportedRet(boolean supported)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("supported", supported);
return message;
}

/**
 * The second parameter is written under the height key, and both values are always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_WebView_GetScreenSizeRet(float width, float heigth)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("width", width);
message.putProperty("height", heigth);
return message;
}

private static boolean Dispatch_ISupplyWebViewProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyWebViewProtocol _protocol = null;
if (protocol instanceof ISupplyWebViewProtocol)
{
_protocol = (ISupplyWebViewProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "WebView_Open":
String Url = apiMessage.getPropertyString("url");
HashMap hashtable = apiMessage.getProperty("hashtable", HashMap.class);
WebViewFrameConfig config = apiMessage.getProperty("config", WebViewFrameConfig.class);
_protocol.Receive_WebView_Open(Url, hashtable, config);
break;
case "WebView_Show":
// WebView_Show reads the same config key as WebView_Open. A separate local name is needed because
// all cases of a switch share one scope.
WebViewFrameConfig config1 = apiMessage.getProperty("config", WebViewFrameConfig.class);
_protocol.Receive_WebView_Show(config1);
break;
case "WebView_Hide":
_protocol.Receive_WebView_Hide();
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyWebViewProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyWebViewProtocol _protocol = null;
if (protocol instanceof ISupplyWebViewProtocol)
{
_protocol = (ISupplyWebViewProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "WebView_IsSupported":
return _protocol.Receive_WebView_IsSupported();
case "WebView_GetScreenSize":
return _protocol.Receive_WebView_GetScreenSize();
}
return null;
}

/**
 * Result codes with gaps between them. fromInteger recognises only the seven listed numbers, so
 * 1021 or 0 returns null.
 */
public enum AntiAddictionResultCode
{
PAY_NO_LIMIT(1020),
PAY_LIMIT(1025),
TIME_LIMIT(1030),
CHECK_SUCCESS(1040),
NIGHT_STRICT(1050),
SUBMIT_PAY_SUCCESS(3000),
SUBMIT_PAY_FAIL(3500),
;
private final int value;
public int getValue()
{
return value;
}
private AntiAddictionResultCode(int frameworkType)
{
this.value = frameworkType;
}

public static AntiAddictionResultCode fromInteger(int x)
{
switch (x)
{
case 1020:
return PAY_NO_LIMIT;
case 1025:
return PAY_LIMIT;
case 1030:
return TIME_LIMIT;
case 1040:
return CHECK_SUCCESS;
case 1050:
return NIGHT_STRICT;
case 3000:
return SUBMIT_PAY_SUCCESS;
case 3500:
return SUBMIT_PAY_FAIL;
}
return null;
}
}

/**
 * CheckState, CheckPayLimit and PaySuccess are one-way; GetUserType is a call answered with a
 * userType number.
 */
public interface ISupplyTapTapAntiAddictionProtocol extends ISupplyProtocol
{
void Receive_TapTapAntiAddiction_CheckState();
void Receive_TapTapAntiAddiction_CheckPayLimit(int prePayPrice);
CISApiDispatcher.CISApiMessage Receive_TapTapAntiAddiction_GetUserType();
void Receive_TapTapAntiAddiction_PaySuccess(int payPrice);
}

/**
 * resultCode is a plain int, so a caller passes a number such as
 * AntiAddictionResultCode.PAY_LIMIT.getValue(), which is 1025. msg is left out when null.
 */
public static void Send_TapTapAntiAddiction_AntiAddicCallBackRet(int resultCode, String msg)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "TapTapAntiAddiction_AntiAddicCallBackRet");
message.putProperty("resultCode", resultCode);
if(msg != null)
{
    message.putProperty("msg", msg);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * Reply for GetUserType; the number is sent as given.
 */
public static CISApiDispatcher.CISApiMessage Ret_TapTapAntiAddiction_GetUserTypeRet(int userType)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("userType", userType);
return message;
}

private static boolean Dispatch_ISupplyTapTapAntiAddictionProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapAntiAddictionProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapAntiAddictionProtocol)
{
_protocol = (ISupplyTapTapAntiAddictionProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "TapTapAntiAddiction_CheckState":
_protocol.Receive_TapTapAntiAddiction_CheckState();
break;
case "TapTapAntiAddiction_CheckPayLimit":
// Both pay methods read the same amount key; only the Java parameter names differ.
int prePayPrice = apiMessage.getPropertyInt("amount");
_protocol.Receive_TapTapAntiAddiction_CheckPayLimit(prePayPrice);
break;
case "TapTapAntiAddiction_PaySuccess":
int payPrice = apiMessage.getPropertyInt("amount");
_protocol.Receive_TapTapAntiAddiction_PaySuccess(payPrice);
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyTapTapAntiAddictionProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapAntiAddictionProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapAntiAddictionProtocol)
{
_protocol = (ISupplyTapTapAntiAddictionProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "TapTapAntiAddiction_GetUserType":
return _protocol.Receive_TapTapAntiAddiction_GetUserType();
}
return null;
}

/**
 * Player presence numbered 0 to 4; fromInteger returns null for any other number.
 */
public enum CISGameSvcPlayerState
{
Online(0),
OnlineAndAway(1),
OnlineAndBusy(2),
Offline(3),
Playing(4),
;
private final int value;
public int getValue()
{
return value;
}
private CISGameSvcPlayerState(int frameworkType)
{
this.value = frameworkType;
}

public static CISGameSvcPlayerState fromInteger(int x)
{
switch (x)
{
case 0:
return Online;
case 1:
return OnlineAndAway;
case 2:
return OnlineAndBusy;
case 3:
return Offline;
case 4:
return Playing;
}
return null;
}
}

/**
 * Leaderboard audience, 0 for global and 1 for friends only; any other number gives null.
 */
public enum CISGameSvcUserScope
{
Global(0),
FriendsOnly(1),
;
private final int value;
public int getValue()
{
return value;
}
private CISGameSvcUserScope(int frameworkType)
{
this.value = frameworkType;
}

public static CISGameSvcUserScope fromInteger(int x)
{
switch (x)
{
case 0:
return Global;
case 1:
return FriendsOnly;
}
return null;
}
}

/**
 * Leaderboard time window numbered 0 to 2; any other number gives null.
 */
public enum CISGameSvcTimeScope
{
Today(0),
Week(1),
AllTime(2),
;
private final int value;
public int getValue()
{
return value;
}
private CISGameSvcTimeScope(int frameworkType)
{
this.value = frameworkType;
}

public static CISGameSvcTimeScope fromInteger(int x)
{
switch (x)
{
case 0:
return Today;
case 1:
return Week;
case 2:
return AllTime;
}
return null;
}
}

public static class CISGameSvcPlayer
{
public CISGameSvcPlayerState state;
public String playerId;
public String userName;
public String userNameAlias;
}

/**
 * Entry of the list sent by Send_GameSvc_LoadAchievementResult. lastReportedDate is a long whose
 * unit this class does not define.
 */
public static class CISGameSvcAchievement
{
public String identifier;
public boolean completed;
public double percentCompleted;
public long lastReportedDate;
}

/**
 * Entry of the list sent by Send_GameSvc_LoadAchievementDescResult; image is held as a String.
 */
public static class CISGameSvcAchievementDesc
{
public String identifier;
public String title;
public String achievedDescription;
public String unachievedDescription;
public boolean hidden;
public boolean replayable;
public int points;
public String image;
}

/**
 * Entry of the list sent by Send_GameSvc_LoadScoresResult.
 */
public static class CISGameSvcLeaderBoardScore
{
public String leaderboardID;
public String playerId;
public long value;
public int rank;
public long date;
}

/**
 * Decoded as a whole from the leaderboard property of GameSvc_LoadScores.
 */
public static class CISGameSvcLeaderBoard
{
public CISGameSvcTimeScope timeScope;
public CISGameSvcUserScope userScope;
public String leaderboardID;
}

/**
 * Of the eight one-way methods, all but the two Show...UI ones have a Send_GameSvc_ result event
 * below. IsPlayerAuthenticated is the only call.
 */
public interface ISupplyGameSvcProtocol extends ISupplyProtocol
{
void Receive_GameSvc_LocalPlayerAuth();
void Receive_GameSvc_ShowLeaderBoardUI(String identifier);
void Receive_GameSvc_LoadAchievement();
void Receive_GameSvc_LoadAchievementDesc();
void Receive_GameSvc_ShowAchievementsUI();
void Receive_GameSvc_ReportScore(long score, String leaderboardID);
void Receive_GameSvc_LoadScores(CISGameSvcLeaderBoard leaderboard);
void Receive_GameSvc_ReportProgress(String identifier, double progress);
CISApiDispatcher.CISApiMessage Receive_GameSvc_IsPlayerAuthenticated();
}

/**
 * Each GameSvc result builder leaves its payload key out when the argument is null.
 */
public static void Send_GameSvc_LocalPlayerAuthResult(APIResult result)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LocalPlayerAuthResult");
if(result != null)
{
    message.putProperty("result", result);
}
CISApiDispatcher.SendMessage(message);
}

public static void Send_GameSvc_LoadAchievementResult(ArrayList<CISGameSvcAchievement> achievements)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadAchievementResult");
if(achievements != null)
{
    message.putProperty("achievements", achievements);
}
CISApiDispatcher.SendMessage(message);
}

public static void Send_GameSvc_LoadAchievementDescResult(ArrayList<CISGameSvcAchievementDesc> descs)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadAchievementDescResult");
if(descs != null)
{
    message.putProperty("descs", descs);
}
CISApiDispatcher.SendMessage(message);
}

public static void Send_GameSvc_ReportProgressResult(APIResult result)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_ReportProgressResult");
if(result != null)
{
    message.putProperty("result", result);
}
CISApiDispatcher.SendMessage(message);
}

public static void Send_GameSvc_ReportScoreResult(APIResult result)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_ReportScoreResult");
if(result != null)
{
    message.putProperty("result", result);
}
CISApiDispatcher.SendMessage(message);
}

public static void Send_GameSvc_LoadScoresResult(ArrayList<CISGameSvcLeaderBoardScore> scores)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_LoadScoresResult");
if(scores != null)
{
    message.putProperty("scores", scores);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * Sends a protocol name under the protocol key; it is left out when null.
 */
public static void Send_GameSvc_RegisterImpl(String protocol)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "GameSvc_RegisterImpl");
if(protocol != null)
{
    message.putProperty("protocol", protocol);
}
CISApiDispatcher.SendMessage(message);
}

/**
 * Reply for IsPlayerAuthenticated; result is always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_GameSvc_IsPlayerAuthenticatedRet(boolean result)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("result", result);
return message;
}

private static boolean Dispatch_ISupplyGameSvcProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyGameSvcProtocol _protocol = null;
if (protocol instanceof ISupplyGameSvcProtocol)
{
_protocol = (ISupplyGameSvcProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "GameSvc_ShowLeaderBoardUI":
// Wire keys differ from parameter names in this switch: leaderboardIdentifier here, achievementId
// and progress for ReportProgress, score and leaderboardId for ReportScore. Changing either side
// alone breaks the match.
String identifier = apiMessage.getPropertyString("leaderboardIdentifier");
_protocol.Receive_GameSvc_ShowLeaderBoardUI(identifier);
break;
case "GameSvc_LoadAchievementDesc":
_protocol.Receive_GameSvc_LoadAchievementDesc();
break;
case "GameSvc_LoadAchievement":
_protocol.Receive_GameSvc_LoadAchievement();
break;
case "GameSvc_ReportProgress":
String identifier_1 = apiMessage.getPropertyString("achievementId");
double progress = apiMessage.getPropertyDouble("progress");
_protocol.Receive_GameSvc_ReportProgress(identifier_1, progress);
break;
case "GameSvc_ShowAchievementsUI":
_protocol.Receive_GameSvc_ShowAchievementsUI();
break;
case "GameSvc_ReportScore":
long score = apiMessage.getPropertyLong("score");
String leaderboardID = apiMessage.getPropertyString("leaderboardId");
_protocol.Receive_GameSvc_ReportScore(score, leaderboardID);
break;
case "GameSvc_LoadScores":
CISGameSvcLeaderBoard leaderboard = apiMessage.getProperty("leaderboard", CISGameSvcLeaderBoard.class);
_protocol.Receive_GameSvc_LoadScores(leaderboard);
break;
case "GameSvc_LocalPlayerAuth":
_protocol.Receive_GameSvc_LocalPlayerAuth();
break;
}
return false;
}

/**
 * Only the authentication check is a call for this feature.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyGameSvcProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyGameSvcProtocol _protocol = null;
if (protocol instanceof ISupplyGameSvcProtocol)
{
_protocol = (ISupplyGameSvcProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "GameSvc_IsPlayerAuthenticated":
return _protocol.Receive_GameSvc_IsPlayerAuthenticated();
}
return null;
}

/**
 * Keyboard visibility, 0 unknown, 1 shown and 2 hidden; any other number gives null.
 */
public enum CISKeyboardListenState
{
Unknow(0),
Show(1),
Hide(2),
;
private final int value;
public int getValue()
{
return value;
}
private CISKeyboardListenState(int frameworkType)
{
this.value = frameworkType;
}

public static CISKeyboardListenState fromInteger(int x)
{
switch (x)
{
case 0:
return Unknow;
case 1:
return Show;
case 2:
return Hide;
}
return null;
}
}

/**
 * Register takes a flag read from the bListen property.
 */
public interface ISupplyKeyboardProtocol extends ISupplyProtocol
{
void Receive_Keyboard_Register(boolean bListen);
}

/**
 * state is wrapped in APIResult and put without a null check.
 */
public static void Send_Keyboard_OnKeyboardEvent(APIResult<CISKeyboardListenState> state)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "Keyboard_OnKeyboardEvent");
message.putProperty("state", state);
CISApiDispatcher.SendMessage(message);
}

private static boolean Dispatch_ISupplyKeyboardProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyKeyboardProtocol _protocol = null;
if (protocol instanceof ISupplyKeyboardProtocol)
{
_protocol = (ISupplyKeyboardProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "Keyboard_Register":
boolean bListen = apiMessage.getPropertyBool("bListen");
_protocol.Receive_Keyboard_Register(bListen);
break;
}
return false;
}

/**
 * No keyboard call methods, so this always returns null.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyKeyboardProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyKeyboardProtocol _protocol = null;
if (protocol instanceof ISupplyKeyboardProtocol)
{
_protocol = (ISupplyKeyboardProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * All three id getters are calls, each answered by its own Ret_ builder that wraps the id in
 * APIResult.
 */
public interface ISupplyMSAAndroidIdsProtocol extends ISupplyProtocol
{
CISApiDispatcher.CISApiMessage Receive_GetOAID();
CISApiDispatcher.CISApiMessage Receive_GetAAID();
CISApiDispatcher.CISApiMessage Receive_GetVAID();
}

/**
 * Each id reply uses the id's own name as its property key: OAID here, AAID and VAID below.
 */
public static CISApiDispatcher.CISApiMessage Ret_GetOAIDRet(APIResult<String> OAID)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("OAID", OAID);
return message;
}

public static CISApiDispatcher.CISApiMessage Ret_GetAAIDRet(APIResult<String> AAID)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("AAID", AAID);
return message;
}

public static CISApiDispatcher.CISApiMessage Ret_GetVAIDRet(APIResult<String> VAID)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("VAID", VAID);
return message;
}

/**
 * No one-way methods exist for this feature, so it returns false for every message.
 */
private static boolean Dispatch_ISupplyMSAAndroidIdsProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyMSAAndroidIdsProtocol _protocol = null;
if (protocol instanceof ISupplyMSAAndroidIdsProtocol)
{
_protocol = (ISupplyMSAAndroidIdsProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyMSAAndroidIdsProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyMSAAndroidIdsProtocol _protocol = null;
if (protocol instanceof ISupplyMSAAndroidIdsProtocol)
{
_protocol = (ISupplyMSAAndroidIdsProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "GetOAID":
return _protocol.Receive_GetOAID();
case "GetAAID":
return _protocol.Receive_GetAAID();
case "GetVAID":
return _protocol.Receive_GetVAID();
}
return null;
}

/**
 * SetFullScreen is one-way; the two height queries are calls answered with int heights.
 */
public interface ISupplyAndroidScreenFitProtocol extends ISupplyProtocol
{
void Receive_ScreenFit_SetFullScreen(boolean bFullScreen);
CISApiDispatcher.CISApiMessage Receive_ScreenFit_GetStatusHeight();
CISApiDispatcher.CISApiMessage Receive_ScreenFit_GetNotchHeight();
}

/**
 * Reply for the status height query; the int is always included.
 */
public static CISApiDispatcher.CISApiMessage Ret_ScreenFit_GetStatusHeightRet(int statusHeight)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("statusHeight", statusHeight);
return message;
}

public static CISApiDispatcher.CISApiMessage Ret_ScreenFit_GetNotchHeightRet(int notchHeight)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("notchHeight", notchHeight);
return message;
}

private static boolean Dispatch_ISupplyAndroidScreenFitProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyAndroidScreenFitProtocol _protocol = null;
if (protocol instanceof ISupplyAndroidScreenFitProtocol)
{
_protocol = (ISupplyAndroidScreenFitProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "ScreenFit_SetFullScreen":
boolean bFullScreen = apiMessage.getPropertyBool("bFullScreen");
_protocol.Receive_ScreenFit_SetFullScreen(bFullScreen);
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyAndroidScreenFitProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyAndroidScreenFitProtocol _protocol = null;
if (protocol instanceof ISupplyAndroidScreenFitProtocol)
{
_protocol = (ISupplyAndroidScreenFitProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "ScreenFit_GetStatusHeight":
return _protocol.Receive_ScreenFit_GetStatusHeight();
case "ScreenFit_GetNotchHeight":
return _protocol.Receive_ScreenFit_GetNotchHeight();
}
return null;
}

/**
 * Settings page kinds numbered 0 to 4. AppPreference_OpenPage converts its type property with
 * fromInteger, so numbers outside 0 to 4 reach the implementation as null.
 */
public enum AppPreferenceType
{
Android_Notification(0),
Android_Network(1),
Android_Permission(2),
Android_InstallUnKonwApp(3),
Android_FloatingWindow(4),
;
private final int value;
public int getValue()
{
return value;
}
private AppPreferenceType(int frameworkType)
{
this.value = frameworkType;
}

public static AppPreferenceType fromInteger(int x)
{
switch (x)
{
case 0:
return Android_Notification;
case 1:
return Android_Network;
case 2:
return Android_Permission;
case 3:
return Android_InstallUnKonwApp;
case 4:
return Android_FloatingWindow;
}
return null;
}
}

public interface IAppPreferenceProtocol extends ISupplyProtocol
{
void Receive_AppPreference_OpenPage(AppPreferenceType type);
}



private static boolean Dispatch_IAppPreferenceProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IAppPreferenceProtocol _protocol = null;
if (protocol instanceof IAppPreferenceProtocol)
{
_protocol = (IAppPreferenceProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "AppPreference_OpenPage":
AppPreferenceType type = AppPreferenceType.fromInteger(apiMessage.getPropertyInt("type"));
_protocol.Receive_AppPreference_OpenPage(type);
break;
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_IAppPreferenceProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IAppPreferenceProtocol _protocol = null;
if (protocol instanceof IAppPreferenceProtocol)
{
_protocol = (IAppPreferenceProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Location of an asset as a path plus a long offset and size.
 */
public static class CISAssetLocation
{
public String path;
public long offset;
public long size;
}

/**
 * Single call taking a pack name and an asset name, answered by Ret_PAD_GetAssetLocationRet with
 * an APIResult under assetLocation.
 */
public interface IPADProtocol extends ISupplyProtocol
{
CISApiDispatcher.CISApiMessage Receive_PAD_GetAssetLocation(String packName, String assetName);
}

public static CISApiDispatcher.CISApiMessage Ret_PAD_GetAssetLocationRet(APIResult<CISAssetLocation> location)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "ret");
message.putProperty("assetLocation", location);
return message;
}

/**
 * No one-way PAD methods, so this always returns false.
 */
private static boolean Dispatch_IPADProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IPADProtocol _protocol = null;
if (protocol instanceof IPADProtocol)
{
_protocol = (IPADProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
}
return false;
}

private static CISApiDispatcher.CISApiMessage DispatchCall_IPADProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IPADProtocol _protocol = null;
if (protocol instanceof IPADProtocol)
{
_protocol = (IPADProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
case "PAD_GetAssetLocation":
String packName = apiMessage.getPropertyString("packName");
String assetName = apiMessage.getPropertyString("assetName");
return _protocol.Receive_PAD_GetAssetLocation(packName, assetName);
}
return null;
}

/**
 * One-way step count request over a timestamp range. The outgoing result is sent by
 * Send_HealthKit_RequestStepCounthRet as an APIResult of Integer under ret.
 */
public interface IHealthKitProtocol extends ISupplyProtocol
{
void Receive_HealthKit_RequestStepCount(long startTimestamp, long endTimestamp);
}

public static void Send_HealthKit_RequestStepCounthRet(APIResult<Integer> retInfo)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "HealthKit_RequestStepCounthRet");
message.putProperty("ret", retInfo);
CISApiDispatcher.SendMessage(message);
}

private static boolean Dispatch_IHealthKitProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IHealthKitProtocol _protocol = null;
if (protocol instanceof IHealthKitProtocol)
{
_protocol = (IHealthKitProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "HealthKit_RequestStepCount":
// Wire keys use snake case, start_time and end_time, and are read as longs.
long start_time = apiMessage.getPropertyLong("start_time");
long end_time = apiMessage.getPropertyLong("end_time");
_protocol.Receive_HealthKit_RequestStepCount(start_time, end_time);
break;
}
return false;
}

/**
 * No HealthKit call methods, so this always returns null.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_IHealthKitProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
IHealthKitProtocol _protocol = null;
if (protocol instanceof IHealthKitProtocol)
{
_protocol = (IHealthKitProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * One-way request carrying a userId.
 */
public interface ICustomerServiceProtocol extends ISupplyProtocol
{
void Receive_CustomerService_Open(String userId);
}



/**
 * Last handler in the Dispatch_Message chain, so its false becomes that chain's result.
 */
private static boolean Dispatch_ICustomerServiceProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ICustomerServiceProtocol _protocol = null;
if (protocol instanceof ICustomerServiceProtocol)
{
_protocol = (ICustomerServiceProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "CustomerService_Open":
String userId = apiMessage.getPropertyString("userId");
_protocol.Receive_CustomerService_Open(userId);
break;
}
return false;
}

/**
 * Last handler in the call chain; its null becomes Dispatch_MessageCall's result when nothing
 * earlier answered.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ICustomerServiceProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ICustomerServiceProtocol _protocol = null;
if (protocol instanceof ICustomerServiceProtocol)
{
_protocol = (ICustomerServiceProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Three one-way methods; outcomes go out through Send_TapTapMoment_CallbackRet with a numeric
 * code.
 */
public interface ISupplyTapTapMomentProtocol extends ISupplyProtocol
{
void Receive_TapTapMoment_Open();
void Receive_TapTapMoment_FetchNotification();
void Receive_TapTapMoment_Close();
}

/**
 * code is a plain int, such as TapTapMomentResultCode.CALLBACK_CODE_PUBLISH_SUCCESS.getValue(),
 * which is 10000. msg is left out when null.
 */
public static void Send_TapTapMoment_CallbackRet(int code, String msg)
{
CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(SupplyProtocol.PROTOCOL, "TapTapMoment_CallbackRet");
message.putProperty("code", code);
if(msg != null)
{
    message.putProperty("msg", msg);
}
CISApiDispatcher.SendMessage(message);
}

private static boolean Dispatch_ISupplyTapTapMomentProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapMomentProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapMomentProtocol)
{
_protocol = (ISupplyTapTapMomentProtocol) protocol;
}
else
{
return false;
}
switch(apiMessage.Method)
{
case "TapTapMoment_Open":
_protocol.Receive_TapTapMoment_Open();
break;
case "TapTapMoment_FetchNotification":
_protocol.Receive_TapTapMoment_FetchNotification();
break;
case "TapTapMoment_Close":
_protocol.Receive_TapTapMoment_Close();
break;
}
return false;
}

/**
 * No call methods for this feature, so this always returns null.
 */
private static CISApiDispatcher.CISApiMessage DispatchCall_ISupplyTapTapMomentProtocol(ISupplyProtocol protocol, CISApiDispatcher.CISApiMessage apiMessage)
{
ISupplyTapTapMomentProtocol _protocol = null;
if (protocol instanceof ISupplyTapTapMomentProtocol)
{
_protocol = (ISupplyTapTapMomentProtocol) protocol;
}
else
{
return null;
}
switch(apiMessage.Method)
{
}
return null;
}

/**
 * Codes are grouped by their leading digits: publish 10000 to 10200, notice 20000 and 20100,
 * appear and disappear 30000 and 30100, close 50000 and 50100, login 60000 and scene event 70000.
 * fromInteger recognises only these eleven numbers and returns null for any other.
 */
public enum TapTapMomentResultCode
{
CALLBACK_CODE_PUBLISH_SUCCESS(10000),
CALLBACK_CODE_PUBLISH_FAIL(10100),
CALLBACK_CODE_PUBLISH_CANCEL(10200),
CALLBACK_CODE_GET_NOTICE_SUCCESS(20000),
CALLBACK_CODE_GET_NOTICE_FAIL(20100),
CALLBACK_CODE_MOMENT_APPEAR(30000),
CALLBACK_CODE_MOMENT_DISAPPEAR(30100),
CALLBACK_CODE_ClOSE_CANCEL(50000),
CALLBACK_CODE_ClOSE_CONFIRM(50100),
CALLBACK_CODE_LOGIN_SUCCESS(60000),
CALLBACK_CODE_SCENE_EVENT(70000),
;
private final int value;
public int getValue()
{
return value;
}
private TapTapMomentResultCode(int frameworkType)
{
this.value = frameworkType;
}

public static TapTapMomentResultCode fromInteger(int x)
{
switch (x)
{
case 10000:
return CALLBACK_CODE_PUBLISH_SUCCESS;
case 10100:
return CALLBACK_CODE_PUBLISH_FAIL;
case 10200:
return CALLBACK_CODE_PUBLISH_CANCEL;
case 20000:
return CALLBACK_CODE_GET_NOTICE_SUCCESS;
case 20100:
return CALLBACK_CODE_GET_NOTICE_FAIL;
case 30000:
return CALLBACK_CODE_MOMENT_APPEAR;
case 30100:
return CALLBACK_CODE_MOMENT_DISAPPEAR;
case 50000:
return CALLBACK_CODE_ClOSE_CANCEL;
case 50100:
return CALLBACK_CODE_ClOSE_CONFIRM;
case 60000:
return CALLBACK_CODE_LOGIN_SUCCESS;
case 70000:
return CALLBACK_CODE_SCENE_EVENT;
}
return null;
}
}


}
