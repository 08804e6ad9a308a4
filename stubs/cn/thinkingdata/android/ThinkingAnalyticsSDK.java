// Stand-in for the ThinkingData SDK (cn.thinkingdata.android), which is not served here: one instance per app id that logs each event instead of sending it.
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final TDConfig config;
    /**
     * distinctId and accountId are held only in memory, so they reset when the process ends; the
     * real SDK keeps them across launches.
     */
    private String distinctId;
    private String accountId;
    private int thirdPartySharing;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        Log.d(TAG, "sharedInstance appId=" + config.appId + " serverUrl=" + config.serverUrl + " mode=" + config.mode);
        return sdk;
    }

    /** A UUID made on first use and kept in the app's SharedPreferences, so it stays the same for the device. */
    public String getDeviceId() {
        SharedPreferences pref = config.context.getSharedPreferences("thinkingdata_stub", Context.MODE_PRIVATE);
        String id = pref.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            pref.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The real SDK passes its ids on to the named third-party SDKs; this stub only stores the
     * value and logs it.
     */
    public void enableThirdPartySharing(int types) {
        thirdPartySharing = types;
        Log.d(TAG, "enableThirdPartySharing appId=" + config.appId + " types=" + types);
    }

    public void identify(String id) {
        distinctId = id;
        Log.d(TAG, "identify appId=" + config.appId + " distinctId=" + id);
    }

    public void login(String id) {
        accountId = id;
        Log.d(TAG, "login appId=" + config.appId + " accountId=" + id);
    }

    public void logout() {
        Log.d(TAG, "logout appId=" + config.appId + " accountId=" + accountId);
        accountId = null;
    }

    public void track(String name, JSONObject properties, Date time, TimeZone timeZone) {
        Log.d(TAG, "track " + describe(name, properties, time, timeZone));
    }

    public void track(TDFirstEvent event) {
        Log.d(TAG, "track " + describe(event.name, event.properties, event.time, event.timeZone)
                + " firstCheckId=" + event.firstCheckId);
    }

    private String describe(String name, JSONObject properties, Date time, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(timeZone);
        return "appId=" + config.appId + " name=" + name + " properties=" + properties
                + " time=" + format.format(time)
                + " distinctId=" + (distinctId != null ? distinctId : getDeviceId())
                + " accountId=" + accountId;
    }
}
