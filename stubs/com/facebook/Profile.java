// Stand-in for the Facebook SDK (com.facebook), which is not served here: the profile of the signed-in user.
package com.facebook;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();

    private final String name;

    private Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() { return current; }

    /** Makes the current profile for the current token's user (none without a token). */
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        Log.d("Profile", "fetchProfileForCurrentAccessToken: " + (token == null ? "null" : token.getUserId()));
        setCurrentProfile(token == null ? null : new Profile("Facebook User " + token.getUserId()));
    }

    /** Sets the current profile and tells every started ProfileTracker when it changes. */
    public static void setCurrentProfile(Profile profile) {
        Log.d("Profile", "setCurrentProfile: " + (profile == null ? "null" : profile.name));
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(trackers)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getName() { return name; }
}
