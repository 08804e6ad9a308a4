/*
 * Routes the framework's analytics calls and dispatcher messages to the ThinkingData SDK, with a
 * release instance and an optional debug instance. onCreate restores the persisted UseDebugApp and
 * SubmitData flags and registers this object, and Receive_SDKInit builds the instances once. Until
 * thinkSDK points at one instance, SubmitEvents and SubmitFirstEvents hold events in s_eventCache,
 * and FlushCacheEvents replays them. SetSDKConfig messages can change the tracking id, the submit
 * flag and the active instance at any time. First events are sent at most once per key, using a
 * shared-preferences marker.
 */
package com.gallaria.thinkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.AnalyticsProtocol;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class CISThinkingData implements AnalyticsProtocol.IAnalyticsProtocol, CISApiDispatcher.CISApiProtocol, ICIScustomSDK {

    private static final String TAG = "CISThinkingData";

    /**
     * Shared-preferences keys. UseDebugApp and SubmitData survive restarts, and KEY_FIRSTEVENT is
     * a prefix that gets one marker per first-event name.
     */
    private static final String KEY_USE_DEBUG_APP = "cis.thinkingdata.debug";
    private static final String KEY_SUBMIT_DATA = "cis.thinkingdata.submit";
    private static final String KEY_ENABLEAFSHARING = "EnableAFSharing";
    private static final String KEY_FIRSTEVENT = "cis.td.firstevent.";

    /**
     * These defaults apply only when onCreate finds no SharedPreferences. Otherwise onCreate
     * replaces them with the stored values, whose defaults are false for debug and true for
     * submit.
     */
    private static boolean s_useDebugApp = true;
    private static boolean s_submitData = true;
    private static boolean s_enableAFSharing = false;
    private static boolean s_inited = false;

    /**
     * Holds a tracking id that arrives before init, because identify needs the instances that
     * Receive_SDKInit creates.
     */
    private static String s_pendingTrackingId = null;

    public static String PROTOCOL = "com.gallaria.thinkingdata";
    public static final String PROTOCOL_ANALYTICS = "com.gallaria.analytics";

    /**
     * thinkSDK is the active instance, equal to thinkSDK_release or thinkSDK_debug, or null while
     * no choice has been applied.
     */
    private ThinkingAnalyticsSDK thinkSDK, thinkSDK_release, thinkSDK_debug;

    /**
     * Despite its prefix, this cache belongs to each object and is not static. It keeps arrival
     * order, which the flush replays.
     */
    private ArrayList<EventCacheObject> s_eventCache = new ArrayList<>();

    public void Log(String msg) {
        Log.d(TAG, msg);
    }

    private static final TimeZone defaultTimeZone;

    static {
        // Every tracked event and first event is stamped in GMT, so timestamps are not shifted by
        // the device's zone.
        defaultTimeZone = TimeZone.getTimeZone("GMT");
    }

    @Override
    public void processMessage(String method, CISApiDispatcher.CISApiMessage msg) {
        // Methods other than the three handled here are silently ignored.
        switch (method) {
            case "SetSDKConfig":
                ProcessSDKConfig(msg.getProperty("config", new TypeToken<HashMap<String, String>>(){}.getType()));
                break;
            case "LogFirstEvent":
                CISApplication.LogD(TAG, "LogFirstEvent");
                LogFirstEvent(msg.getPropertyString("firstEventKey"), msg.getProperty("extra", HashMap.class));
                break;
            case "LogFirstEventWithCheckId":
                CISApplication.LogD(TAG, "LogFirstEventWithCheckId");
                LogFirstEventWithCheckId(msg.getPropertyString("firstEventKey"), msg.getPropertyString("firstCheckId"), msg.getProperty("extra", HashMap.class));
                break;
            default:
                break;
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage msg) {
        // No synchronous call is supported here, and the result is always null.
        return null;
    }

    private void ProcessSDKConfig(HashMap<String, String> config) {
        CISApplication.LogD(TAG, "set sdk config:" + config);
        // A null or empty TrackingId leaves the identity unchanged.
        String tId = config.get("TrackingId");
        if (tId != null && !tId.equals("")) {
            if (!s_inited) {
                s_pendingTrackingId = tId;
            } else {
                setTrackingId(tId);
            }
        }

        String sdata = config.get("SubmitData");
        if (sdata != null) {
            // Only the exact string "True" enables submission, so "true" or "TRUE" turn it off.
            CISThinkingData.s_submitData = sdata.equals("True");
            // The value is persisted so that onCreate restores it on the next launch.
            SharedPreferences pref = CISApplication.getSharedPrefernce();
            if (pref != null) {
                pref.edit().putBoolean(KEY_SUBMIT_DATA, s_submitData).apply();
                CISApplication.LogD(TAG, "set submitData:" + s_submitData);
            }
        }

        String useDebug = config.get("UseDebugApp");
        if (useDebug != null) {
            CISThinkingData.s_useDebugApp = useDebug.equals("True");
            SharedPreferences pref = CISApplication.getSharedPrefernce();
            if (pref != null) {
                pref.edit().putBoolean(KEY_USE_DEBUG_APP, s_useDebugApp).apply();
            }
            // Switching to an instance that was never created leaves thinkSDK as it was, and no
            // flush happens. For example, debug is chosen while DebugAppID is missing.
            if (s_useDebugApp) {
                if (thinkSDK_debug != null) {
                    CISApplication.LogD(TAG, "set instance : debug");
                    this.thinkSDK = thinkSDK_debug;
                    FlushCacheEvents();
                }
            } else {
                if (thinkSDK_release != null) {
                    CISApplication.LogD(TAG, "set instance : release");
                    this.thinkSDK = thinkSDK_release;
                    FlushCacheEvents();
                }
            }
        }
    }

    // Analytics
    @Override
    public void Receive_SDKInit(HashMap config, Defines.ProtocolCategory category) {
        // A second init call does nothing, so the shared SDK instances are created only once.
        if (s_inited) {
            return;
        }
        CISApplication.LogD(TAG, "useDebugApp:" + s_useDebugApp);

        String appid = CISApplication.GetConfigData(getClass().getName(), "AppID");
        String url = CISApplication.GetConfigData(getClass().getName(), "ServerURL");
        String debugAppid = CISApplication.GetConfigData(getClass().getName(), "DebugAppID");
        String enableAF = CISApplication.GetConfigData(getClass().getName(), KEY_ENABLEAFSHARING);
        // This check is case-sensitive and accepts only lowercase "true", unlike the "True" test
        // used for SetSDKConfig flags.
        s_enableAFSharing = "true".equals(enableAF);

        CISApplication.LogD(TAG, "url:" + url + " | " + KEY_ENABLEAFSHARING + ": " + s_enableAFSharing);

        // The debug instance is created in DEBUG mode, the release one in NORMAL mode, whatever
        // s_useDebugApp says. That flag only picks which instance receives events.
        TDConfig c = TDConfig.getInstance(CISApplication.getApplication(), appid, url);
        c.setMode(TDConfig.ModeEnum.NORMAL);
        CISApplication.LogD(TAG, "Create release instance appid:" + appid);
        thinkSDK_release = ThinkingAnalyticsSDK.sharedInstance(c);
        if (s_enableAFSharing) {
            thinkSDK_release.enableThirdPartySharing(1);
        }

        if (thinkSDK_release != null) {
            CISApplication.LogD(TAG, "Release get deviceid:" + thinkSDK_release.getDeviceId());
        }

        // A debug instance exists only when DebugAppID is non-empty and differs from AppID.
        // Otherwise thinkSDK_debug stays null.
        if (debugAppid != null && !debugAppid.equals("") && !debugAppid.equals(appid)) {
            c = TDConfig.getInstance(CISApplication.getApplication(), debugAppid, url);
            c.setMode(TDConfig.ModeEnum.DEBUG);
            CISApplication.LogD(TAG, "Create debug instance appid:" + debugAppid);
            thinkSDK_debug = ThinkingAnalyticsSDK.sharedInstance(c);
            if (s_enableAFSharing) {
                thinkSDK_debug.enableThirdPartySharing(1);
            }
            if (thinkSDK_debug != null) {
                CISApplication.LogD(TAG, "Debug get deviceid:" + thinkSDK_debug.getDeviceId());
            }
        }

        // The pending id is applied only after both instances exist, so identify reaches each of
        // them.
        if (s_pendingTrackingId != null && !s_pendingTrackingId.equals("")) {
            setTrackingId(s_pendingTrackingId);
            s_pendingTrackingId = null;
        }

        // A UseDebugApp choice persisted by an earlier SetSDKConfig selects the instance now.
        SharedPreferences pref = CISApplication.getSharedPrefernce();
        if (pref != null && pref.contains(KEY_USE_DEBUG_APP)) {
            // If debug is chosen but no debug instance was built, thinkSDK becomes null and events
            // go on being cached.
            thinkSDK = s_useDebugApp ? thinkSDK_debug : thinkSDK_release;
            FlushCacheEvents();
        }

        // Set last, so a TrackingId that arrives from now on goes straight to setTrackingId
        // instead of the pending slot.
        s_inited = true;

        Log("Thinking SDKInit");
    }

    @Override
    public void Receive_LogEvent(String eventName, HashMap eventParam) {
        Log("ThinkingData-> LogEvent");

        // While submission is off, ordinary events are dropped, not cached.
        if (!s_submitData) {
            CISApplication.LogD(TAG, "SkipSubmitEvent:" + eventName);
            return;
        }

        try {
            JSONObject eventParamObject = new JSONObject(eventParam);

            CISApplication.LogD(TAG, "logevt:" + eventName);

            Date date = new Date();
            try {
                // The timestamp is read as a string of seconds. For example, "12" becomes 12000
                // ms. A non-string value or non-numeric text is logged, and the current time is
                // kept.
                String timestamp = (String) eventParam.get("timestamp");
                if (timestamp != null) {
                    date = new Date(Long.parseLong(timestamp) * 1000);
                }
            } catch (Exception e) {
                CISApplication.LogE(TAG, e);
            }

            SubmitEvents(eventName, eventParamObject, date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * thinkSDK is set by the UseDebugApp branch of ProcessSDKConfig, or by Receive_SDKInit when
     * an earlier UseDebugApp was persisted. Every event before that is cached here. If UseDebugApp
     * arrives before init, both instances are still null and caching continues until init.
     */
    void SubmitEvents(String name, JSONObject jobject, Date date) {
        if (thinkSDK == null) {
            s_eventCache.add(new EventCacheObject(name, jobject, date));
            return;
        }
        CISApplication.LogD(TAG, "trackevt:" + name);
        // This line is reached only once an instance is active, and it sends the event with its
        // own date in GMT.
        thinkSDK.track(name, jobject, date, defaultTimeZone);
    }

    void FlushCacheEvents() {
        // With no active instance the cache is kept for a later flush.
        if (thinkSDK == null) {
            return;
        }
        int eventCount = s_eventCache.size();
        // If submission is off when the flush happens, cached events are discarded, including
        // first events that were cached while it was off.
        if (!s_submitData) {
            CISApplication.LogD(TAG, "Clear Cached Events: " + eventCount);
            s_eventCache.clear();
        } else {
            if (eventCount > 0) {
                CISApplication.LogD(TAG, "Flush Events: " + eventCount);
                // The cache is replaced by a fresh list before replay, so the list being replayed
                // is not changed during iteration.
                ArrayList<EventCacheObject> eventCache = s_eventCache;
                s_eventCache = new ArrayList<>();
                for (EventCacheObject cache : eventCache) {
                    CISApplication.LogD(TAG, "Flush Events type: " + cache.type);
                    switch (cache.type) {
                        case Event:
                            thinkSDK.track(cache.name, cache.obj, cache.date, defaultTimeZone);
                            break;
                        case FirstEvent:
                            // This check also marks the key, so a replayed first event is sent
                            // only if no earlier run or earlier flush already claimed it.
                            if (!checkIsEmittedFirstEventByPref(cache.name)) {
                                thinkSDK.track(cache.firstEvent);
                            }
                            break;
                    }
                }
            }
        }
    }


    @Override
    public void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent eventType, HashMap eventParam) {

    }

    @Override
    public void Receive_LogException(String exceptionName, boolean setToDashboard, String exceptionMessage, String exceptionStackTracke, HashMap exceptionParam) {

    }

    @Override
    public void Receive_StartSession(String accountID) {
        // A null account is ignored. Otherwise both instances log in, so the account follows
        // whichever instance is active, and third-party sharing is enabled again after login.
        if (accountID != null) {
            CISApplication.LogD(TAG, "accountId:" + accountID);
            if (thinkSDK_release != null) {
                thinkSDK_release.login(accountID);
                if (s_enableAFSharing) {
                    thinkSDK_release.enableThirdPartySharing(1);
                }
            }

            if (thinkSDK_debug != null) {
                thinkSDK_debug.login(accountID);
                if (s_enableAFSharing) {
                    thinkSDK_debug.enableThirdPartySharing(1);
                }
            }
        }
    }

    @Override
    public void Receive_RegisterAccount(String accountID) {

    }

    @Override
    public void Receive_EndSession(String accountID) {
        // Both instances log out whatever accountID is passed.
        CISApplication.LogD(TAG, "logout");
        if (thinkSDK_release != null) {
            thinkSDK_release.logout();
        }

        if (thinkSDK_debug != null) {
            thinkSDK_debug.logout();
        }
    }

    @Override
    public void Receive_LogUserData(String type, String userDataNameAndValue_JsonAsStr, int userDataType, String action) {

    }

    @Override
    public void Receive_LogTransection(String milestoneType, String milestoneName, String currencyType, double amount, String currencyLabel, HashMap transectionParam) {

    }

    @Override
    public void Receive_RegistSuperProperty(HashMap superProperty) {

    }

    @Override
    public void Receive_UnregisterSuperProperty(String[] superProperty) {

    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category) {
        return AnalyticsProtocol.Ret_GetSDKIdRet(Defines.GASDKEnum.ThinkingDataGASDKInfo.toString());
    }

    /**
     * Deduplication is keyed on firstEventKey.
     */
    public void LogFirstEvent(String firstEventKey, HashMap eventParam) {
        CISApplication.LogD(TAG, "ThinkingData_LogFirstEvent: " + firstEventKey);
        try {
            JSONObject eventParamObject = new JSONObject(eventParam);
            TDFirstEvent event = new TDFirstEvent(firstEventKey, eventParamObject);
            SubmitFirstEvents(firstEventKey, event, eventParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deduplication is keyed on firstCheckId, not the event key. One firstEventKey with two
     * different check ids can therefore be sent twice.
     */
    public void LogFirstEventWithCheckId(String firstEventKey, String firstCheckId, HashMap eventParam) {
        CISApplication.LogD(TAG, "ThinkingData_LogFirstEventWithCheckId: " + firstEventKey + " CheckId: " + firstCheckId);
        try {
            JSONObject eventParamObject = new JSONObject(eventParam);
            TDFirstEvent event = new TDFirstEvent(firstEventKey, eventParamObject);
            event.setFirstCheckId(firstCheckId);
            SubmitFirstEvents(firstCheckId, event, eventParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SubmitFirstEvents(String name, TDFirstEvent event, HashMap eventParam) {
        Date date = new Date();
        try {
            String timestamp = (String) eventParam.get("timestamp");
            if (timestamp != null) {
                date = new Date(Long.parseLong(timestamp) * 1000);
            }
        } catch (Exception e) {
            CISApplication.LogE(TAG, e);
        }

        // The time is stored on the event itself before caching, so a replayed first event keeps
        // its original time.
        event.setEventTime(date, defaultTimeZone);
        if (thinkSDK == null) {
            CISApplication.LogD(TAG, "LogFirstEvent thinkSDK instance is null -> cache and return");
            s_eventCache.add(new EventCacheObject(name, event));
            return;
        }
        // With submission off the first event is not sent, and its key stays unmarked.
        if (s_submitData && !checkIsEmittedFirstEventByPref(name)) {
            thinkSDK.track(event);
        }
    }

    /**
     * A check-and-set step. The first call for a name returns false and stores true, and every
     * later call returns true. For example, "tutorial" uses the key "cis.td.firstevent.tutorial".
     * Without SharedPreferences it always returns false, so nothing is deduplicated.
     */
    private boolean checkIsEmittedFirstEventByPref(String eventname) {
        eventname = KEY_FIRSTEVENT + eventname;
        boolean emitted = false;
        SharedPreferences pref = CISApplication.getSharedPrefernce();
        if (pref != null) {
            emitted = pref.getBoolean(eventname, false);
            if (!emitted) {
                CISApplication.LogD(TAG, "checkFirstEvent name:" + eventname + "set pref to true");
                // apply() writes asynchronously, but later reads through the same
                // SharedPreferences object see the new value.
                pref.edit().putBoolean(eventname, true).apply();
            }
        }
        CISApplication.LogD(TAG, "checkFirstEvent name:" + eventname + "return " + emitted);
        return emitted;
    }

    // LifeCycle

    @Override
    public void onActivityCreated(Activity act) {

    }

    @Override
    public void onActivityStarted(Activity act) {

    }

    @Override
    public void onActivityResumed(Activity act) {

    }

    @Override
    public void onActivityPaused(Activity act) {

    }

    @Override
    public void onActivityStopped(Activity act) {

    }

    @Override
    public void onActivityDestroyed(Activity act) {

    }

    @Override
    public void onCreate(Application app) {
        // Runs before Receive_SDKInit, so the restored flags decide both the submit behaviour and
        // which instance init selects.
        SharedPreferences pref = CISApplication.getSharedPrefernce();
        if (pref != null) {
            s_useDebugApp = pref.getBoolean(KEY_USE_DEBUG_APP, false);
            s_submitData = pref.getBoolean(KEY_SUBMIT_DATA, true);
        }

        // 注册消息转发
        CISApiDispatcher.RegistReceiver(PROTOCOL, this);
        // 注册api转发
        AnalyticsProtocol.RegisterProtocol(PROTOCOL, this);
    }

    /**
     * Both instances get the same id, so switching the active instance keeps the user's identity.
     */
    private void setTrackingId(String id) {
        CISApplication.LogD(TAG, "set trackingId:" + id);
        if (thinkSDK_release != null) {
            thinkSDK_release.identify(id);
        }
        if (thinkSDK_debug != null) {
            thinkSDK_debug.identify(id);
        }
    }

    static enum TDEventType {
        Event, FirstEvent
    }

    /**
     * A cached event has one of two shapes. Event uses obj and date, and FirstEvent uses
     * firstEvent with its time already set. Here name is the event name, or for first events the
     * deduplication key.
     */
    private static class EventCacheObject {
        public String name;
        public TDEventType type;
        public JSONObject obj;
        public TDFirstEvent firstEvent;
        public Date date;

        public EventCacheObject(String name_, JSONObject obj_, Date date_) {
            this.name = name_;
            this.obj = obj_;
            this.date = date_;
            this.type = TDEventType.Event;
        }

        public EventCacheObject(String name_, TDFirstEvent firstEvent_) {
            this.name = name_;
            this.firstEvent = firstEvent_;
            this.type = TDEventType.FirstEvent;
        }
    }
}
