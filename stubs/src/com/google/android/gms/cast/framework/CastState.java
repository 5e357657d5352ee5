// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: cast states.
package com.google.android.gms.cast.framework;

/**
 * Cast states the project names: none available until a test makes a device available, then not
 * connected, connected while a session runs.
 */
public final class CastState {

    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int NOT_CONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;

    private CastState() {
    }
}
