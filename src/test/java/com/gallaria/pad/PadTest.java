/*
 * Checks the asset-pack supply bridge, starting a fresh engine in each test. One test writes a
 * file at assetpacks/<pack>/assets/<asset> under the app's files directory and asks for its
 * location through a synchronous call. The other checks the sdk id reported both by init and by
 * GetSDKId.
 */
package com.gallaria.pad;

import static org.junit.Assert.*;

import com.gallaria.Engine;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PadTest
{
    private static final String P = "com.gallaria.pad";

    private static JsonObject location(Engine e, String pack, String asset)
    {
        return e.call(P, "Supply", "PAD_GetAssetLocation",
                "{\"packName\":\"" + pack + "\",\"assetName\":\"" + asset + "\"}").getAsJsonObject("assetLocation");
    }

    @Test
    public void getAssetLocationAnswersWhereTheAssetIs() throws Exception
    {
        Engine e = Engine.start();
        // Pack "levels" and asset "maps/one.bin" map to
        // filesDir/assetpacks/levels/assets/maps/one.bin. Writing 1234 zero bytes there gives size
        // 1234 at offset 0.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assetpacks/levels/assets/maps/one.bin");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1234]);

        JsonObject found = location(e, "levels", "maps/one.bin");
        assertTrue(found.get("success").getAsBoolean());
        JsonObject data = found.getAsJsonObject("data");
        assertEquals(file.getPath(), data.get("path").getAsString());
        assertEquals(0, data.get("offset").getAsLong());
        assertEquals(1234, data.get("size").getAsLong());

        // An asset with no file behind it answers success false with error code -1.
        JsonObject missing = location(e, "levels", "maps/two.bin");
        assertFalse(missing.get("success").getAsBoolean());
        assertEquals(-1, missing.getAsJsonObject("error").get("code").getAsLong());
    }

    @Test
    public void answersItsSdkInfo()
    {
        Engine e = Engine.start();
        e.send(P, "Supply", "SDKInit_Supply", "{\"category\":0,\"data\":{}}");
        String id = "PADSupplementarySDKInfo";
        assertEquals(id, e.last("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());
        assertEquals(id, e.call(P, "Supply", "GetSDKId", "{\"category\":0}").get("id").getAsString());
    }
}
