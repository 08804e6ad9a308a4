// Stand-in for the Facebook SDK (com.facebook.share.widget), which is not served here: shares photos and answers the callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        Log.d("ShareDialog", "registerCallback: " + callback);
        this.callback = callback;
    }

    /** Answers the callback at once: onSuccess when every photo has a bitmap, onError otherwise. */
    public void show(SharePhotoContent content) {
        boolean allHaveBitmap = !content.getPhotos().isEmpty();
        for (SharePhoto photo : content.getPhotos()) {
            allHaveBitmap &= photo.getBitmap() != null;
        }
        Log.d("ShareDialog", "show: photos=" + content.getPhotos().size() + " allHaveBitmap=" + allHaveBitmap + " activity=" + activity);
        if (callback == null) {
            return;
        }
        if (allHaveBitmap) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onError(new FacebookException("SharePhoto has no bitmap"));
        }
    }
}
