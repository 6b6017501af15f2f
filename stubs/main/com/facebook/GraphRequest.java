// Stand-in for the Facebook SDK's GraphRequest: answers on the device for the made-up user (me, its permissions, no friends).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> {
            try {
                callback.onCompleted(new JSONObject(response.getRawResponse()), response);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Ignored, unlike the SDK: a fields parameter does not narrow the answer, and me always
     * carries id, name and email.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        GraphResponse response = new GraphResponse(answer().toString());
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private JSONObject answer() {
        String path = graphPath.split("\\?")[0];
        try {
            if (path.equals("me") || path.equals("/me")) {
                return new JSONObject().put("id", AccessToken.USER_ID).put("name", AccessToken.USER_NAME)
                        .put("email", "user" + AccessToken.USER_ID + "@example.com");
            }
            // Any other path, such as a friends list, answers with an empty data array instead of
            // an error.
            JSONArray data = new JSONArray();
            if (path.endsWith("/permissions")) {
                for (String permission : accessToken.getPermissions()) {
                    data.put(new JSONObject().put("permission", permission).put("status", "granted"));
                }
            }
            return new JSONObject().put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
