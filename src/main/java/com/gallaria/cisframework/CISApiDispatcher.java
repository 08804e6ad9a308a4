package com.gallaria.cisframework;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes JSON messages between the engine and the SDK classes. A message reaches every receiver
 * registered under its Protocol for its Category (no Category for plain API receivers); what an
 * SDK sends goes to the one engine receiver.
 */
public final class CISApiDispatcher
{
    private static final String TAG = "CISApiDispatcher";
    // Whole numbers stay whole ({"level": 3} reads back as 3, not 3.0); org.json objects travel as
    // the JSON they hold.
    static final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .registerTypeHierarchyAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, ctx) -> JsonParser.parseString(src.toString()))
            .create();

    private static final HashMap<String, List<CISApiProtocol>> receivers = new HashMap<>();
    private static IEngineReceiver engineReceiver;
    private static CISApiMessage msgCtx;
    private static Long nextSendMsgId;

    /**
     * A receiver of messages: one-way messages, and calls whose reply goes back to the engine.
     */
    public interface CISApiProtocol
    {
        void processMessage(String Method, CISApiMessage data);
        CISApiMessage processMessageCall(String Method, CISApiMessage data);
    }

    /**
     * What the engine hands in to receive the JSON of every message the layer sends.
     */
    public interface IEngineReceiver
    {
        void OnMessage(String json);
    }

    public static class CISApiMessage
    {
        public String Protocol;
        public String Category;
        public String Method;
        public Long MessageId;
        public JsonObject Properties = new JsonObject();

        public static CISApiMessage create(String protocol, String method)
        {
            return create(protocol, method, null, null);
        }

        public static CISApiMessage create(String protocol, String method, Map<String, ?> properties, Long messageId)
        {
            CISApiMessage message = new CISApiMessage();
            message.Protocol = protocol;
            message.Method = method;
            message.MessageId = messageId;
            if(properties != null)
            {
                for(Map.Entry<String, ?> entry : properties.entrySet())
                {
                    message.putProperty(entry.getKey(), entry.getValue());
                }
            }
            return message;
        }

        public CISApiMessage putProperty(String key, Object value)
        {
            Properties.add(key, gson.toJsonTree(value));
            return this;
        }

        public <T> T getProperty(String key, Class<T> cls)
        {
            return gson.fromJson(Properties.get(key), cls);
        }

        public <T> T getProperty(String key, Type type)
        {
            return gson.fromJson(Properties.get(key), type);
        }

        public <T> List<T> getPropertyArray(String key, Class<T> cls)
        {
            return getProperty(key, TypeToken.getParameterized(ArrayList.class, cls).getType());
        }

        /**
         * The plain getters answer null, 0 or false for a key that is missing or null.
         */
        public String getPropertyString(String key)
        {
            JsonElement e = get(key);
            return e == null ? null : e.getAsString();
        }

        public int getPropertyInt(String key)
        {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsInt();
        }

        public long getPropertyLong(String key)
        {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsLong();
        }

        public double getPropertyDouble(String key)
        {
            JsonElement e = get(key);
            return e == null ? 0 : e.getAsDouble();
        }

        public boolean getPropertyBool(String key)
        {
            JsonElement e = get(key);
            return e != null && e.getAsBoolean();
        }

        private JsonElement get(String key)
        {
            JsonElement e = Properties.get(key);
            return e == null || e.isJsonNull() ? null : e;
        }

        public String toJson()
        {
            return gson.toJson(this);
        }
    }

    private static String Key(String name, Defines.ProtocolCategory category)
    {
        return category == null ? name : name + "#" + category;
    }

    /**
     * Registers a plain API receiver: it gets the messages for name that carry no Category.
     */
    public static void RegistReceiver(String name, CISApiProtocol protocol)
    {
        RegistReceiver(name, protocol, new Defines.ProtocolCategory[]{null});
    }

    /**
     * Registers protocol for each category. Registering the same object again adds nothing.
     */
    public static synchronized void RegistReceiver(String name, CISApiProtocol protocol, Defines.ProtocolCategory[] categories)
    {
        for(Defines.ProtocolCategory category : categories)
        {
            List<CISApiProtocol> list = receivers.get(Key(name, category));
            if(list == null)
            {
                list = new ArrayList<>();
                receivers.put(Key(name, category), list);
            }
            if(!list.contains(protocol))
            {
                list.add(protocol);
            }
        }
    }

    /**
     * Empties the routing table; the start fills it anew.
     */
    static synchronized void ClearReceivers()
    {
        receivers.clear();
    }

    private static synchronized List<CISApiProtocol> ReceiversOf(CISApiMessage message)
    {
        Defines.ProtocolCategory category = message.Category == null ? null : Defines.ProtocolCategory.valueOf(message.Category);
        List<CISApiProtocol> list = receivers.get(Key(message.Protocol, category));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /**
     * The message being dispatched, while a receiver handles it.
     */
    public static CISApiMessage MsgCtx()
    {
        return msgCtx;
    }

    /**
     * Stamps id on the next message sent, so the engine can pair it with its request.
     */
    public static void SetNextSendMsgId(Long id)
    {
        nextSendMsgId = id;
    }

    public static void SendMessage(CISApiMessage message)
    {
        if(nextSendMsgId != null)
        {
            message.MessageId = nextSendMsgId;
            nextSendMsgId = null;
        }
        String json = message.toJson();
        if(engineReceiver == null)
        {
            Log.w(TAG, "no engine receiver, dropped: " + json);
            return;
        }
        engineReceiver.OnMessage(json);
    }

    // The engine's side.

    public static void SetEngineReceiver(IEngineReceiver receiver)
    {
        engineReceiver = receiver;
    }

    /**
     * One-way message from the engine.
     */
    public static void ProcessEngineMessage(String json)
    {
        Dispatch(json, false);
    }

    /**
     * Call from the engine: the first receiver's reply, as JSON, or null when none answers.
     */
    public static String ProcessEngineMessageCall(String json)
    {
        CISApiMessage reply = Dispatch(json, true);
        return reply == null ? null : reply.toJson();
    }

    private static CISApiMessage Dispatch(String json, boolean call)
    {
        CISApiMessage previous = msgCtx;
        try
        {
            CISApiMessage message = gson.fromJson(json, CISApiMessage.class);
            if(message.Properties == null)
            {
                message.Properties = new JsonObject();
            }
            msgCtx = message;
            for(CISApiProtocol receiver : ReceiversOf(message))
            {
                if(!call)
                {
                    receiver.processMessage(message.Method, message);
                    continue;
                }
                CISApiMessage reply = receiver.processMessageCall(message.Method, message);
                if(reply != null)
                {
                    reply.MessageId = message.MessageId;
                    return reply;
                }
            }
        }
        catch(Exception ex)
        {
            // A bad message or a failing receiver stops here and never reaches the engine's thread.
            Log.e(TAG, "Dispatch - " + json + "\n " + ex);
        }
        finally
        {
            msgCtx = previous;
        }
        return null;
    }
}
