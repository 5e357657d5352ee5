// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: a cast session.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A cast session: connected with the stand-in device until the session manager ends it.
 */
public class CastSession extends Session {

    private final CastDevice device;
    private RemoteMediaClient client;

    CastSession() {
        this(null);
    }

    /** A session the session manager started with the available stand-in device. */
    CastSession(CastDevice device) {
        this.device = device;
        this.client = device == null ? null : RemoteMediaClient.standIn();
    }

    void end() {
        client = null;
    }

    @Override
    public boolean isConnected() {
        return client != null;
    }

    /** Null while not connected. */
    public RemoteMediaClient getRemoteMediaClient() {
        return client;
    }

    /** Null while not connected. */
    public CastDevice getCastDevice() {
        return client == null ? null : device;
    }
}
