/*
 * Builds the two messages the protocols share, under whatever protocol name the caller passes: an
 * SDKInitResult sent one-way, and a GetSDKId reply returned for the dispatcher to send.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.CISApiDispatcher;

import java.util.HashMap;

/**
 * The SDKInitResult message and the GetSDKId reply, as SupplyProtocol builds them, for the other
 * protocols under their own names.
 */
final class ProtocolMessages
{
    static void Send_SDKInitResult(String protocol, String sdkId, boolean success, HashMap extra)
    {
        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(protocol, "SDKInitResult");
        // A null sdkId or extra leaves that property out rather than putting null.
        if(sdkId != null)
        {
            msg.putProperty("sdkId", sdkId);
        }
        msg.putProperty("success", success);
        if(extra != null)
        {
            msg.putProperty("extra", extra);
        }
        CISApiDispatcher.SendMessage(msg);
    }

    static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String protocol, String id)
    {
        // Replies use Method "ret"; the request's MessageId appears on the reply the engine reads,
        // as FrameworkTest checks.
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(protocol, "ret");
        if(id != null)
        {
            message.putProperty("id", id);
        }
        return message;
    }
}
