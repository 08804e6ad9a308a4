/*
 * Checks the AppsFlyer SDK's analytics handling by sending engine messages under
 * com.gallaria.appsflyer in the Analytics category and reading the lines AppsFlyerLib logs. Each
 * test clears the customer user id and starts a fresh engine, then compares log lines by prefix.
 */
package com.gallaria.appsflyer;

import static org.junit.Assert.*;

import com.appsflyer.AppsFlyerLib;
import com.gallaria.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest
{
    private static final String AF = "com.gallaria.appsflyer";
    private Engine engine;

    @Before
    public void setUp()
    {
        // The AppsFlyerLib instance persists across tests, so a customer id set in one test would
        // otherwise appear in another's logEvent lines.
        AppsFlyerLib.getInstance().setCustomerUserId(null); // the stand-in's one instance outlives the test
        engine = Engine.start();
    }

    private void send(String method, String props)
    {
        engine.send(AF, "Analytics", method, props);
    }

    private static List<String> lines(String prefix)
    {
        List<String> found = new ArrayList<>();
        for (String line : Engine.log("AppsFlyerLib")) if (line.startsWith(prefix)) found.add(line);
        return found;
    }

    @Test
    public void sdkInitStartsAppsFlyerOnce()
    {
        assertTrue(lines("start").isEmpty());
        // Two inits must yield exactly one start line, so the second SDKInit is expected to start
        // nothing.
        send("SDKInit_Analytics", "{\"category\":4,\"data\":{}}");
        send("SDKInit_Analytics", "{\"category\":4,\"data\":{}}");
        assertEquals(List.of("start devKey=local-dev-key"), lines("start"));
    }

    @Test
    public void startSessionLogsLogin()
    {
        send("StartSession", "{\"sessionId\":\"u1\"}");
        // A session start logs af_login with null values, and customerUserId is still null because
        // no account was registered.
        assertEquals(List.of("logEvent af_login null customerUserId=null"), lines("logEvent"));
    }

    @Test
    public void registerAccountSetsCustomerIdBeforeRegistrationEvent()
    {
        send("RegisterAccount", "{\"accountId\":\"acc7\"}");
        // customerUserId=acc7 on the registration line shows the id was set before the event was
        // logged.
        assertEquals(List.of("logEvent af_complete_registration {} customerUserId=acc7"), lines("logEvent"));
    }

    @Test
    public void logTransectionLogsPurchase()
    {
        // realCurrencyAmount becomes af_revenue, itemId becomes af_content_type and itemName
        // becomes af_content_id; currencyAmount is not checked.
        send("LogTransection", "{\"itemId\":\"gem_pack\",\"itemName\":\"Gem Pack\",\"currencyAmount\":\"100\","
                + "\"realCurrencyAmount\":4.99,\"currencyType\":\"USD\",\"extParam\":{}}");
        List<String> events = lines("logEvent af_purchase ");
        assertEquals(1, events.size());
        String line = events.get(0);
        assertTrue(line, line.contains("af_revenue=4.99"));
        assertTrue(line, line.contains("af_content_type=gem_pack"));
        assertTrue(line, line.contains("af_content_id=Gem Pack"));
        assertTrue(line, line.contains("af_currency=USD"));
    }

    @Test
    public void getSDKIdAnswersAppsFlyer()
    {
        assertEquals("AppsFlyerGASDKInfo", engine.call(AF, "Analytics", "GetSDKId", "{\"category\":4}").get("id").getAsString());
    }
}
