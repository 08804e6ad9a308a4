/*
 * Checks the ThinkingData bridge by reading the lines logged under "ThinkingAnalyticsSDK". setUp
 * writes five static fields of CISThinkingData through reflection before starting the engine, so
 * values left by one test do not carry into the next. Analytics messages go to the "Analytics"
 * class, while API messages are sent with a null class name. Init creates a release and a debug
 * instance, and events wait until SetSDKConfig chooses one through UseDebugApp. Settings sent
 * before init take effect when init runs.
 */
package com.gallaria.thinkingdata;

import static org.junit.Assert.*;

import com.gallaria.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThinkingDataTest
{
    private static final String TD = "com.gallaria.thinkingdata";
    /**
     * Each logged line names its instance by app id followed by a space, so these prefixes tell
     * release lines from debug lines.
     */
    private static final String RELEASE = "appId=td-release-app ", DEBUG = "appId=td-debug-app ";
    private Engine engine;

    @Before
    public void setUp() throws Exception
    {
        reset("s_inited", false);
        reset("s_pendingTrackingId", null);
        reset("s_useDebugApp", false);
        reset("s_submitData", true);
        reset("s_enableAFSharing", false);
        engine = Engine.start();
    }

    private static void reset(String name, Object value) throws Exception
    {
        // setAccessible allows writes to private fields, and the null target works because the
        // fields are static.
        Field f = CISThinkingData.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void analytics(String method, String props)
    {
        engine.send(TD, "Analytics", method, props);
    }

    private void api(String method, String props)
    {
        // Differs from analytics() only in sending a null class name.
        engine.send(TD, null, method, props);
    }

    private void init()
    {
        analytics("SDKInit_Analytics", "{\"category\":4,\"data\":{}}");
    }

    private void config(String config)
    {
        api("SetSDKConfig", "{\"config\":" + config + "}");
    }

    private void event(String name)
    {
        analytics("LogEvent", "{\"eventName\":\"" + name + "\",\"param\":{}}");
    }

    /** Stand-in lines starting with prefix that contain every one of parts. */
    private static List<String> lines(String prefix, String... parts)
    {
        List<String> found = new ArrayList<>();
        // The labelled continue moves on to the next line as soon as one part is missing, so a
        // line is kept only if it contains every part.
        next:
        for (String line : Engine.log("ThinkingAnalyticsSDK"))
        {
            if (!line.startsWith(prefix)) continue;
            for (String part : parts) if (!line.contains(part)) continue next;
            found.add(line);
        }
        return found;
    }

    @Test
    public void sdkInitCreatesReleaseAndDebugInstances()
    {
        init();
        assertEquals(1, lines("sharedInstance " + RELEASE, "mode=NORMAL").size());
        assertEquals(1, lines("sharedInstance " + DEBUG, "mode=DEBUG").size());
    }

    @Test
    public void eventsAreCachedUntilSetSDKConfigPicksAnInstance()
    {
        init();
        event("e1");
        assertTrue(lines("track").isEmpty());
        // e1 is tracked on the release instance only once UseDebugApp is set. Switching to "True"
        // sends later events to the debug instance, for two tracks in total.
        config("{\"UseDebugApp\":\"False\"}");
        assertEquals(1, lines("track " + RELEASE + "name=e1 ").size());

        config("{\"UseDebugApp\":\"True\"}");
        event("e2");
        assertEquals(1, lines("track " + DEBUG + "name=e2 ").size());
        assertEquals(2, lines("track").size());
    }

    @Test
    public void useDebugAppSentBeforeInitPicksTheInstanceAtInit()
    {
        event("e1");
        config("{\"UseDebugApp\":\"False\"}");
        assertTrue(lines("track").isEmpty());
        init();
        assertEquals(1, lines("track " + RELEASE + "name=e1 ").size());
    }

    @Test
    public void submitDataOtherThanTrueDropsEvents()
    {
        init();
        event("cached");
        // Lower-case "true" is not accepted: the cached event, the live event and the first event
        // are all dropped. After "True", only "on" is tracked, so the dropped events are not
        // replayed.
        config("{\"SubmitData\":\"true\",\"UseDebugApp\":\"False\"}");
        event("live");
        api("LogFirstEvent", "{\"firstEventKey\":\"k1\",\"extra\":{}}");
        assertTrue(lines("track").isEmpty());

        config("{\"SubmitData\":\"True\"}");
        event("on");
        assertEquals(1, lines("track").size());
        assertEquals(1, lines("track " + RELEASE + "name=on ").size());
    }

    @Test
    public void trackingIdSentBeforeInitReachesBothInstances()
    {
        // A TrackingId sent before init is held, then identifies both instances at init, release
        // first.
        config("{\"TrackingId\":\"T1\"}");
        assertTrue(lines("identify").isEmpty());
        init();
        assertEquals(List.of("identify " + RELEASE + "distinctId=T1", "identify " + DEBUG + "distinctId=T1"), lines("identify"));
    }

    @Test
    public void firstEventsTrackOncePerKeyOrCheckId()
    {
        init();
        config("{\"UseDebugApp\":\"False\"}");
        // Each call is sent twice, yet k1 is tracked once and k2 once for c1. A new check id, c2,
        // tracks k2 again, making three tracks.
        for (int i = 0; i < 2; i++)
        {
            api("LogFirstEvent", "{\"firstEventKey\":\"k1\",\"extra\":{}}");
            api("LogFirstEventWithCheckId", "{\"firstEventKey\":\"k2\",\"firstCheckId\":\"c1\",\"extra\":{}}");
        }
        api("LogFirstEventWithCheckId", "{\"firstEventKey\":\"k2\",\"firstCheckId\":\"c2\",\"extra\":{}}");
        assertEquals(1, lines("track", "name=k1 ").size());
        assertEquals(1, lines("track", "name=k2 ", "firstCheckId=c1").size());
        assertEquals(1, lines("track", "name=k2 ", "firstCheckId=c2").size());
        assertEquals(3, lines("track").size());
    }

    @Test
    public void sessionsLogBothInstancesInAndOut()
    {
        init();
        // Start and end of a session log both instances in and out with the session id as account
        // id, release first.
        analytics("StartSession", "{\"sessionId\":\"u9\"}");
        assertEquals(List.of("login " + RELEASE + "accountId=u9", "login " + DEBUG + "accountId=u9"), lines("login"));
        analytics("EndSession", "{\"sessionId\":\"u9\"}");
        assertEquals(List.of("logout " + RELEASE + "accountId=u9", "logout " + DEBUG + "accountId=u9"), lines("logout"));
    }

    @Test
    public void getSDKIdAnswersThinkingData()
    {
        assertEquals("ThinkingDataGASDKInfo", engine.call(TD, "Analytics", "GetSDKId", "{\"category\":4}").get("id").getAsString());
    }
}
