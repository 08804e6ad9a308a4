package com.gallaria.cisframework;

/**
 * Native unit-test actions. In SDK debug mode each action's status reaches the engine as a
 * UnitTest_ActionStatus message from the SDK's protocol; with SDK debug off nothing is sent.
 */
public final class CISUnitTest
{
    /**
     * Reports action as awake and pending its trigger.
     */
    public static void InitAndAwakeAction(String action, String protocol, String category)
    {
        Report(action, protocol, category, Defines.CISNativeUnitTestStatus.Pending, null);
    }

    public static void TriggerAction(String action, String protocol, String category)
    {
        Report(action, protocol, category, Defines.CISNativeUnitTestStatus.Passed, null);
    }

    public static void TriggerAction(String action, String protocol, String category, APIError error)
    {
        Report(action, protocol, category, Defines.CISNativeUnitTestStatus.Failed, error);
    }

    private static void Report(String action, String protocol, String category, Defines.CISNativeUnitTestStatus status, APIError error)
    {
        if (!CISApplication.getSDKDbg()) return;
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(protocol, "UnitTest_ActionStatus");
        message.putProperty("category", category);
        message.putProperty("action", action);
        message.putProperty("status", status.getValue());
        if (error != null)
        {
            message.putProperty("error", error);
        }
        CISApiDispatcher.SendMessage(message);
    }
}
