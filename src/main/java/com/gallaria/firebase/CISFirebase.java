/*
 * Forwards framework analytics calls to Firebase Analytics and reports progress to CISUnitTest.
 * onCreate publishes the static instance and registers the protocol; onActivityCreated obtains the
 * FirebaseAnalytics handle and resolves the "FirebaseInit" test action as success or error.
 * Receive_SDKInit arms the "LogEvent" action, which the first successful Receive_LogEvent
 * resolves, while each failure reports an error. Only event logging and session start reach
 * Firebase; the other protocol callbacks are empty.
 */
package com.gallaria.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISUnitTest;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.AnalyticsProtocol;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class CISFirebase implements ICIScustomSDK, AnalyticsProtocol.IAnalyticsProtocol
{
    private static final String TAG ="CISFirebase";
    private static final String PROTOCOL = "com.gallaria.firebase";
    private static final String CATEGORY_ANALYTICS = "analytics";

    private FirebaseAnalytics m_firebase;
    private Activity m_Activity;
    /**
     * Latches after the first successful event so the LogEvent success is reported once per
     * instance.
     */
    private boolean m_unitTestLogEvt = false;
    /**
     * Makes Receive_SDKInit arm the LogEvent test action only on its first call.
     */
    private boolean m_inited = false;

    private Defines.CISNativeUnitTestStatus m_unitTestInitStatus = Defines.CISNativeUnitTestStatus.Pending;

    /**
     * Set to the most recently created receiver in onCreate; it is null before then.
     */
    public static CISFirebase instance;
    public String m_token;

    public CISFirebase()
    {
    }

    @Override
	public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category)
	{
        // Only the Analytics category is answered; any other category gets null.
        if (category == Defines.ProtocolCategory.Analytics)
        {
            return AnalyticsProtocol.Ret_GetSDKIdRet("FirebaseGASDKInfo");
        }
		return null;

	}

    @Override public void onCreate(Application app) {

        CISFirebase.instance = this;
        CISApplication.LogD(TAG, "Firebase register receiver");
        // Registration precedes onActivityCreated, so m_firebase is still null until that callback
        // has run.
        AnalyticsProtocol.RegisterProtocol(PROTOCOL, this);
    }

    @Override public void onActivityCreated(Activity activity) {
        m_Activity = activity;
        CISApplication.LogD(TAG, "Firebase Init");
        // The action is armed first and then triggered on exactly one of the two paths below, with
        // an APIError carrying the exception text on failure.
        CISUnitTest.InitAndAwakeAction("FirebaseInit", PROTOCOL, CATEGORY_ANALYTICS);
        try
        {
            m_firebase = FirebaseAnalytics.getInstance(activity);
            CISUnitTest.TriggerAction("FirebaseInit", PROTOCOL, CATEGORY_ANALYTICS);
        }
        catch(Exception e)
        {
            CISApplication.LogE(TAG, e);
            CISUnitTest.TriggerAction("FirebaseInit", PROTOCOL, CATEGORY_ANALYTICS,
                    APIError.create(Defines.APICommonError.Unknown.getValue(), e.getMessage() + "\n" + e.toString(),
                    Defines.APICommonError.Unknown.getValue()));
        }
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }

    //Protocol

    @Override
    public void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category)
    {
        // Repeated init calls return here, so the LogEvent action is armed at most once.
        if (m_inited) return;

        m_inited = true;
        //Unit test method
        CISUnitTest.InitAndAwakeAction("LogEvent", PROTOCOL, CATEGORY_ANALYTICS);
    }

    @Override
    public void Receive_LogEvent(String eventName, HashMap parameter) {
        CISApplication.LogD(TAG, "Firebase logEvent:" + eventName);
        try
        {
            Bundle fireBundle = new Bundle();
            // Each entry becomes a string extra via toString, so {"level": 3} is sent as "level" =
            // "3"; entries with a null key or value are skipped, and a non-String key throws
            // ClassCastException, which sends the whole event to the catch below.
            for (Object entry: parameter.entrySet())
            {
                String key = (String)((Map.Entry)entry).getKey();
                Object val = ((Map.Entry)entry).getValue();

                if (key == null || val == null) continue;

                fireBundle.putString(key, val.toString());
            }
            // If m_firebase was never obtained, or parameter is null, the resulting
            // NullPointerException is caught and reported as a LogEvent error.
            m_firebase.logEvent(eventName, fireBundle);

            //Unit Test
            if(!m_unitTestLogEvt)
            {
                m_unitTestLogEvt = true;
                CISUnitTest.TriggerAction("LogEvent", PROTOCOL, CATEGORY_ANALYTICS);
            }
        }
        catch(Exception e)
        {
            CISApplication.LogE(TAG, e);
	        // Errors are reported on every failure, unlike the success path, which is latched.
	        CISUnitTest.TriggerAction("LogEvent", PROTOCOL, CATEGORY_ANALYTICS,
                    APIError.create(Defines.APICommonError.Unknown.getValue(), e.getMessage() + "\n" + e.toString(),
                    Defines.APICommonError.Unknown.getValue()));
        }
    }


    /**
     * The remaining protocol callbacks have no Firebase counterpart here and do nothing.
     */
    @Override
    public void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent eventType, HashMap paramDic) {

    }

    @Override
    public void Receive_RegisterAccount(String accountId) {

    }

    @Override
    public void Receive_LogUserData(String tag, String data, int version, String ext_param) {

    }

    @Override
    public void Receive_StartSession(String sessionID) {
        // Returns silently until onActivityCreated has obtained the Firebase handle.
        if(m_firebase == null) return;
        CISApplication.LogD(TAG, "Firebase StartSession:" + sessionID);
        // The session id is used directly as the Firebase user id.
        m_firebase.setUserId(sessionID);
    }

    @Override
    public void Receive_EndSession(String sessionID) {

    }

    @Override
    public void Receive_LogTransection(String itemId, String itemName, String currencyAmount, double realCurrencyAmount, String currencyType, HashMap ext_param) {

    }

    @Override
    public void Receive_LogException(String exceptionName, boolean isCatchShow, String reason, String traceId, HashMap ext_param) {

    }

    @Override
    public void Receive_RegistSuperProperty(HashMap propertyDict) {

    }

    @Override
    public void Receive_UnregisterSuperProperty(String[] supPropertyIDArray) {

    }

}
