// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), not served in a fitting version: the service that receives push messages.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override {@link #onMessageReceived(RemoteMessage)}. No messages come here, so nothing
 * calls it but a test.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
