package com.google.android.gms.safetynet;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Play services' device attestation, which this machine doesn't have: a client of
 * this API never connects, and an attestation asked for all the same answers unavailable.
 */
public final class SafetyNet {

    private static final Api.ClientKey<Api.Client> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("SafetyNet.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                              GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
                    throw new UnsupportedOperationException("no attestation service: " + ConnectionResult.SERVICE_MISSING);
                }
            }, CLIENT_KEY);

    public static final SafetyNetApi SafetyNetApi = (client, nonce) -> PendingResults.immediateFailedResult(
            new SafetyNetApi.AttestationResult() {
                @Override
                public String getJwsResult() {
                    return null;
                }

                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.API_NOT_CONNECTED);
                }
            }, client);

    private SafetyNet() {
    }
}
