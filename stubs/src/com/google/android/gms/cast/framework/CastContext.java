// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the cast entry point; a test can make one stand-in device available (testOnlyMakeDeviceAvailable).
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The process-wide cast context. No device until a test makes one available; then the state
 * listeners hear NOT_CONNECTED, and CONNECTED / NOT_CONNECTED as a session starts and ends.
 */
public class CastContext {

    private static CastContext sharedInstance;

    private final SessionManager sessionManager = new SessionManager(this);
    private int castState = CastState.NO_DEVICES_AVAILABLE;
    private CastDevice device;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();

    CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    /** Test hook: one cast device (a stand-in receiver in this process) becomes available. */
    public static CastDevice testOnlyMakeDeviceAvailable(Context context, String name) {
        CastContext c = getSharedInstance(context);
        c.device = new CastDevice(name);
        c.setCastState(CastState.NOT_CONNECTED);
        return c.device;
    }

    /** Test hook: back to no devices. */
    public static synchronized void testOnlyReset() {
        sharedInstance = null;
    }

    CastDevice availableDevice() {
        return device;
    }

    public int getCastState() {
        return castState;
    }

    void setCastState(int state) {
        castState = state;
        for (CastStateListener l : new ArrayList<>(castStateListeners)) l.onCastStateChanged(state);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener == null) {
            throw new NullPointerException("CastStateListener can't be null");
        }
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }
}
