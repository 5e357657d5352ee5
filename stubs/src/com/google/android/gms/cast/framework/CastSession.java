// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: a cast session.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * A cast session. None ever starts here: {@link SessionManager#getCurrentCastSession()} answers
 * null; were one made, it is not connected, so it has neither device nor media client.
 */
public class CastSession extends Session {

    CastSession() {
    }

    /** Null while not connected, which is always. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }

    /** Null while not connected, which is always. */
    public CastDevice getCastDevice() {
        return null;
    }
}
