/*
 * Whenever Firebase refreshes the instance token, starts FirebaseRegistrationIntentService to send
 * the token and subscribe to topics again.
 */
package app.norvator.tv.norvator.gcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ExInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, FirebaseRegistrationIntentService.class);
        startService(intent);
    }
}
