// Stand-in for Google Play services: only the members this app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Local registration and message typing; no push service is contacted. A registration token is
 * made once per (package, sender ids) and handed back unchanged for the rest of the run.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private final String packageName;
    private final Map<String, String> tokens = new HashMap<String, String>();

    private GoogleCloudMessaging(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        String packageName = context.getPackageName();
        if (instance == null || !instance.packageName.equals(packageName)) {
            instance = new GoogleCloudMessaging(packageName);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender id given");
        }
        StringBuilder senders = new StringBuilder();
        for (String id : senderIds) {
            if (id == null || id.isEmpty()) {
                throw new IllegalArgumentException("Empty sender id");
            }
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(id);
        }
        String key = senders.toString();
        String token = tokens.get(key);
        if (token == null) {
            token = packageName + ":" + key + ":" + UUID.randomUUID();
            tokens.put(key, token);
        }
        return token;
    }

    /**
     * A received push is typed by its "message_type" extra, and is a plain message when it has
     * none. Intents that are not pushes have no type.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
