package com.gallaria.cisframework;

/**
 * Shared constants of the framework. Enums that travel as numbers carry an explicit wire value,
 * as in SupplyProtocol.
 */
public final class Defines
{
    public enum ProtocolCategory
    {
        Supply(0),
        Login(1),
        Social(2),
        GA(3),
        Analytics(4),
        IAP(5),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private ProtocolCategory(int frameworkType)
        {
            this.value = frameworkType;
        }

        /**
         * Any integer outside 0 to 5 returns null.
         */
        public static ProtocolCategory fromInteger(int x)
        {
            switch (x)
            {
                case 0:
                    return Supply;
                case 1:
                    return Login;
                case 2:
                    return Social;
                case 3:
                    return GA;
                case 4:
                    return Analytics;
                case 5:
                    return IAP;
            }
            return null;
        }
    }

    public enum GASDKEnum
    {
        AppsFlyerGASDKInfo,
        ThinkingDataGASDKInfo,
    }

    public enum LoginSDKEnum
    {
        FacebookLoginSDKInfo,
    }

    /**
     * Error codes shared by every SDK, carried in APIError.code.
     */
    public enum APICommonError
    {
        Unknown(1),
        RequestError(2),
        NeedLogin(3),
        OperationFailed(4),
        NoSDKSupported(5),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private APICommonError(int frameworkType)
        {
            this.value = frameworkType;
        }
    }

    /**
     * Special analytics events. No SDK here dispatches one yet.
     */
    public enum AnalyticsSpecialEvent
    {
    }

    /**
     * Status of a native unit-test action as CISUnitTest reports it.
     */
    public enum CISNativeUnitTestStatus
    {
        Pending(0),
        Passed(1),
        Failed(2),
        ;
        private final int value;
        public int getValue()
        {
            return value;
        }
        private CISNativeUnitTestStatus(int frameworkType)
        {
            this.value = frameworkType;
        }
    }
}
