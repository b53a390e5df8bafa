// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import org.json.JSONObject;

/** Outcome of a stand-in graph request: a status code, the body, or an error message. */
public final class GraphResponse {
    private final int code;
    private final JSONObject body;
    private final String error;

    GraphResponse(int code, JSONObject body, String error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{code=" + code + ", body=" + body + ", error=" + error + "}";
    }
}
