// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "me" request exists. It answers from the account the access token was issued for,
 * keeping the fields named in the "fields" parameter (id and name when none are named).
 */
public class GraphRequest {
    /**
     * The account the stand-in sign-in hands out, for tests (null: nobody is signed in to
     * Facebook, so sign-in is cancelled). Its keys are the profile fields, e.g. id, name, email,
     * gender.
     */
    public static volatile JSONObject stubAccount;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Runs the request on the calling thread and reports to the callback before returning. */
    public void executeAsync() {
        JSONObject object = null;
        GraphResponse response;
        JSONObject account = accessToken == null ? null : accessToken.getAccount();
        if (account == null) {
            response = new GraphResponse(400, null, "no signed-in user for this access token");
        } else {
            String fields = parameters.getString("fields");
            if (fields == null || fields.trim().isEmpty()) {
                fields = DEFAULT_FIELDS;
            }
            object = new JSONObject();
            try {
                for (String field : fields.split(",")) {
                    String name = field.trim();
                    if (!name.isEmpty() && account.has(name)) {
                        object.put(name, account.get(name));
                    }
                }
                response = new GraphResponse(200, object, null);
            } catch (JSONException e) {
                object = null;
                response = new GraphResponse(500, null, e.toString());
            }
        }
        if (callback != null) {
            callback.onCompleted(object, response);
        }
    }
}
