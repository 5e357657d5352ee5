// Stand-in for Firebase Instance ID (com.google.firebase.iid), not served in a fitting version: a token made on this device.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out this install's token: a random id made on first use and kept in memory.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
