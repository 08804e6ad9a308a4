// Stand-in for the AppsFlyer SDK (com.appsflyer), which is not served here: keeps its settings and logs each call instead of sending it.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        Log.d(TAG, "init devKey=" + key + " listener=" + (listener != null));
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
        Log.d(TAG, "setDebugLog " + enabled);
    }

    /**
     * Answers at once and sends no request: only a null or empty key fails, and the conversion
     * listener kept by init is never called.
     */
    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        Log.d(TAG, "start devKey=" + key);
        if (key == null || key.isEmpty()) {
            listener.onError(1, "empty dev key");
        } else {
            listener.onSuccess();
        }
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.d(TAG, "setCustomerUserId " + id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues + " customerUserId=" + customerUserId);
    }
}
