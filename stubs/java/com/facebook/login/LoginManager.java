// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Signs in the account held in {@link GraphRequest#stubAccount}, if any. The result goes straight
 * to the most recently registered callback: success with a fresh token, or cancel when no
 * account is set.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager,
                                              FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn() {
        JSONObject account = GraphRequest.stubAccount;
        FacebookCallback<LoginResult> target;
        AccessToken token = null;
        synchronized (this) {
            target = callback;
            if (account != null) {
                token = new AccessToken(UUID.randomUUID().toString(), copyOf(account));
            }
        }
        if (target == null) {
            return;
        }
        if (token == null) {
            target.onCancel();
        } else {
            target.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
    }

    private static JSONObject copyOf(JSONObject account) {
        try {
            return new JSONObject(account.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
