// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), not served in a fitting version: topic subscription.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Topic subscription. There is no messaging service to tell, so a subscription succeeds at once.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
