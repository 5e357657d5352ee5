/*
 * Checks whether the device passes the SafetyNet CTS profile check and hands a boolean to an
 * optional Client callback. checkRoot reuses a recent stored positive result; otherwise it builds
 * a GoogleApiClient, which connects only when onActivityStart is called, so a fresh check needs
 * checkRoot first. Once the client is connected, attest sends a random nonce, and
 * checkAndSaveResult reads ctsProfileMatch from the returned JWS and stores it in preferences.
 * Connection failure, suspension, an unsuccessful status or a null result each report true without
 * storing anything.
 */
package app.norvator.tv.norvator.ds;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import app.norvator.tv.norvator.ds.models.listeners.Client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyNetChecker {

    public static final String TAG = SafetyNetChecker.class.getSimpleName();
    private GoogleApiClient mGoogleApiClient;
    private Context mCtx;
    private Client<Boolean> mCallback;
    private SharedPreferencesHelper sharedPrefs;

    /**
     * Keeps the application context rather than the given one, so the checker does not retain an
     * activity. The callback may be null, and then results are dropped.
     */
    public SafetyNetChecker(Context ctx, @Nullable Client<Boolean> callback, SharedPreferencesHelper sharedPrefs) {
        mCtx = ctx.getApplicationContext();
        mCallback = callback;
        this.sharedPrefs = sharedPrefs;
    }

    public synchronized void checkRoot() {
        // Eight hours is 28,800,000 ms, so a match stored 5 hours ago gives a diff of 18,000,000
        // and is reused, while one stored 9 hours ago forces a new attestation.
        long diff = System.currentTimeMillis() - sharedPrefs.getCtsProfileMatchTimeStamp();
        // reuse a stored positive result that is at most 8 hours old, otherwise attest again
        if (diff <= TimeUnit.HOURS.toMillis(8) && sharedPrefs.getCtsProfileMatchTimeStamp() != 0 && sharedPrefs.isCtsProfileMatch()) {
            call(sharedPrefs.isCtsProfileMatch());
        } else {
            // Building the client does not connect it, and each call here replaces any earlier
            // client.
            mGoogleApiClient = new GoogleApiClient.Builder(mCtx)
                    .addApi(SafetyNet.API)
                    .addConnectionCallbacks(mListener)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            call(true);
                        }
                    }).build();
        }
    }

    /**
     * Every client that checkRoot builds shares these callbacks: a connection starts attest, and a
     * suspension reports true.
     */
    private GoogleApiClient.ConnectionCallbacks mListener = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(Bundle bundle) {
            Log.d(TAG, "onConnected");
            attest();
        }

        @Override
        public void onConnectionSuspended(int i) {
            Log.d(TAG, "onConnectionSuspended");
            call(true);
        }

    };

    /**
     * These pair with the activity's stop and start, and both do nothing until checkRoot has built
     * a client.
     */
    public void onActivityStop() {
        if(mGoogleApiClient != null){
            mGoogleApiClient.disconnect();
        }
    }

    public void onActivityStart() {
        if(mGoogleApiClient != null){
            mGoogleApiClient.connect();
        }
    }


    private void attest() {
        SafetyNet.SafetyNetApi.attest(mGoogleApiClient, getRequestNonce())
                .setResultCallback(new ResultCallback<SafetyNetApi.AttestationResult>() {
                    @Override
                    public void onResult(@NonNull SafetyNetApi.AttestationResult result) {
                        checkAndSaveResult(result);
                    }
                });
    }

    /**
     * A successful status stores the match even when it is false, but checkRoot reuses only a
     * stored true, so a false result leads to a new attestation on the next check.
     */
    private void checkAndSaveResult(SafetyNetApi.AttestationResult result) {

        if (result != null) {
            Status status = result.getStatus();
            if (status.isSuccess()) {
                boolean ctsProfileMatch = getCtsProfileMatch(result.getJwsResult());
                sharedPrefs.setCtsProfileMatch(ctsProfileMatch);
                call(ctsProfileMatch);
            } else {
                Log.d(TAG, "status " + status);
                call(true);
            }
        } else {
            Log.d(TAG, "result is null");
            call(true);
        }

    }

    /**
     * Takes the second dot-separated segment of the JWS, which is the payload, Base64-decodes it
     * and reads its boolean ctsProfileMatch. A null input or a JSON parse error gives false.
     */
    private boolean getCtsProfileMatch(String jwsResult) {
        boolean ctsProfileMatch = false;
        if (jwsResult != null) {
            final String[] jwtParts = jwsResult.split("\\.");
            try {
                JSONObject payloadDetail = new JSONObject(new String(Base64.decode(jwtParts[1], Base64.DEFAULT)));
                ctsProfileMatch = payloadDetail.getBoolean("ctsProfileMatch");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "getCtsProfileMatch malformed Json String " + jwsResult);
            }
        } else {
            Log.d(TAG, "result.getJwsResult() is null");
        }
        return ctsProfileMatch;
    }


    /**
     * Draws 16 fresh bytes from SecureRandom for each attestation request.
     */
    private byte[] getRequestNonce() {
        final int nonceLength = 16;
        byte[] nonceData = new byte[nonceLength];
        new SecureRandom().nextBytes(nonceData);

        return nonceData;
    }

    private void call(boolean result) {
        if (mCallback != null) {
            mCallback.give(result);
        }
    }
}
