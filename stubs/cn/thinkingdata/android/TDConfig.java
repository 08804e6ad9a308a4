// Stand-in for the ThinkingData SDK (cn.thinkingdata.android), which is not served here: holds an instance's app id, server URL and mode.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

public class TDConfig {
    public enum ModeEnum {
        DEBUG, NORMAL
    }

    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        Log.d("TDConfig", "getInstance appId=" + appId + " serverUrl=" + serverUrl);
        return new TDConfig(context, appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
        Log.d("TDConfig", "setMode appId=" + appId + " mode=" + mode);
    }
}
