// Stand-in for the Facebook SDK (com.facebook), which is not served here: an access token for a signed-in user.
package com.facebook;

import android.util.Log;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = new LinkedHashSet<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    /** Used by LoginManager to make a token current (or clear it with null). */
    public static void setCurrentAccessToken(AccessToken token) {
        Log.d("AccessToken", "setCurrentAccessToken: " + (token == null ? "null" : token.userId));
        current = token;
    }

    /** True for a current token that has not expired. */
    public static boolean isCurrentAccessTokenActive() { return current != null && !current.isExpired(); }

    public String getToken() { return token; }
    public String getUserId() { return userId; }
    public Set<String> getPermissions() { return permissions; }
    public boolean isExpired() { return !new Date().before(expires); }
}
