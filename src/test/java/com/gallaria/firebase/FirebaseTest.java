package com.gallaria.firebase;

import static org.junit.Assert.*;

import com.gallaria.Engine;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest
{
    private static final String FB = "com.gallaria.firebase";
    private Engine engine;

    @Before
    public void setUp()
    {
        engine = Engine.start();
    }

    private void send(String method, String props)
    {
        engine.send(FB, "Analytics", method, props);
    }

    /** Properties of the LogEvent unit-test reports, in order. */
    private List<JsonObject> logEventReports()
    {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : engine.sent("UnitTest_ActionStatus"))
        {
            JsonObject p = m.getAsJsonObject("Properties");
            if (m.get("Protocol").getAsString().equals(FB) && p.get("action").getAsString().equals("LogEvent")) found.add(p);
        }
        return found;
    }

    @Test
    public void logEventSendsParametersAsText()
    {
        send("LogEvent", "{\"eventName\":\"level_up\",\"param\":{\"level\":3}}");
        assertEquals(List.of("logEvent level_up {level=3}"), Engine.log("FirebaseAnalytics"));
    }

    @Test
    public void logEventReportsUnitTestFailureThenFirstSuccess()
    {
        send("SDKInit_Analytics", "{\"category\":4,\"data\":{}}");
        assertEquals(1, logEventReports().size());
        assertEquals(0, logEventReports().get(0).get("status").getAsInt());

        send("LogEvent", "{\"eventName\":\"no_params\"}");
        assertTrue(Engine.log("FirebaseAnalytics").isEmpty());
        JsonObject failed = logEventReports().get(1);
        assertEquals("analytics", failed.get("category").getAsString());
        assertEquals(2, failed.get("status").getAsInt());
        assertTrue(failed.has("error"));

        send("LogEvent", "{\"eventName\":\"a\",\"param\":{}}");
        send("LogEvent", "{\"eventName\":\"b\",\"param\":{}}");
        assertEquals(3, logEventReports().size());
        assertEquals(1, logEventReports().get(2).get("status").getAsInt());
        assertFalse(logEventReports().get(2).has("error"));
    }

    @Test
    public void startSessionSetsUserId()
    {
        send("StartSession", "{\"sessionId\":\"u42\"}");
        assertEquals(List.of("setUserId u42"), Engine.log("FirebaseAnalytics"));
    }

    @Test
    public void getSDKIdAnswersOnlyForAnalytics()
    {
        assertEquals("FirebaseGASDKInfo", engine.call(FB, "Analytics", "GetSDKId", "{\"category\":4}").get("id").getAsString());
        assertNull(engine.call(FB, "Analytics", "GetSDKId", "{\"category\":3}"));
    }
}
