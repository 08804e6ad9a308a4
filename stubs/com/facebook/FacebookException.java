// Stand-in for the Facebook SDK (com.facebook), which is not served here: the error passed to a failed callback.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
