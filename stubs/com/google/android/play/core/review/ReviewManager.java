// Stand-in for the Play in-app review library (com.google.android.play.core.review), which is not served here: answers with already completed tasks.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.d("ReviewManager", "requestReviewFlow");
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.d("ReviewManager", "launchReviewFlow: activity " + activity + ", reviewInfo " + reviewInfo);
        if (reviewInfo == null) {
            return new Task<>(null, new IllegalArgumentException("reviewInfo is null"));
        }
        return new Task<>(null, null);
    }
}
