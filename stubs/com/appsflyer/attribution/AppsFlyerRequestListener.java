// Stand-in for the AppsFlyer SDK (com.appsflyer.attribution), which is not served here: callback for the start request.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
