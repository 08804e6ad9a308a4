// Stand-in for the Facebook SDK (com.facebook), which is not served here: a Graph API request, answering only the <user>/friends edge.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        Log.d("GraphRequest", "new: " + httpMethod + " " + graphPath + " fields=" + parameters.getString("fields")
                + " user=" + accessToken.getUserId());
        this.graphPath = graphPath;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /** Answers the callback at once: no user has friends here, so <user>/friends gives {"data":[]}; other paths fail. */
    public void executeAsync() {
        Log.d("GraphRequest", "executeAsync: " + graphPath);
        GraphResponse response;
        if (graphPath.matches("[^/]+/friends")) {
            try {
                response = new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        } else {
            response = new GraphResponse(null, new FacebookRequestError(100, "Unsupported " + httpMethod + " request: " + graphPath));
        }
        callback.onCompleted(response);
    }
}
