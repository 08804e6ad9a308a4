package com.gallaria;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISLauncherActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's side for tests: starts the app's launcher activity, sends JSON messages through the
 * dispatcher's entry points and keeps what the layer sends back.
 */
public final class Engine
{
    public final List<JsonObject> sent = new ArrayList<>();
    public ActivityController<CISLauncherActivity> activity;
    private long nextId = 1;

    /** Starts the launcher activity (created, started, resumed) with this engine as receiver. */
    public static Engine start()
    {
        Engine engine = new Engine();
        CISApiDispatcher.SetEngineReceiver(json -> engine.sent.add(JsonParser.parseString(json).getAsJsonObject()));
        engine.activity = Robolectric.buildActivity(CISLauncherActivity.class).setup();
        return engine;
    }

    public static String json(String protocol, String category, String method, long id, String properties)
    {
        return "{\"Protocol\":\"" + protocol + "\"," + (category == null ? "" : "\"Category\":\"" + category + "\",")
                + "\"Method\":\"" + method + "\",\"MessageId\":" + id + ",\"Properties\":" + properties + "}";
    }

    /** One-way message with a new MessageId; runs what is due on the main looper. Returns the id. */
    public long send(String protocol, String category, String method, String properties)
    {
        long id = nextId++;
        CISApiDispatcher.ProcessEngineMessage(json(protocol, category, method, id, properties));
        ShadowLooper.idleMainLooper();
        return id;
    }

    /** A call; the reply's Properties, or null when nothing answered. */
    public JsonObject call(String protocol, String category, String method, String properties)
    {
        String reply = CISApiDispatcher.ProcessEngineMessageCall(json(protocol, category, method, nextId++, properties));
        return reply == null ? null : JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("Properties");
    }

    /** The messages sent to the engine with this Method. */
    public List<JsonObject> sent(String method)
    {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject message : sent)
        {
            if (method.equals(message.get("Method").getAsString())) found.add(message);
        }
        return found;
    }

    /** The last message sent with this Method; fails when there is none. */
    public JsonObject last(String method)
    {
        List<JsonObject> found = sent(method);
        if (found.isEmpty()) throw new AssertionError("no " + method + " in " + sent);
        return found.get(found.size() - 1);
    }

    /** The log lines written under tag. */
    public static List<String> log(String tag)
    {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }
}
