// Stand-in for the AppsFlyer SDK (com.appsflyer), which is not served here: the event names the project uses.
package com.appsflyer;

public class AFInAppEventType {
    public static final String LOGIN = "af_login";
}
