// Stand-in for the Facebook Android SDK: only the members this app calls.
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** A session token, tied to the account it was issued for. */
public final class AccessToken {
    private final String token;
    private final JSONObject account;
    private final Set<String> permissions;

    public AccessToken(String token, JSONObject account, Collection<String> permissions) {
        this.token = token;
        this.account = account;
        this.permissions = permissions == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<String>(permissions));
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    /** The account this token was issued for; read by the "me" request. */
    JSONObject getAccount() {
        return account;
    }
}
