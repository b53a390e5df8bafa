// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

/** Account and profile calls answer from the account a connected client holds. */
public final class Plus {
    /** A Google account a test can sign in with. Any field may be null. */
    public static final class StubAccount {
        public final String email;
        public final String id;
        public final String displayName;
        public final String gender;
        public final String imageUrl;

        public StubAccount(String email, String id, String displayName, String gender, String imageUrl) {
            this.email = email;
            this.id = id;
            this.displayName = displayName;
            this.gender = gender;
            this.imageUrl = imageUrl;
        }
    }

    /** The account the stand-in sign-in hands out, for tests (null: connecting fails). */
    public static volatile StubAccount stubAccount;

    public static final Api API = new Api("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Accounts AccountApi = new Accounts();
    public static final People PeopleApi = new People();

    private Plus() {
    }

    public static final class Accounts {
        private Accounts() {
        }

        public String getAccountName(GoogleApiClient client) {
            return connectedAccount(client).email;
        }

        /** Forgets the chosen account, so the next connect has none to sign in with. */
        public void clearDefaultAccount(GoogleApiClient client) {
            connectedAccount(client);
            stubAccount = null;
        }
    }

    public static final class People {
        private People() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            StubAccount account = connectedAccount(client);
            return new Person(account.id, account.displayName, account.gender, account.imageUrl);
        }
    }

    private static StubAccount connectedAccount(GoogleApiClient client) {
        StubAccount account = client == null ? null : client.getConnectedAccount();
        if (account == null) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
        return account;
    }
}
