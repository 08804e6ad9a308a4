/*
 * Routes rating requests from the CIS supply protocol to store pages or to Google Play's in-app
 * review flow. onCreate keeps the Application and registers under PROTOCOL, while the activity
 * creation and start callbacks keep the latest activity in currentActivity, which every launch
 * path uses to start intents or the review flow. Rating requests are answered asynchronously
 * through a SupplyProtocol Send call carrying a RatingQueryStatus, not through a return value.
 * Only the support query and the SDK id query return a message directly.
 */
package com.gallaria.rating;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.SupplyProtocol;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.HashMap;

public class CISRating implements ICIScustomSDK, SupplyProtocol.ISupplyProtocol, SupplyProtocol.ISupplyRatingProtocol {
    public static final String PROTOCOL = "com.gallaria.rating";
    private static final String TAG = "CISRating";

    /**
     * Overwritten by both the creation and start callbacks, so it holds whichever activity was
     * most recently created or started.
     */
    private Activity currentActivity;
    /**
     * Set in onCreate; its package name is the app that both store pages are opened for.
     */
    private Application m_app;

    public CISRating() {

    }

    @Override
    public void Receive_Rating_LaunchPlatformRating(String appId, SupplyProtocol.RatingPlatform ratingPlatform) {
        CISApplication.LogD(TAG, "launch platform rating:" + appId + " plat:" + ratingPlatform);
        switch (ratingPlatform) {
            case GooglePlay: {
                // The store page is for this app's own package; appId is only logged.
                LaunchGooglePlayRating(m_app.getPackageName());
                break;
            }
            case Taptap: {
                LaunchTaptapRating(m_app.getPackageName());
                break;
            }
            // AppStore is answered with SystemUnavailable, which callers can tell apart from the
            // Failed sent for any other unlisted platform.
            case AppStore: {
                //os dont support
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.SystemUnavailable);
                break;
            }
            default: {
                //not supported
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
            }
        }


    }

    /**
     * The status tells how the page opened: Success when a store app handles the market URI,
     * AppRequired when only the web page could be opened, Failed when neither resolves. For
     * example, a device with a browser but no store app fails the first check, resolves the https
     * intent, and gets AppRequired.
     */
    private void LaunchGooglePlayRating(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // 验证是否已安装应用商店
        if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
            // 存在应用商店，进应用商店评价
            currentActivity.startActivity(intent);
            SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Success);
        } else {
            // 判断浏览器
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The same intent is reused with only its data replaced, so the web page is tried with
            // the same action.
            if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                currentActivity.startActivity(intent);
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.AppRequired);
            } else {
                // 浏览器打不开
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
            }
        }
    }

    /**
     * Chooses the path by whether the com.taptap package is installed, not by resolving the
     * intent. Without it, a download page for this package is opened and AppRequired is sent; with
     * it, the deep link opens the review tab and Success is sent.
     */
    private void LaunchTaptapRating(String packageName) {
        //taptap://taptap.com/app?identifier=xxx.xxx.xxx&tab_name=review&source=outer
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("taptap://taptap.com/app" +
                "?identifier=" + packageName +
                "&tab_name=review" +
                "&source=outer"));

        PackageInfo packageInfo = null;
        //check if has taptap app
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; the
            // catch turns that into null for the check below.
            packageInfo = currentActivity.getPackageManager().getPackageInfo("com.taptap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://d.taptap.com/latest?identifier=" + packageName));
            currentActivity.startActivity(intent);
            SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.AppRequired);
        } else {
            currentActivity.startActivity(intent);
            SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Success);
        }
    }


    @Override
    public void Receive_Rating_LaunchInGameRating(String appId, SupplyProtocol.RatingPlatform ratingPlatform) {
        CISApplication.LogD(TAG, "Receive_Rating_LaunchInGameRating");
        // Only GooglePlay has an in-game flow; every other platform gets SystemUnavailable at
        // once.
        if (ratingPlatform == SupplyProtocol.RatingPlatform.GooglePlay) {
            launchInGameReviewGoogle();
        } else {
            SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.SystemUnavailable);
        }

    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_Rating_IsSupportInGameRating(SupplyProtocol.RatingPlatform ratingPlatform) {
        //only google play supports in game rating
        CISApplication.LogD(TAG, "android does not support in game rating");
        // The answer depends only on the platform: true for GooglePlay, false for every other
        // value.
        boolean isSupport = false;
        if (ratingPlatform == SupplyProtocol.RatingPlatform.GooglePlay) {
            isSupport = true;
        }


        return SupplyProtocol.Ret_Rating_IsSupportInGameRatingRet(isSupport);
    }

    /**
     * Every request gets SystemUnavailable, whatever the text.
     */
    @Override
    public void Receive_Rating_LaunchInGameReview(String text) {
        //os dont support
        SupplyProtocol.Send_Rating_LaunchInGameReviewRet(SupplyProtocol.RatingQueryStatus.SystemUnavailable);
    }

    /**
     * Runs in two asynchronous steps: requestReviewFlow obtains a ReviewInfo, then
     * launchReviewFlow shows it. The reply comes from whichever callback ends the chain: failure
     * of the request, or success or failure of the launch.
     */
    private void launchInGameReviewGoogle() {

        try {
            // A probe before ReviewManagerFactory is used: loadClass throws ClassNotFoundException
            // when the review library is absent, and the catch below reports that as
            // SystemUnavailable.
            Class<?> googleReviewClass = currentActivity.getClassLoader().loadClass("com.google.android.play.core.review.ReviewManagerFactory");
            if (googleReviewClass == null) {
                //os dont support
                SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.SystemUnavailable);
            }

            final ReviewManager manager = ReviewManagerFactory.create(currentActivity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        // currentActivity is read when the callback runs, so the flow launches on
                        // whichever activity is current at that moment.
                        Task<Void> flow = manager.launchReviewFlow(currentActivity, reviewInfo);
                        // The success or the failure listener sends the one reply.
                        flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.Success);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
                            }
                        });
                    } else {
                        // There was some problem requesting the review flow.
                        SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception during setup, including a missing class, is logged and reported as
            // SystemUnavailable.
            CISApplication.LogE(TAG, e);
            SupplyProtocol.Send_Rating_LaunchInGameRatingRet(SupplyProtocol.RatingQueryStatus.SystemUnavailable);
        }
    }

    @Override
    public void onCreate(Application application) {
        m_app = application;
        CISApplication.LogD(TAG, "register protocol");
        // Registration happens at application creation, before any activity callback has set
        // currentActivity.
        SupplyProtocol.RegisterProtocol(PROTOCOL, this);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Creation and start both update the activity, so a request uses the one that most
        // recently became visible.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void Receive_SDKInit(HashMap hashMap, Defines.ProtocolCategory protocolCategory) {
        // Only the Supply category gets an init result, and it always reports success.
        if (protocolCategory == Defines.ProtocolCategory.Supply) {
            SupplyProtocol.Send_SDKInitResult(SupplyProtocol.SupplementarySDKEnum.RatingSupplementarySDKInfo.name(), true, null);
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory protocolCategory) {
        if (protocolCategory == Defines.ProtocolCategory.Supply) {
            // Any category other than Supply gets null.
            return SupplyProtocol.Ret_GetSDKIdRet(SupplyProtocol.SupplementarySDKEnum.RatingSupplementarySDKInfo.name());
        }
        return null;
    }
}
