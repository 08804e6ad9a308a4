/*
 * Boots the framework when the process starts, and keeps the state the rest of the framework
 * reads. The config, the two debug flags and the list of started SDKs live in static fields, so
 * the static getters only mean something after onCreate has run. onCreate empties the old SDK list
 * and routing table, loads the config, starts the SDKs in the order the config lists them, and
 * only then registers the lifecycle forwarding over the same list. CISLauncherActivity walks that
 * list too, to pass on activity results.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start. Reads CISConfig.json from assets, creates every SDK class named under "SDKs", calls
 * its onCreate and hands it the activity lifecycle.
 */
public class CISApplication extends Application
{
    private static final String TAG = "CISApplication";
    public static final String CONFIG_FILE = "CISConfig.json";

    private static CISApplication s_app;
    /**
     * Starts empty, so if the asset is missing or unreadable, every flag reads false and no SDK is
     * created.
     */
    private static JsonObject s_config = new JsonObject();
    private static boolean s_sdkDbg;
    private static boolean s_logVerb;
    /**
     * Holds only SDKs whose onCreate returned normally. It is package-visible so
     * CISLauncherActivity can reach it.
     */
    static final List<ICIScustomSDK> s_sdks = new ArrayList<>();

    @Override
    public void onCreate()
    {
        super.onCreate();
        s_app = this;
        // Both are emptied before anything is created, so no SDK or receiver from an earlier start
        // stays behind.
        s_sdks.clear();
        CISApiDispatcher.ClearReceivers();
        // The try closes the reader. A missing file, malformed JSON or a top-level array is
        // logged, and s_config keeps its previous value.
        try (Reader reader = new InputStreamReader(getAssets().open(CONFIG_FILE), "UTF-8"))
        {
            s_config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (Exception e)
        {
            LogE(TAG, e);
        }
        // A flag is on only when the key is present and its value reads as true. An absent key
        // gives false.
        s_sdkDbg = s_config.has("SDKDebug") && s_config.get("SDKDebug").getAsBoolean();
        s_logVerb = s_config.has("LogVerbose") && s_config.get("LogVerbose").getAsBoolean();

        JsonObject sdks = s_config.has("SDKs") ? s_config.getAsJsonObject("SDKs") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : sdks.entrySet())
        {
            try
            {
                // Each key is a fully qualified class name with an accessible no-argument
                // constructor. A class that cannot be found, built or cast to ICIScustomSDK throws
                // into the catch below.
                ICIScustomSDK sdk = (ICIScustomSDK) Class.forName(entry.getKey()).getDeclaredConstructor().newInstance();
                // onCreateInAllProcesses runs before onCreate, and this code always passes true
                // for it.
                if (sdk instanceof ICIScustomSDK1)
                {
                    ((ICIScustomSDK1) sdk).onCreateInAllProcesses(this, true);
                }
                sdk.onCreate(this);
                // The SDK is added only after onCreate returns. One that throws there never gets
                // lifecycle calls, though its onCreateInAllProcesses may already have run.
                s_sdks.add(sdk);
                Log(TAG, "created " + entry.getKey());
            }
            catch (Exception e)
            {
                // One SDK that fails to start does not stop the others.
                LogE(TAG, e);
            }
        }
        // Each callback walks s_sdks in creation order. onActivitySaveInstanceState is not passed
        // on.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState)
            {
            }

            @Override
            public void onActivityDestroyed(Activity activity)
            {
                for (ICIScustomSDK sdk : s_sdks) sdk.onActivityDestroyed(activity);
            }
        });
    }

    public static Application getApplication()
    {
        return s_app;
    }

    /**
     * The value of key in the settings of the SDK class className, or null.
     */
    public static String GetConfigData(String className, String key)
    {
        // getAsJsonObject gives null when "SDKs" is absent, and the next line turns that into a
        // null result.
        JsonObject sdks = s_config.getAsJsonObject("SDKs");
        if (sdks == null || !sdks.has(className)) return null;
        JsonElement value = sdks.getAsJsonObject(className).get(key);
        // A JSON null reads as null. A number or boolean comes back as its text, for example 30 as
        // "30".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static boolean getSDKDbg()
    {
        return s_sdkDbg;
    }

    public static boolean getLogVerb()
    {
        return s_logVerb;
    }

    /**
     * The framework's own preferences, or null before the application is created.
     */
    public static SharedPreferences getSharedPrefernce()
    {
        return s_app == null ? null : s_app.getSharedPreferences("cis_prefs", Context.MODE_PRIVATE);
    }

    public static void Log(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    /**
     * Debug log, written only while the config's LogVerbose is on.
     */
    public static void LogD(String tag, String msg)
    {
        LogD(tag, msg, true);
    }

    /**
     * With verboseOnly false the line is written whatever LogVerbose says.
     */
    public static void LogD(String tag, String msg, boolean verboseOnly)
    {
        // For example, with LogVerbose off, LogD(tag, msg) writes nothing, while LogD(tag, msg,
        // false) still writes.
        if (!verboseOnly || s_logVerb)
        {
            Log.d(tag, msg);
        }
    }

    public static void LogE(String tag, Throwable e)
    {
        // The message is the throwable's text, and passing e as well adds its stack trace.
        Log.e(tag, String.valueOf(e), e);
    }
}
