/*
 * Checks the store rating bridge by sending Rating_ requests with a platform number and reading
 * the status from the matching "Ret" reply. Robolectric's shadow package manager controls which
 * view intents resolve and which packages are installed. Each step adds one capability and checks
 * the status that changes.
 */
package com.gallaria.rating;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gallaria.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RatingTest
{
    private static final String P = "com.gallaria.rating";
    private Engine e;

    /**
     * Every request uses appId "x". The status is read from the newest Rating_<method>Ret message
     * sent so far.
     */
    private int status(String method, int platform)
    {
        e.send(P, "Supply", "Rating_" + method, "{\"appId\":\"x\",\"platform\":" + platform + "}");
        return e.last("Rating_" + method + "Ret").getAsJsonObject("Properties").get("status").getAsInt();
    }

    private static void handle(ShadowPackageManager pm, String uri)
    {
        // Registers an activity named "store" for a VIEW intent on this uri, so the uri resolves
        // to something the app can open.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "store";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void platformRatingAnswersByWhatIsInstalled()
    {
        e = Engine.start();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(1, status("LaunchPlatformRating", 2));
        handle(pm, "https://play.google.com/store/apps/details?id=" + app);
        assertEquals(2, status("LaunchPlatformRating", 2));
        handle(pm, "market://details?id=" + app);
        assertEquals(0, status("LaunchPlatformRating", 2));
        assertEquals("market://details?id=" + app,
                shadowOf(e.activity.get()).getNextStartedActivity().getDataString());

        // Platform 3 answers 2 until a package named com.taptap is installed, then 0. Platform 1
        // answers 3.
        assertEquals(2, status("LaunchPlatformRating", 3));
        PackageInfo taptap = new PackageInfo();
        taptap.packageName = "com.taptap";
        pm.installPackage(taptap);
        assertEquals(0, status("LaunchPlatformRating", 3));
        assertEquals(3, status("LaunchPlatformRating", 1));
    }

    @Test
    public void inGameRatingOnlyOnGooglePlay()
    {
        e = Engine.start();
        // In-game rating answers 0 for platform 2 with exactly one reply. Platform 3, and the
        // LaunchInGameReview method, answer 3.
        assertEquals(0, status("LaunchInGameRating", 2));
        assertEquals(1, e.sent("Rating_LaunchInGameRatingRet").size());
        assertEquals(3, status("LaunchInGameRating", 3));
        assertEquals(3, status("LaunchInGameReview", 2));
        assertTrue(e.call(P, "Supply", "Rating_IsSupportInGameRating", "{\"platform\":2}").get("res").getAsBoolean());
        assertFalse(e.call(P, "Supply", "Rating_IsSupportInGameRating", "{\"platform\":3}").get("res").getAsBoolean());
    }

    @Test
    public void answersItsSdkInfo()
    {
        e = Engine.start();
        e.send(P, "Supply", "SDKInit_Supply", "{\"category\":0,\"data\":{}}");
        String id = "RatingSupplementarySDKInfo";
        assertEquals(id, e.last("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());
        assertEquals(id, e.call(P, "Supply", "GetSDKId", "{\"category\":0}").get("id").getAsString());
    }
}
