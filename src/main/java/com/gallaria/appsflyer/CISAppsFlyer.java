/*
 * Bridges the framework's analytics protocol to the AppsFlyer SDK. onCreate registers this object
 * under PROTOCOL, reads the AppKey, and initializes the SDK with a listener that only logs
 * attribution data. onActivityCreated stores the activity, and Receive_SDKInit later starts
 * tracking with it, so activity creation is expected to come before the init call. Session start,
 * account registration and transactions become AppsFlyer events sent against that stored activity,
 * while the other protocol callbacks do nothing.
 */
package com.gallaria.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.AnalyticsProtocol;

import java.util.HashMap;
import java.util.Map;

public class CISAppsFlyer implements ICIScustomSDK, AnalyticsProtocol.IAnalyticsProtocol{
	/**
	 * Key under which onCreate registers this receiver with AnalyticsProtocol; it is a mutable
	 * static, so reassigning it before onCreate changes the registration key.
	 */
	public static String PROTOCOL = "com.gallaria.appsflyer";
	public static final String PROTOCOL_ANALYTICS = "com.gallaria.analytics";

	private static final String TAG ="CISAppsFlyer";
	/**
	 * Set by the first Receive_SDKInit so that later calls return without starting the SDK again.
	 */
	private boolean m_inited = false;
	/**
	 * Captured in onActivityCreated and passed to start and every logEvent call; it stays null
	 * until that callback runs.
	 */
	private Activity m_activity;
	/**
	 * Records whether the most recent start request reported success or error through
	 * appsFlyerRequestListener.
	 */
	private boolean b_StartSuc = false;

	public void Log(String text)
	{
		Log.d(TAG, text);
	}

	@Override
	public void onCreate(Application app) {
		AnalyticsProtocol.RegisterProtocol(PROTOCOL, this);
		// The key is looked up by this class's fully qualified name, the same lookup
		// Receive_SDKInit repeats before calling start.
		String appkey =  CISApplication.GetConfigData(getClass().getName(), "AppKey");
		CISApplication.LogD(TAG, "Appkey: "+appkey);

		// Each callback only writes to the debug log; attribution maps are walked key by key and
		// nothing is stored.
		AppsFlyerConversionListener conversionDataListener =
			new AppsFlyerConversionListener() {
			@Override
			public void onConversionDataSuccess(Map<String, Object> conversionData) {
				for (String attrName : conversionData.keySet())
					CISApplication.LogD(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
			}

			@Override
			public void onConversionDataFail(String errorMessage) {
				CISApplication.LogD(TAG, "error getting conversion data: " + errorMessage);
			}

			@Override
			public void onAppOpenAttribution(Map<String, String> attributionData) {
				for (String attrName : attributionData.keySet())
					CISApplication.LogD(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
			}

			@Override
			public void onAttributionFailure(String errorMessage) {
				CISApplication.LogD(TAG, "error onAttributionFailure : " + errorMessage);
			}
		};

		AppsFlyerLib.getInstance().init(appkey, conversionDataListener, app.getApplicationContext());
		// Mirrors the framework's SDK debug flag onto AppsFlyer's own logging.
		AppsFlyerLib.getInstance().setDebugLog(CISApplication.getSDKDbg());
	}

	/**
	 * Completion callback for start; it overwrites b_StartSuc, so the flag reflects only the
	 * latest start attempt.
	 */
	AppsFlyerRequestListener appsFlyerRequestListener = new AppsFlyerRequestListener() {
		@Override
		public void onSuccess() { // The call was executed successfully
			b_StartSuc = true;
			CISApplication.LogD(TAG, "appsflyer start success");
		}

		@Override
		public void onError(int i, String s) {
			b_StartSuc = false;
			CISApplication.LogD(TAG, String.format("error on appsflyer start code:%d msg:%s",i,s ));
		}
	};

	@Override
	public void Receive_SDKInit(HashMap config, Defines.ProtocolCategory category) {
		if(m_inited) return;
		m_inited = true;
		String appkey =  CISApplication.GetConfigData(getClass().getName(), "AppKey");

		// init in onCreate only configures the SDK; tracking begins here, using whatever activity
		// onActivityCreated stored.
		AppsFlyerLib.getInstance().start(m_activity, appkey, appsFlyerRequestListener);
	}

	@Override
	public void onActivityCreated(Activity activity) {
		m_activity = activity;
	}

	/**
	 * Only activity creation matters to this receiver; the remaining lifecycle callbacks are
	 * empty.
	 */
	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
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
	public void Receive_LogEvent(String eventName, HashMap param) {
	}

	@Override
	public void Receive_LogUserData(String attr, String data, int number, String datatype) {
	}

	@Override
	public void Receive_StartSession(String userid) {
		CISApplication.LogD(TAG, "StartSession UserID: " + userid);
		// A session start is reported as the standard login event with no parameters; userid
		// appears only in the log line.
		AppsFlyerLib.getInstance().logEvent(m_activity, AFInAppEventType.LOGIN, null);
	}

	@Override
	public void Receive_EndSession(String sessionID) {
		
	}

	@Override
	public void Receive_LogException(String id, boolean handled,String message, String data2, HashMap param) {
		
	}

	@Override
	public void Receive_RegisterAccount(String userid) {
		
		CISApplication.LogD(TAG, "RegisterAccount UserID: " + userid);
		// The user id is set as the AppsFlyer customer id before the registration event, which is
		// sent with an empty value map.
		AppsFlyerLib.getInstance().setCustomerUserId(userid);

		String eventType = "af_complete_registration";
		HashMap<String, Object> eventValue = new HashMap<String, Object>();
		AppsFlyerLib.getInstance().logEvent(m_activity, eventType, eventValue);
	}

	@Override
	public void Receive_LogTransection(String price, String productname,
			String productid, double revenue, String currencyType, HashMap information) {
		
		CISApplication.LogD(TAG, "LogTransaction TransID: " + productname + " ItemName: " + price);
		String eventType = "af_purchase";
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// revenue is boxed into a Double; the string arguments are put into the map unchanged.
		eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
		eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, price);
		eventValue.put(AFInAppEventParameterName.CONTENT_ID, productname);
		eventValue.put(AFInAppEventParameterName.CURRENCY, currencyType);
		AppsFlyerLib.getInstance().logEvent(m_activity, eventType, eventValue);	
	}

	@Override
	public void Receive_RegistSuperProperty(HashMap propertyDict) {
		
	}

	@Override
	public void Receive_UnregisterSuperProperty(String[] supPropertyIDArray) {
		
	}

	@Override
	public void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent evtType,
			HashMap param) {
		
	}

	@Override
	public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category) {
		// category is ignored, so every protocol category receives the AppsFlyer id.
		return AnalyticsProtocol.Ret_GetSDKIdRet(Defines.GASDKEnum.AppsFlyerGASDKInfo.toString());
	}
	
}
