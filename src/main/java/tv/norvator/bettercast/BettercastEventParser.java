package tv.norvator.bettercast;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns events from BettercastEventSource into EventProcessor calls. Only comms/sendMessageToApp
 * is handled; other classes and events are ignored.
 */
public final class BettercastEventParser {
    private static final String TAG = "BettercastEventParser";

    public interface EventProcessor {
        /**
         *
         * Called when the app is ready to receive commands.
         *
         */
        void onBettercastPlayerLoaded();

        /**
         * Called when the app's video player moves to a new position, and periodically as a position update.
         *
         * @param position    position in the current video in milliseconds.
         * @param duration          total duration of the current video in milliseconds.
         * @param paused            true if the player is in a paused state (and the user can interact).
         * @param mediaId           Reference to the media being played.
         */
        void onBettercastPlayerPosition(long position, long duration, boolean paused, String mediaId);

        /**
         * A reply for a call to Bettercast.sendRequestToPage(). The reply processing is up to the app, but
         * most apps send a message back to the webpage.
         *
         * @param status        the status, which should be "ok" or "error"
         */
        void onBettercastPlayerCommandReply(String sequence, String status, JSONObject reply);
        /**
         *
         * Called by the app periodically when the app is still alive, and the dongle is capable
         * of doing things like pairing remotes. This event can also be interpreted as a confirmation
         * that keepalive ping messages are going through successfully.
         *
         */
        void onBettercastPlayerPing();
        /**
         *
         * Called when the app would like to close its player,
         * and perform some action (put a tv on standby, play different video, etc.).
         *
         * @param position    last position of the video in milliseconds.
         * @param reason      The reason (See Bettercast API for admissible reasons).
         */
        void onBettercastPlayerEnd(long position, String reason);
        /**
         * Called when an app log is synchronized on the dongle.
         *
         * @param date  The date of the log.
         * @param s     The content of the log.
         */
        void onBettercastPlayerLog(long date, String s);
        /**
         * Called when a session is started.
         *
         * @param sessionId  The session starting.
         */
        void onBettercastStartSession(String sessionId);

        void onBettercastVolumeUpdate(int volume, int muted);
    }
    private BettercastEventParser() {}

    public static void parse(String klass, String event, JSONObject params, EventProcessor cb) {
        try {
            if ("comms".equals(klass) && "sendMessageToApp".equals(event)) {
                // the actual message is a JSON string nested in the params
                JSONObject o = new JSONObject(params.getString("message"));
                // Three shapes share this message: an event with params, a reply carrying the
                // sequence of a sendRequestToPage call, and a status-only ok whose reply holds
                // volume state.
                if (o.has("event")) {
                    String e = o.getString("event");
                    // p is null when the message has no params object; playerLoaded and ping do
                    // not read it. Unknown event names are ignored.
                    JSONObject p = o.optJSONObject("params");
                    if ("playerLoaded".equals(e)) {
                        cb.onBettercastPlayerLoaded();
                    } else if ("position".equals(e)) {
                        cb.onBettercastPlayerPosition(p.getLong("position"), p.getLong("duration")
                                , p.optBoolean("paused"), p.optString("mediaId"));
                    } else if ("end".equals(e)) {
                        cb.onBettercastPlayerEnd(p.optLong("position"), p.getString("reason"));
                    } else if ("ping".equals(e)) {
                        cb.onBettercastPlayerPing();
                    } else if ("log".equals(e)) {
                        cb.onBettercastPlayerLog(p.getLong("date"), p.getString("s"));
                    } else if  ("startSession".equals(e)) {
                        cb.onBettercastStartSession(p.getString("sessionId"));
                    }
                } else if (o.has("sequence")) {
                    cb.onBettercastPlayerCommandReply(o.getString("sequence"), o.getString("status"), o.optJSONObject("reply"));
                } else if (o.has("status") && o.getString("status").equals("ok")) {
                  // Here reply is itself a JSON string and is parsed again. Both volume and mute
                  // must be present.
                  JSONObject replay = new JSONObject(o.getString("reply"));
                  if (replay.has("volume") && replay.has("mute")) {
                    cb.onBettercastVolumeUpdate(replay.getInt("volume"), replay.getInt("mute"));
                  }
                }
            }
        } catch (JSONException e) {
            // JSON errors are logged and the event is dropped.
            Log.w(TAG, "ignoring error parsing " + klass + "/" + event, e);
        }
    }
}
