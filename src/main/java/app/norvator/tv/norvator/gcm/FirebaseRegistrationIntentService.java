package app.norvator.tv.norvator.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.ds.providers.DPi;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

/**
 * Sends the Firebase registration token to the server, subscribes to the topics
 * and stores in shared preferences whether this succeeded.
 */
public class FirebaseRegistrationIntentService extends IntentService {
    /**
     * Sends the token, subscribes to the topics and records the outcome in shared preferences.
     */
    private static final String TAG = "FCMRegistrationService";
    private static final String[] TOPICS = {"global"};

    public FirebaseRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DPi dp = ExApplication.getDataProvider();
        try {
            // Locks on the constant tag, so only one registration pass runs at a time in the
            // process.
            synchronized (TAG) {
                String registrationToken = FirebaseInstanceId.getInstance().getToken();

                Log.i(TAG, "Firebase Registration Token received");

                dp.utilities().sendRegistrationToServer(registrationToken, TAG);

                // Runs after the server call, so the topics are subscribed only when sending the
                // token did not throw.
                subscribeTopics();

                // You should store a boolean that indicates whether the generated token has been
                // sent to your server. If the boolean is false, send the token to your server,
                // otherwise your server should have already received the token.
                dp.sharedPrefs().setFirebaseTokenSent(true);
            }
        } catch (Exception e) {
            // A false flag makes AbstractHomeActivity start this service again on its next resume.
            Log.d(TAG, "Failed to complete token refresh", e);
            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            dp.sharedPrefs().setFirebaseTokenSent(false);
        }
    }

    private void subscribeTopics() throws IOException {
        for (String topic : TOPICS) {
            // Each topic name gets the "/topics/" prefix, e.g. "global" becomes "/topics/global".
            FirebaseMessaging.getInstance().subscribeToTopic("/topics/" + topic);
        }
    }
}
