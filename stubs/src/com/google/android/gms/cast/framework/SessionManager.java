// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the session manager.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered session listeners; no session ever starts, so none is ever called and there
 * is no current session.
 */
public class SessionManager {

    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    SessionManager() {
    }

    /** Always null: no session starts without a receiver. */
    public CastSession getCurrentCastSession() {
        return null;
    }

    /** Nothing to end. */
    public void endCurrentSession(boolean stopCasting) {
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        if (listener == null) {
            throw new NullPointerException("SessionManagerListener can't be null");
        }
        listeners.add(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }
}
