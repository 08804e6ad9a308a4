// Stand-in for the ThinkingData SDK (cn.thinkingdata.android), which is not served here: a first-time event with its check id and time.
package cn.thinkingdata.android;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class TDFirstEvent {
    final String name;
    final JSONObject properties;
    String firstCheckId;
    Date time;
    TimeZone timeZone;

    public TDFirstEvent(String name, JSONObject properties) {
        this.name = name;
        this.properties = properties;
    }

    public void setFirstCheckId(String firstCheckId) {
        this.firstCheckId = firstCheckId;
    }

    public void setEventTime(Date time, TimeZone timeZone) {
        this.time = time;
        this.timeZone = timeZone;
    }
}
