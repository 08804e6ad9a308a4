// Stand-in for the Facebook SDK (com.facebook.share), which is not served here: holds the result type of a share.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
