/*
 * Exercises the dispatcher and app start through Engine. It covers which SDKs the configuration
 * creates, routing by protocol name and category, the JSON shape of call replies, one-shot message
 * ids, tolerance of bad input, and unit-test actions gated by SDK debug mode. Each test boots the
 * launcher activity with Engine.start, then inspects what was sent to the engine or returned by
 * calls.
 */
package com.gallaria.cisframework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gallaria.Engine;
import com.gallaria.cisframework.protocol.SupplyProtocol;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
    /**
     * Supply init properties with an empty data map, shared by the routing checks.
     */
    private static final String INIT_SUPPLY = "{\"category\":0,\"data\":{}}";

    @Test
    public void startCreatesEverySdkOfTheConfigAndHandsThemTheActivity()
    {
        Engine engine = Engine.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CISApplication);
        List<String> names = new ArrayList<>();
        // The expected list has a fixed order, so s_sdks must hold the SDKs in exactly this order.
        for (ICIScustomSDK sdk : CISApplication.s_sdks) names.add(sdk.getClass().getSimpleName());
        assertEquals(List.of("CISAppsFlyer", "CISFacebookSDK", "CISFirebase", "CISGoogleIAB", "CISPAD", "CISRating",
                "CISScreenshot", "CISThinkingData"), names);
        // Config values are looked up by the SDK's full class name and a key.
        assertEquals("td-debug-app", CISApplication.GetConfigData("com.gallaria.thinkingdata.CISThinkingData", "DebugAppID"));
        // CISPAD registers only when it sees an activity created.
        assertEquals("PADSupplementarySDKInfo", engine.call("com.gallaria.pad", "Supply", "GetSDKId", "{\"category\":0}").get("id").getAsString());

        // The launcher hands activity results on to the ICIScustomSDK1 classes.
        engine.send("com.gallaria.facebook", "Login", "SDKInit_Login", "{\"category\":1,\"data\":{}}");
        Activity activity = engine.activity.get();
        // The request code goes through unchanged, and resultCode -1 is RESULT_OK; the
        // CallbackManager log line proves the launcher forwarded the result.
        shadowOf(activity).callOnActivityResult(64206, Activity.RESULT_OK, null);
        assertTrue(Engine.log("CallbackManager").contains("onActivityResult: requestCode=64206 resultCode=-1"));
    }

    @Test
    public void messageReachesOnlyTheReceiverOfItsProtocolAndCategory()
    {
        Engine engine = Engine.start();
        // Start-up traffic is cleared so that only this test's messages are counted.
        engine.sent.clear();
        // A wrong category and a missing category both reach no receiver, so nothing is sent.
        engine.send("com.gallaria.rating", "Analytics", "SDKInit_Supply", INIT_SUPPLY);
        engine.send("com.gallaria.pad", null, "SDKInit_Supply", INIT_SUPPLY);
        assertTrue(engine.sent.isEmpty());
        long id = engine.send("com.gallaria.rating", "Supply", "SDKInit_Supply", INIT_SUPPLY);
        assertEquals(1, engine.sent.size());
        JsonObject result = engine.last("SDKInitResult");
        assertEquals(SupplyProtocol.PROTOCOL, result.get("Protocol").getAsString());
        assertEquals("RatingSupplementarySDKInfo", result.getAsJsonObject("Properties").get("sdkId").getAsString());
        // One-way results carry no MessageId unless one was set for the next send.
        assertFalse(result.has("MessageId"));

        // One name, three receivers: Login, Social and the plain API receiver each answer their own.
        assertEquals("FacebookLoginSDKInfo", engine.call("com.gallaria.facebook", "Login", "GetSDKId", "{\"category\":1}").get("id").getAsString());
        assertEquals("FacebookSocialSDKInfo", engine.call("com.gallaria.facebook", "Social", "GetSDKId", "{\"category\":2}").get("id").getAsString());
        // The plain API receiver has no GetSDKId, so this call returns null.
        assertNull(engine.call("com.gallaria.facebook", null, "GetSDKId", "{\"category\":1}"));
    }

    @Test
    public void callReplyIsJsonOnTheRequestsMessageId()
    {
        Engine.start();
        // MessageId 7 comes back on the reply, whose Protocol is com.gallaria.supply rather than
        // the SDK's name.
        String reply = CISApiDispatcher.ProcessEngineMessageCall(Engine.json("com.gallaria.rating", "Supply", "Rating_IsSupportInGameRating", 7, "{\"platform\":2}"));
        assertEquals("{\"Protocol\":\"com.gallaria.supply\",\"Method\":\"ret\",\"MessageId\":7,\"Properties\":{\"res\":true}}", reply);
    }

    @Test
    public void nextSendMsgIdStampsOnlyTheNextMessage()
    {
        Engine engine = Engine.start();
        engine.sent.clear();
        // The first send uses up id 42, so the second message has none.
        CISApiDispatcher.SetNextSendMsgId(42L);
        SupplyProtocol.Send_SDKInitResult("a", true, null);
        SupplyProtocol.Send_SDKInitResult("b", true, null);
        assertEquals(42, engine.sent.get(0).get("MessageId").getAsLong());
        assertFalse(engine.sent.get(1).has("MessageId"));
    }

    @Test
    public void unknownNamesMethodsAndBadJsonAnswerNothingAndThrowNothing()
    {
        Engine engine = Engine.start();
        engine.sent.clear();
        engine.send("com.gallaria.nothing", "Supply", "SDKInit_Supply", INIT_SUPPLY);
        engine.send("com.gallaria.rating", "Supply", "NoSuchMethod", "{}");
        // Malformed JSON and an unknown category are dropped without throwing.
        CISApiDispatcher.ProcessEngineMessage("{not json");
        CISApiDispatcher.ProcessEngineMessage(Engine.json("com.gallaria.rating", "NoSuchCategory", "SDKInit_Supply", 1, INIT_SUPPLY));
        assertTrue(engine.sent.isEmpty());
        assertNull(engine.call("com.gallaria.nothing", "Supply", "GetSDKId", "{\"category\":0}"));
        assertNull(engine.call("com.gallaria.rating", "Supply", "NoSuchMethod", "{}"));
        assertNull(CISApiDispatcher.ProcessEngineMessageCall("{not json"));
    }

    @Test
    public void unitTestActionsReachTheEngineOnlyInSdkDebugMode() throws Exception
    {
        Engine engine = Engine.start();
        // Debug mode is on after start, so this failure reaches the engine with status Failed and
        // the error's extra value 9.
        CISUnitTest.TriggerAction("Act", "com.gallaria.x", "Social", APIError.create(3, "bad", 9));
        JsonObject status = engine.last("UnitTest_ActionStatus").getAsJsonObject("Properties");
        assertEquals("Act", status.get("action").getAsString());
        assertEquals(Defines.CISNativeUnitTestStatus.Failed.getValue(), status.get("status").getAsInt());
        assertEquals(9, status.getAsJsonObject("error").get("extra").getAsInt());

        // s_sdkDbg is a private static, switched off through reflection; after that, neither awake
        // nor trigger sends anything.
        Field debug = CISApplication.class.getDeclaredField("s_sdkDbg");
        debug.setAccessible(true);
        debug.set(null, false);
        engine.sent.clear();
        CISUnitTest.InitAndAwakeAction("Act", "com.gallaria.x", "Social");
        CISUnitTest.TriggerAction("Act", "com.gallaria.x", "Social");
        assertTrue(engine.sent.isEmpty());
    }
}
