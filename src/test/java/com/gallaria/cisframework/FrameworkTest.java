package com.gallaria.cisframework;

import static org.junit.Assert.*;

import com.gallaria.Engine;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
    @Test
    public void startCreatesEverySdkFromTheConfig()
    {
        Engine engine = Engine.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CISApplication);
        assertEquals(8, CISApplication.s_sdks.size());
        JsonObject reply = engine.call("com.gallaria.rating", "Supply", "GetSDKId", "{\"category\":0}");
        assertEquals("RatingSupplementarySDKInfo", reply.get("id").getAsString());
    }
}
