// Stand-in for the Facebook SDK (com.facebook), which is not served here: hears changes of the current profile once started.
package com.facebook;

import android.util.Log;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    public void startTracking() {
        Log.d("ProfileTracker", "startTracking");
        if (!Profile.trackers.contains(this)) {
            Profile.trackers.add(this);
        }
    }
}
