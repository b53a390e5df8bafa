// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import org.json.JSONObject;

/** A session token, tied to the account it was issued for. */
public final class AccessToken {
    private final String token;
    private final JSONObject account;

    public AccessToken(String token, JSONObject account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    /** The account this token was issued for; read by the "me" request. */
    JSONObject getAccount() {
        return account;
    }
}
