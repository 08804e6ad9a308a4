package com.gallaria.screenshot;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.gallaria.cisframework.CISApplication;

import java.util.Locale;

/**
 * Watches MediaStore's external images. On each change it reads the newest image and reports it
 * once through onScreenShot when its path names a screenshot.
 */
public abstract class ScreenShotContentObserver extends ContentObserver {
    private static final String TAG = "ScreenShotObserver";
    private final Activity m_Activity;
    private String m_lastPath;

    public ScreenShotContentObserver(Handler handler, Activity activity) {
        super(handler);
        m_Activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = m_Activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
            // One image can change several times (insert, then update), so each path is reported once.
            if (path == null || path.equals(m_lastPath)) return;
            if (path.toLowerCase(Locale.ROOT).contains("screenshot")) {
                m_lastPath = path;
                onScreenShot(path, date);
            }
        } catch (Exception e) {
            CISApplication.LogE(TAG, e);
        }
    }

    protected abstract void onScreenShot(String path, String date);
}
