// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: the session manager; the cast button starts a session with the available stand-in device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered session listeners and the one session with the available stand-in device,
 * and while it lasts the media notification the app's options ask for.
 */
public class SessionManager {

    private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    private final CastContext context;
    private CastSession current;
    private MediaNotification notification;

    SessionManager(CastContext context) {
        this.context = context;
    }

    /** Null until a session starts with the available device. */
    public CastSession getCurrentCastSession() {
        return current;
    }

    /** Stand-in for the route chooser's pick: starts a session with the available device, if any. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void startSessionWithAvailableDevice() {
        if (context.availableDevice() == null || current != null) return;
        CastSession s = new CastSession(context.availableDevice());
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionStarting(s);
        current = s;
        CastMediaOptions media = context.castOptions().getCastMediaOptions();
        NotificationOptions options = media == null ? null : media.getNotificationOptions();
        if (options != null) notification = new MediaNotification(context.appContext(), options, s);
        context.setCastState(CastState.CONNECTED);
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionStarted(s, "stand-in-session");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void endCurrentSession(boolean stopCasting) {
        CastSession s = current;
        if (s == null) return;
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionEnding(s);
        current = null;
        if (notification != null) notification.cancel();
        notification = null;
        s.end();
        context.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener l : new ArrayList<>(listeners)) l.onSessionEnded(s, 0);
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
