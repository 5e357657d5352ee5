/*
 * Relays Cast SessionManager callbacks to a ChromecastActivityHandler. A started or resumed
 * session becomes the tracked session, and an ended session is cleared. Both cases refresh the
 * options menu, and failures to start or resume show the handler's error toast. The starting,
 * ending, resuming and suspended callbacks do nothing.
 */
package app.norvator.tv.norvator.playback.chromecast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

class ChromecastCustomSessionManagerListener implements SessionManagerListener<CastSession> {
    private ChromecastActivityHandler chromecastActivityHandler;

    ChromecastCustomSessionManagerListener(ChromecastActivityHandler chromecastActivityHandler){
        this.chromecastActivityHandler = chromecastActivityHandler;
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // removeSession clears the session only if it is the tracked one. The menu is refreshed
        // either way.
        chromecastActivityHandler.removeSession(session);
        chromecastActivityHandler.invalidateOptionsMenu();
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        // A resumed session is treated the same as a newly started one.
        onSessionChange(session);
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        onSessionChange(session);
    }

    @Override
    public void onSessionStarting(CastSession session) {}

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        // The error code goes to the handler's switch, which maps it to a message.
        onError(error);
    }

    @Override
    public void onSessionEnding(CastSession session) {}

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        onError(error);
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {

    }

    private void onSessionChange(CastSession session) {
        chromecastActivityHandler.setSession(session);
        chromecastActivityHandler.invalidateOptionsMenu();
    }

    private void onError(int error) {
        chromecastActivityHandler.onError(error);
    }
}
