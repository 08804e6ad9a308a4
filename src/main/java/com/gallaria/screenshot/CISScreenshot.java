/*
 * Sends screenshot events to the CIS supply protocol by watching the external images collection in
 * MediaStore. onCreate registers under PROTOCOL, and onActivityCreated stores the activity whose
 * content resolver is used. Receive_Screenshot_Register builds the observer once, on its own
 * handler thread, and registers it; after that, resume registers it again and pause and destroy
 * unregister it, so watching follows the foreground. For each detected screenshot only the path is
 * forwarded, through Send_Screenshot_OnScreenshotEvent.
 */
package com.gallaria.screenshot;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.SupplyProtocol;

import java.util.HashMap;

public class CISScreenshot implements ICIScustomSDK, SupplyProtocol.ISupplyScreenshotProtocol {
    /**
     * Latest created activity; its content resolver is used for every register and unregister
     * call, so an activity must have been created before registration is requested.
     */
    private Activity m_Activity;
    private static final String TAG = "CISScreenshot";
    public static final String PROTOCOL = "com.gallaria.screenshot";
    private ScreenShotContentObserver screenShotContentObserver;
    /**
     * Set on the first registration request and never reset; it keeps the lifecycle callbacks from
     * touching the observer before it exists.
     */
    private boolean m_registered = false;

    @Override
    public void Receive_SDKInit(HashMap hashMap, Defines.ProtocolCategory protocolCategory) {
        if (protocolCategory == Defines.ProtocolCategory.Supply) {
            CISApplication.LogD(TAG, "screenshot sdk init");
            SupplyProtocol.Send_SDKInitResult(SupplyProtocol.SupplementarySDKEnum.ScreenShotSupplementarySDKInfo.name(), true, null);
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocolCategory) {
        if (protocolCategory == Defines.ProtocolCategory.Supply) {
            return SupplyProtocol.Ret_GetSDKIdRet(SupplyProtocol.SupplementarySDKEnum.ScreenShotSupplementarySDKInfo.name());
        }
        return null;
    }

    @Override
    public void Receive_Screenshot_Register() {
        // Repeat requests are ignored, so only one thread and one observer are ever created.
        if (m_registered) return;
        m_registered = true;

        // The observer's handler runs on this dedicated thread's looper, so change notifications
        // are delivered off the main thread.
        HandlerThread handlerThread = new HandlerThread("cis_content_observer");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The handler only carries observer callbacks and keeps default message handling.
                super.handleMessage(msg);
            }
        };

        // The date passed to onScreenShot is dropped; only the path is sent on.
        screenShotContentObserver = new ScreenShotContentObserver(handler, m_Activity) {
            @Override
            protected void onScreenShot(String path, String date) {
                SupplyProtocol.Send_Screenshot_OnScreenshotEvent(path);
            }
        };
        CISApplication.LogD(TAG, "Receive_RegisterScreenshotListener");
        // Passing true also reports changes to individual image URIs below the collection, not
        // just to the collection URI itself.
        m_Activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenShotContentObserver);
    }

    @Override
    public void onCreate(Application application) {
        CISApplication.LogD(TAG, "register protocol");
        SupplyProtocol.RegisterProtocol(PROTOCOL, this);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        m_Activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Re-registering on resume and unregistering on pause limit watching to the foreground.
        // Nothing happens until registration has been requested. A registration made before this
        // resume is dropped first, so the observer is never registered twice.
        if (!m_registered) return;
        try {
            m_Activity.getContentResolver().unregisterContentObserver(screenShotContentObserver);
            m_Activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, screenShotContentObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Unregisters while in the background; exceptions are printed and ignored so a failing
        // unregister does not break the lifecycle callback.
        if (!m_registered) return;
        try {
            m_Activity.getContentResolver().unregisterContentObserver(screenShotContentObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // m_registered stays true after destroy, so a later resume registers the same observer
        // again.
        if (!m_registered) return;
        try {
            m_Activity.getContentResolver().unregisterContentObserver(screenShotContentObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
