// Stand-in for the Play in-app review library (com.google.android.play.core.review), which is not served here: the token handed from requestReviewFlow to launchReviewFlow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
