/*
 * Checks that new screenshot images are reported only while the activity is resumed. A content
 * provider registered under the "media" authority plays the device media store. Inserting a path
 * puts it at the front of its list and notifies observers of the uri, and a query returns the
 * paths with DATE_ADDED falling, so the newest comes first. reported() polls the engine's sent
 * messages and collects the paths of screenshot events.
 */
package com.gallaria.screenshot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.gallaria.Engine;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest
{
    private static final String P = "com.gallaria.screenshot", DIR = "/sdcard/Pictures/Screenshots/";

    /** The device's media store: image paths, newest first. */
    public static class MediaStoreProvider extends ContentProvider
    {
        private final List<String> paths = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Synchronized on the provider, like the insert block, so a query from the watcher's
         * thread never reads the list while it is being changed.
         */
        @Override public synchronized Cursor query(Uri u, String[] p, String s, String[] a, String o)
        {
            MatrixCursor cursor = new MatrixCursor(new String[]{Media.DATA, Media.DATE_ADDED});
            // DATE_ADDED counts down from 1000 by row index, so row 0, the latest insert, has the
            // largest date.
            for (int i = 0; i < paths.size(); i++) cursor.addRow(new Object[]{paths.get(i), 1000L - i});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues v)
        {
            synchronized (this) { paths.add(0, v.getAsString(Media.DATA)); }
            // This change notification is how a registered observer learns that a new image was
            // added.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void add(String path)
    {
        ContentValues v = new ContentValues();
        v.put(Media.DATA, path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Reported paths, once there are n or after ms (they come from a background thread). */
    private static List<String> reported(Engine e, int n, long ms) throws InterruptedException
    {
        // Sleeps 20 ms between scans. A scan that ends at the deadline can return fewer than n
        // paths.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(20))
        {
            List<String> paths = new ArrayList<>();
            // Iterates over a copy, because the background thread may be appending to e.sent at
            // the same time.
            for (JsonObject m : new ArrayList<>(e.sent))
                if (m.get("Method").getAsString().equals("Screenshot_OnScreenshotEvent"))
                    paths.add(m.getAsJsonObject("Properties").get("path").getAsString());
            if (paths.size() >= n || System.currentTimeMillis() > end) return paths;
        }
    }

    @Test
    public void screenshotsAreReportedWhileTheActivityIsInFront() throws Exception
    {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Engine e = Engine.start();
        e.send(P, "Supply", "Screenshot_Register", "{}");

        add("/sdcard/DCIM/Camera/IMG_1.jpg");
        // A camera image outside the Screenshots directory produces no report within 300 ms.
        assertEquals(List.of(), reported(e, 1, 300));
        add(DIR + "Screenshot_1.png");
        assertEquals(List.of(DIR + "Screenshot_1.png"), reported(e, 1, 2000));

        // Screenshot_2 is added while paused and is never reported, not even after resume, so the
        // final list skips it.
        e.activity.pause();
        add(DIR + "Screenshot_2.png");
        assertEquals(1, reported(e, 2, 300).size());
        e.activity.resume();
        add(DIR + "Screenshot_3.png");
        assertEquals(List.of(DIR + "Screenshot_1.png", DIR + "Screenshot_3.png"), reported(e, 2, 2000));
    }

    @Test
    public void registeringBeforeResumeWatchesOnce()
    {
        Engine e = Engine.start();
        e.activity.pause();
        e.send(P, "Supply", "Screenshot_Register", "{}");
        e.activity.resume();
        // Registering while paused and then resuming leaves exactly one observer on the media uri.
        assertEquals(1, shadowOf(e.activity.get().getContentResolver()).getContentObservers(Media.EXTERNAL_CONTENT_URI).size());
    }

    @Test
    public void answersItsSdkInfo()
    {
        Engine e = Engine.start();
        e.send(P, "Supply", "SDKInit_Supply", "{\"category\":0,\"data\":{}}");
        String id = "ScreenShotSupplementarySDKInfo";
        assertEquals(id, e.last("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());
        assertEquals(id, e.call(P, "Supply", "GetSDKId", "{\"category\":0}").get("id").getAsString());
    }
}
