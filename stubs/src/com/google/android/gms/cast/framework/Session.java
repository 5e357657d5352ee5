// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: a session with a receiver.
package com.google.android.gms.cast.framework;

/**
 * A session with a receiver; CastSession tells whether it is connected.
 */
public abstract class Session {

    Session() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }
}
