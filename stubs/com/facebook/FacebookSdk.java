// Stand-in for the Facebook SDK (com.facebook), which is not served here: keeps the SDK flags and whether it was initialized.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static boolean debugEnabled;
    private static boolean autoInitEnabled;
    private static boolean initialized;

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setIsDebugEnabled: " + enabled);
        debugEnabled = enabled;
    }

    public static void setAutoInitEnabled(boolean enabled) {
        Log.d("FacebookSdk", "setAutoInitEnabled: " + enabled);
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        Log.d("FacebookSdk", "fullyInitialize: debug=" + debugEnabled + " autoInit=" + autoInitEnabled);
        initialized = true;
    }

    public static boolean isInitialized() { return initialized; }
}
