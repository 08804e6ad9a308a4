// Stand-in for the Play in-app review library (com.google.android.play.core.review), which is not served here: builds a review manager.
package com.google.android.play.core.review;

import android.content.Context;
import android.util.Log;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        Log.d("ReviewManagerFactory", "create: " + context.getPackageName());
        return new ReviewManager();
    }
}
