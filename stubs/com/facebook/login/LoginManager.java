// Stand-in for the Facebook SDK (com.facebook.login), which is not served here: signs a user in with the permissions asked for.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;

    private long signIns;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() { return instance; }

    /** Keeps the callback; the later sign-ins answer it. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        Log.d("LoginManager", "registerCallback: " + callback);
        this.callback = callback;
    }

    /** Signs a new user in with a fresh token holding the given permissions, makes it current and answers the callback at once. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "logInWithReadPermissions: " + permissions);
        signIns++;
        String userId = String.valueOf(100000 + signIns);
        String token = UUID.randomUUID().toString().replace("-", "");
        AccessToken accessToken = new AccessToken(token, userId,
                permissions == null ? new ArrayList<String>() : permissions,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        AccessToken.setCurrentAccessToken(accessToken);
        if (callback != null) {
            callback.onSuccess(new LoginResult(accessToken));
        }
    }

    /** Clears the current token and profile. */
    public void logOut() {
        Log.d("LoginManager", "logOut");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
