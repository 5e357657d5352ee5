// Stand-in for Firebase Instance ID (com.google.firebase.iid), not served in a fitting version: the service told of token refreshes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override {@link #onTokenRefresh()}. The token made here never changes, so nothing
 * calls it but a test.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
