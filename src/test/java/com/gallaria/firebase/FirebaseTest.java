/*
 * Exercises the Firebase analytics bridge through the Engine harness, with a fresh engine started
 * before each test. Each test posts messages to this package's Analytics class and checks one of
 * three things: the text lines logged under "FirebaseAnalytics", a synchronous GetSDKId answer, or
 * the "UnitTest_ActionStatus" reports sent back. Reports are filtered by protocol and action, so
 * reports that other packages send through the same engine are ignored.
 */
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
        // Starting the engine already yields the two FirebaseInit reports that the status test
        // reads, before any message is sent.
        engine = Engine.start();
    }

    private void send(String method, String props)
    {
        engine.send(FB, "Analytics", method, props);
    }

    /** Properties of the unit-test reports of this action, in order. */
    private List<JsonObject> reports(String action)
    {
        List<JsonObject> found = new ArrayList<>();
        // A report is kept only when both its protocol and its action match; p.get("action")
        // expects every such report to carry an action field.
        for (JsonObject m : engine.sent("UnitTest_ActionStatus"))
        {
            JsonObject p = m.getAsJsonObject("Properties");
            if (m.get("Protocol").getAsString().equals(FB) && p.get("action").getAsString().equals(action)) found.add(p);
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
    public void startReportsInitPassedAndLogEventReportsFailureThenFirstSuccess()
    {
        List<JsonObject> init = reports("FirebaseInit");
        assertEquals(2, init.size());
        assertEquals(0, init.get(0).get("status").getAsInt());
        assertEquals(1, init.get(1).get("status").getAsInt());

        // Initialising analytics adds the first LogEvent report, with status 0, before any event
        // has been logged.
        send("SDKInit_Analytics", "{\"category\":4,\"data\":{}}");
        assertEquals(1, reports("LogEvent").size());
        assertEquals(0, reports("LogEvent").get(0).get("status").getAsInt());

        // With no "param" object the event never reaches the log, and the test expects a failure
        // report at index 1: status 2, category "analytics" and an error field.
        send("LogEvent", "{\"eventName\":\"no_params\"}");
        assertTrue(Engine.log("FirebaseAnalytics").isEmpty());
        JsonObject failed = reports("LogEvent").get(1);
        assertEquals("analytics", failed.get("category").getAsString());
        assertEquals(2, failed.get("status").getAsInt());
        assertTrue(failed.has("error"));

        // Two successful events add only one report: after the failure, just the first success is
        // reported (status 1, no error), for three LogEvent reports in all.
        send("LogEvent", "{\"eventName\":\"a\",\"param\":{}}");
        send("LogEvent", "{\"eventName\":\"b\",\"param\":{}}");
        assertEquals(3, reports("LogEvent").size());
        assertEquals(1, reports("LogEvent").get(2).get("status").getAsInt());
        assertFalse(reports("LogEvent").get(2).has("error"));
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
        // Category 3 answers null, so an id comes back only for category 4.
        assertNull(engine.call(FB, "Analytics", "GetSDKId", "{\"category\":3}"));
    }
}
