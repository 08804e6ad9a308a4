// Stand-in for the Facebook SDK (com.facebook), which is not served here: receives activity results for login and share.
package com.facebook;

import android.content.Intent;
import android.util.Log;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            Log.d("CallbackManager", "create");
            return new CallbackManager();
        }
    }

    /** Login and share results are answered at once here, so an activity result has nothing left to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CallbackManager", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
    }
}
