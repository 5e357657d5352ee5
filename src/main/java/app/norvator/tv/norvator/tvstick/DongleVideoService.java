/*
 * Controls a video player page running on a networked streaming device, as an Android started
 * service. Callers use the static startAction helpers to send intents, and onStartCommand passes
 * them through handleIntent to handlers that send JSON requests over a BettercastConnection on
 * background AsyncTasks. Connecting takes two chained tasks: the first opens the events and
 * command websockets, and the second starts a session, reuses or launches a DIAL app, and waits
 * for playerLoaded. Device events are reposted to the main Handler, parsed into the onBettercast
 * callbacks, and reflected in an ongoing notification and a reused state broadcast. Two Handler
 * timeouts watch for a missing open reply and for silence, which lead to status polls,
 * reconnection or teardown through handlePlayerStopped.
 */
package app.norvator.tv.norvator.tvstick;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;

import java.io.IOException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tv.norvator.bettercast.BettercastConnection;
import tv.norvator.bettercast.BettercastEventParser;
import tv.norvator.bettercast.BettercastEventSource;
import tv.norvator.bettercast.BettercastIPDongle;

/**
 * Acts both as the listener of the events websocket and as the processor that
 * BettercastEventParser calls with decoded player events, so every device callback lands on this
 * one instance.
 */
public class DongleVideoService extends Service implements BettercastEventSource.OnEventListener, BettercastEventParser.EventProcessor {
    /**
     * Intent actions that handleIntent dispatches on; each static startAction helper sets exactly
     * one of them.
     */
    private static final String ACTION_PLAY = "nl.wellaria.android.cavmctl.action.PLAY";
    private static final String ACTION_UPDATE_METADATA = "nl.wellaria.android.cavmctl.action.UPDATE_METADATA";
    private static final String ACTION_PAUSE = "nl.wellaria.android.cavmctl.action.PAUSE";
    private static final String ACTION_UNPAUSE = "nl.wellaria.android.cavmctl.action.UNPAUSE";
    private static final String ACTION_SEEK = "nl.wellaria.android.cavmctl.action.SEEK";
    private static final String ACTION_SET_VOLUME = "nl.wellaria.android.cavmctl.action.SET_VOLUME";
    private static final String ACTION_SET_MUTE = "nl.wellaria.android.cavmctl.action.SET_MUTE";
    private static final String ACTION_START_PLAYER = "nl.wellaria.android.cavmctl.action.START_PLAYER";
    private static final String ACTION_DISCONNECT = "nl.wellaria.android.cavmctl.action.DISCONNECT";
    private static final String ACTION_GET_VOLUME = "nl.wellaria.android.cavmctl.action.GET_VOLUME";

    /**
     * Private extras that carry request data from the static helpers to handleIntent within the
     * same process.
     */
    private static final String EXTRA_DRM_DATA = "nl.wellaria.android.cavmctl.extra.DrmData";
    private static final String EXTRA_CALLBACK_TYPES = "nl.wellaria.android.cavmctl.extra.CallbackTypes";
    private static final String EXTRA_CALLBACK_URL = "nl.wellaria.android.cavmctl.extra.CallbackUrl";
    private static final String EXTRA_STATS_URL = "nl.wellaria.android.cavmctl.extra.StatsUrl";
    private static final String EXTRA_SUBTITLE_URL = "nl.wellaria.android.cavmctl.extra.SubtitleUrl";
    private static final String EXTRA_LEVEL = "nl.wellaria.android.cavmctl.extra.Level";
    private static final String EXTRA_MUTED = "nl.wellaria.android.cavmctl.extra.Muted";
    private static final String EXTRA_CONTENT_INTENT = "nl.wellaria.android.cavmctl.extra.ContentIntent";
    private static final String EXTRA_METADATA = "nl.wellaria.android.cavmctl.extra.Metadata";
    private static final String EXTRA_MEDIA_ID = "nl.wellaria.android.cavmctl.extra.MediaId";
    /**
     * Public extras that receivers read from the state and volume broadcasts; EXTRA_POSITION_MS
     * also carries the target position of an ACTION_SEEK intent.
     */
    public static final String EXTRA_PLAYBACK_ERROR = "nl.wellaria.android.cavmctl.extra.PlaybackError";

    public static final String EXTRA_POSITION_MS = "nl.wellaria.android.cavmctl.extra.Position";
    public static final String EXTRA_DURATION_MS = "nl.wellaria.android.cavmctl.extra.Duration";
    public static final String EXTRA_MUTE = "nl.wellaria.android.cavmctl.extra.mute";
    public static final String EXTRA_VOLUME = "nl.wellaria.android.cavmctl.extra.volume";
    public static final String EXTRA_STATE = "nl.wellaria.android.cavmctl.extra.State";
    /**
     * Put both on the start-player intent (read back with getParcelableExtra) and on state
     * broadcasts.
     */
    public static final String EXTRA_DONGLE = "nl.wellaria.android.cavmctl.extra.Dongle";

    /**
     * Bit flags combined in callbackTypes; for example 3 sets both, so handleActionPlay adds both
     * stopMarkerUrl and blackoutUrl.
     */
    public static final int CBTYPE_MARKERS = 1;
    public static final int CBTYPE_BLACKOUT = 2;

    /**
     * The single notification id used by every notify and cancel call, so each new notification
     * replaces the previous one.
     */
    private static final int NOTIFY_ID_VIDEO = 1;

    /**
     * Milliseconds of event silence after which mEventsTimeoutRunnable asks the device for status;
     * the same delay spaces repeated polls.
     */
    private static final long EVENT_TIMEOUT_MS = 5000;
    /**
     * Nanoseconds, so 10 s: how long startPlayerThread waits for playerLoaded or a stolen session
     * before failing.
     */
    private static final long OPEN_HTML_TIMEOUT = 10000000000L;

    private static final String DIAL_APP_NAME = "oro";

    /**
     * 120 s in nanoseconds: how long network errors may continue without a command reply before
     * handleTempNetworkError gives up.
     */
    private static final long TEMP_NETWORK_ERROR_TIMEOUT_NS = 120000000000L;
    /**
     * 60 s in nanoseconds: if a status request is unanswered and no position was broadcast for
     * this long, requestStatus reconnects the websockets.
     */
    private static final long NO_STATUS_RECONNECT_TIMEOUT_NS = 60000000000L;

    /**
     * Result of the background half of requestStatus; onPostExecute acts on the three error
     * values, while OK waits for the reply to arrive as a command reply event.
     */
    enum RequestStatus {
        DIAL_NETWORK_ERROR,
        APP_NOT_RUNNING,
        WEBSOCKET_NETWORK_ERROR,
        OK,
    }

    /**
     * Local broadcast actions; both are sent with LocalBroadcastManager, so only receivers in this
     * process get them.
     */
    public static final String STATE_CHANGED_ACTION = "nl.wellaria.android.cavmctl.broadcast.STATE_CHANGED";
    public static final String VOLUME_CHANGED_ACTION = "nl.wellaria.android.cavmctl.broadcast.VOLUME_CHANGED";
    /**
     * Values of EXTRA_STATE; 0 (disconnected) is also the default that getLastIntState returns
     * when no service instance exists.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYING = 5;

    private static final String TAG = "DongleVideoService";

    /**
     * Set in onCreate and cleared in onDestroy, so the static getters can read the live service's
     * state or return a default.
     */
    private static DongleVideoService instance = null;
    /**
     * Built without a Looper argument, so it is tied to the thread that creates the service, the
     * main thread; runnables posted here run in order with the intent handlers.
     */
    private final Handler mHandler = new Handler();

    /**
     * Target device, set by handleActionStartPlayer and cleared by closeConnections; non-null
     * means a connection is wanted, even while sockets are down.
     */
    private BettercastIPDongle mDongle = null;
    /**
     * mEventSource receives events and mDongleConn sends requests; the start task sets them as a
     * pair, and closeConnectionsSilently closes and nulls both.
     */
    private BettercastEventSource mEventSource = null;
    private BettercastConnection mDongleConn = null;

    /**
     * mLbcIntent accumulates the latest state, position and error and is rebroadcast after each
     * change, which lets getLastState copy it; mVolIntent does the same for volume.
     */
    private Intent mLbcIntent;
    private Intent mVolIntent;
    private LocalBroadcastManager mLbcm;

    /**
     * Non-null only while a video notification exists; every teardown path cancels the
     * notification and nulls this builder together.
     */
    private Notification.Builder mNotifBuilder;
    private NotificationManager mNotifMan;

    /**
     * mPendingPlayIntent holds a play request that arrived while connecting and is replayed once
     * the player starts; mPendingMetadata holds metadata JSON until the device acknowledges the
     * open.
     */
    private Intent mPendingPlayIntent = null;
    private JSONObject mPendingMetadata = null;

    /**
     * True from handleActionStartPlayer until the websocket-connecting task finishes or is
     * cancelled; it blocks a second start and simple commands during that window.
     */
    private boolean mStarting = false;

    /**
     * Shared between main-thread callbacks and the background wait loop in startPlayerThread;
     * writes that must wake that loop are done under synchronized(this) followed by notifyAll.
     */
    private boolean mSessionStolen;
    private boolean mPlayerLoaded;

    /**
     * mOpenStarted becomes true when the device accepts an open or a position event shows media
     * already playing; it gates end events and where metadata updates go. mOpenSequence is the
     * UUID of the pending open request.
     */
    private boolean mOpenStarted = false;
    private String mOpenSequence;
    private Uri mUri;

    /**
     * mStatusSequence is the UUID of the unanswered status request, or null;
     * mFirstTempNetworkErrorNs is 0 when no run of network errors is in progress.
     */
    private String mStatusSequence;
    private long mFirstTempNetworkErrorNs;

    /**
     * mSessionId is a fresh random id per start, compared with startSession events;
     * mStartPlayerTask is whichever connecting task is running, or null, and prevents overlapping
     * connection attempts.
     */
    private String mSessionId;
    private AsyncTask<Void, ?, ?> mStartPlayerTask = null;

    /**
     * System.nanoTime of the last broadcast position, or 0 since the last start; used to
     * extrapolate positions and to decide on reconnecting.
     */
    private long mLastPositionEventNs;
    private MediaIdentifier mMediaIdentifier;

    /**
     * The latest startId, passed to stopSelf(int) so that the service stops only if no newer start
     * request has arrived since.
     */
    private int mAndroidServiceStartId;

    /**
     * Packs a play request into an ACTION_PLAY intent; optional values are only added when
     * present, so handleIntent later reads null or 0 for them. Metadata is always added, even when
     * null.
     */
    public static void startActionPlay(Context context, String uri, VideoMetadata metadata, String subtitleUrl, PendingIntent contentIntent, String drmData, int callbackTypes, String callbackUrl, String statsUrl, MediaIdentifier mediaId) {
        Log.d(TAG, "startActionPlay " + uri);
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_PLAY);
        intent.setData(Uri.parse(uri));
        intent.putExtra(EXTRA_METADATA, metadata);
        // An empty subtitle URL is treated the same as none.
        if (subtitleUrl != null && !subtitleUrl.isEmpty()) {
            intent.putExtra(EXTRA_SUBTITLE_URL, subtitleUrl);
        }
        // Callback types without a URL are rejected here, before any intent is sent; a URL without
        // types is silently not passed on.
        if (callbackTypes != 0) {
            if (callbackUrl == null) {
                throw new IllegalArgumentException("Callback types specified without URL");
            }
            intent.putExtra(EXTRA_CALLBACK_TYPES, callbackTypes);
            intent.putExtra(EXTRA_CALLBACK_URL, callbackUrl);
        }
        if (statsUrl != null) {
            intent.putExtra(EXTRA_STATS_URL, statsUrl);
        }
        if (contentIntent != null) {
            intent.putExtra(EXTRA_CONTENT_INTENT, contentIntent);
        }
        if (drmData != null) {
            intent.putExtra(EXTRA_DRM_DATA, drmData);
        }
        if (mediaId != null) {
            intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        }
        // startService delivers the intent to onStartCommand, creating the service first if it is
        // not running.
        context.startService(intent);
    }

    /**
     * Sends new metadata for the current or pending video; handleIntent decides whether it goes to
     * the pending play intent, into mPendingMetadata, or straight to the device.
     */
    public static void startActionUpdateMetadata(Context context, VideoMetadata metadata, MediaIdentifier mediaId) {
        Log.d(TAG, "startActionUpdateMetadata");
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_UPDATE_METADATA);
        intent.putExtra(EXTRA_METADATA, metadata);
        if (mediaId != null) {
            intent.putExtra(EXTRA_MEDIA_ID, mediaId);
        }
        context.startService(intent);
    }

    public static void startActionPause(Context context) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_PAUSE);
        context.startService(intent);
    }

    public static void startActionUnpause(Context context) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_UNPAUSE);
        context.startService(intent);
    }

    /**
     * position is in milliseconds and is sent unchanged as the seek command's position field.
     */
    public static void startActionSeek(Context context, long position) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_SEEK);
        intent.putExtra(EXTRA_POSITION_MS, position);
        context.startService(intent);
    }

    public static void startActionSetVolume(Context context, int level) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_SET_VOLUME);
        intent.putExtra(EXTRA_LEVEL, level);
        context.startService(intent);
    }

    /**
     * b is the desired mute flag, sent as the mute command's parameter.
     */
    public static void startActionSetMute(Context context, boolean b) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_SET_MUTE);
        intent.putExtra(EXTRA_MUTED, b);
        context.startService(intent);
    }

    /**
     * Starts a connection to the given device; the dongle travels as a Parcelable extra and is
     * read back with getParcelableExtra.
     */
    public static void startActionStartPlayer(Context context, BettercastIPDongle dongle) {
        Log.d(TAG, "startActionStartPlayer "+dongle);
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_START_PLAYER);
        intent.putExtra(EXTRA_DONGLE, dongle);
        context.startService(intent);
    }

    public static void startActionDisconnect(Context context) {
        Log.d(TAG, "startActionDisconnect");
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    /**
     * Sends a getVolume command; the device's answer is not matched to this request by a sequence
     * id.
     */
    public static void startActionGetVolume(Context context) {
        Intent intent = new Intent(context, DongleVideoService.class);
        intent.setAction(ACTION_GET_VOLUME);
        context.startService(intent);
    }

    /**
     * Returns a copy of the last broadcast state, or null when the service is not running. While
     * playing, the position is moved forward by the time since the last position event and capped
     * at the duration. Example: position 60000, duration 90000, event 5 s ago gives 65000; 40 s
     * ago would give 100000, capped to 90000.
     */
    public static Intent getLastState() {
        if (instance == null) return null;
        Intent b = new Intent(instance.mLbcIntent);
        if (b.getIntExtra(EXTRA_STATE, 0) == STATE_PLAYING) {
            long duration = b.getLongExtra(EXTRA_DURATION_MS, 0);
            long position = b.getLongExtra(EXTRA_POSITION_MS, 0);
            // Elapsed nanoseconds divided by 1,000,000 to get milliseconds.
            position += (System.nanoTime() - instance.mLastPositionEventNs)/1000000L;
            if (position > duration) position = duration;
            b.putExtra(EXTRA_POSITION_MS, position);
        }
        return b;
    }

    /**
     * Returns 0 (STATE_DISCONNECTED) when there is no running service.
     */
    public static int getLastIntState() {
        if (instance != null) {
            return instance.mLbcIntent.getIntExtra(EXTRA_STATE, 0);
        } else {
            return 0;
        }
    }

    /**
     * Media currently reported by the device through position events, or null when none or when
     * the service is not running.
     */
    public static MediaIdentifier getCurrentMediaId() {
        if (instance == null) return null;
        return instance.mMediaIdentifier;
    }
    @Override
    public void onCreate() {
        mNotifMan = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mLbcm = LocalBroadcastManager.getInstance(this);
        mLbcIntent = new Intent(STATE_CHANGED_ACTION);
        mVolIntent = new Intent(VOLUME_CHANGED_ACTION);
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Cleared first so static getters stop reading this dying instance.
        instance = null;

        if (mNotifBuilder != null) {
            mNotifMan.cancel(NOTIFY_ID_VIDEO);
            mNotifBuilder = null;
        }
        // cancel(true) interrupts the worker thread, which surfaces as InterruptedException in the
        // connect and wait code.
        if (mStartPlayerTask != null) {
            mStartPlayerTask.cancel(true);
        }
        // Closes both websockets and broadcasts STATE_DISCONNECTED so listeners do not keep a
        // stale state.
        closeConnections();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept for the stopSelf calls made by later handlers and async completions.
        mAndroidServiceStartId = startId;
        if (intent == null && mDongle != null) {
            Log.d(TAG, "onStartCommand called with null intent, but we have a dongle");
        } else if ((mDongle != null
                || (intent != null && ACTION_START_PLAYER.equals(intent.getAction())) // keep going if we're about to receive an action to start the player
                ) || !handleRestart()) {
            if (intent != null) {
                handleIntent(intent);
            }
        }

        // START_STICKY makes the system recreate the service after its process is killed and call
        // this with a null intent, which leads to handleRestart.
        return START_STICKY;
    }

    /**
     * Dispatches on the intent action; every branch runs on the main thread and hands network work
     * to an AsyncTask.
     */
    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            // Stored first so handleActionPlay can leave it pending while still connecting;
            // handleActionPlay clears it when it goes ahead. Older pending metadata is dropped
            // because it belonged to the earlier media.
            mPendingPlayIntent = intent;
            if (mPendingMetadata != null) {
                Log.d(TAG, "clearing pending metadata: "+mPendingMetadata);
                mPendingMetadata = null;
            }
            handleActionPlay(intent.getData(),
                    (VideoMetadata) intent.getSerializableExtra(EXTRA_METADATA),
                    intent.getStringExtra(EXTRA_SUBTITLE_URL),
                    (PendingIntent) intent.getParcelableExtra(EXTRA_CONTENT_INTENT),
                    intent.getStringExtra(EXTRA_DRM_DATA),
                    intent.getIntExtra(EXTRA_CALLBACK_TYPES, 0),
                    intent.getStringExtra(EXTRA_CALLBACK_URL),
                    intent.getStringExtra(EXTRA_STATS_URL),
                    (MediaIdentifier) intent.getSerializableExtra(EXTRA_MEDIA_ID));
        } else if (ACTION_UPDATE_METADATA.equals(action)) {
            // The metadata is converted to JSON up front, since it may be sent now or only after
            // the open reply.
            VideoMetadata metadata = (VideoMetadata) intent.getSerializableExtra(EXTRA_METADATA);
            MediaIdentifier mediaId = (MediaIdentifier) intent.getSerializableExtra(EXTRA_MEDIA_ID);
            final JSONObject params = new JSONObject();
            try {
                addMetadataToJSON(metadata, params);
                if (mediaId != null) {
                    params.put("mediaId", mediaId.toString());
                }
            } catch (JSONException e) {
                // JSON errors are turned into an unchecked exception instead of being handled
                // here.
                throw new RuntimeException(e);
            }
            // A play still waiting for the connection gets the new metadata in its extra, so the
            // replayed play sends it; an open that has not been acknowledged keeps it as JSON
            // until the ok reply; otherwise it goes straight to the device.
            if (mPendingPlayIntent != null) {
                Log.v(TAG, "Storing new metadata into pending play intent");
                mPendingPlayIntent.putExtra(EXTRA_METADATA, metadata);
            } else if (!mOpenStarted) {
                Log.v(TAG, "Storing new metadata into pending metadata");
                mPendingMetadata = params;
            } else {
                handleActionSimpleCmd("updateMetadata", params);
                mPendingMetadata = null;
            }

            // The notification title is refreshed only if a notification exists; it reuses the
            // same title format as createNotification.
            if ((mDongle != null) && (mNotifBuilder != null)) {
                mNotifBuilder.setContentTitle(getString(R.string.tv_stick_notif_title, mDongle.getFriendlyName(), metadata.mTitle));
                updateNotification();
            }
        } else if (ACTION_PAUSE.equals(action)) {
            // Pause and unpause map to the page's pause and play commands with no parameters.
            handleActionSimpleCmd("pause", null);
        } else if (ACTION_UNPAUSE.equals(action)) {
            handleActionSimpleCmd("play", null);
        } else if (ACTION_SEEK.equals(action)) {
            // Default 0 when the extra is missing, so a seek without a position goes to the start.
            final JSONObject params = new JSONObject();
            try {
                params.put("position", intent.getLongExtra(EXTRA_POSITION_MS, 0));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            handleActionSimpleCmd("seek", params);
        } else if (ACTION_SET_VOLUME.equals(action)) {
            final JSONObject params = new JSONObject();
            try {
                params.put("volume", intent.getIntExtra(EXTRA_LEVEL, 0));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            handleActionSimpleCmd("setVolume", params);
        } else if (ACTION_SET_MUTE.equals(action)) {
            final JSONObject params = new JSONObject();
            try {
                params.put("mute", intent.getBooleanExtra(EXTRA_MUTED, false));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            handleActionSimpleCmd("mute", params);
        } else if (ACTION_START_PLAYER.equals(action)) {
            // The dongle comes from the intent; handleActionStartPlayer calls equals on it.
            handleActionStartPlayer((BettercastIPDongle) intent.getParcelableExtra(EXTRA_DONGLE));
        } else if (ACTION_DISCONNECT.equals(action)) {
            handleActionDisconnect();
        } else if (ACTION_GET_VOLUME.equals(action)) {
            // An empty JSON object rather than null is sent as the getVolume parameters.
            handleActionSimpleCmd("getVolume", new JSONObject());
        } else {
            Log.w(TAG, "unknown action " + action);
        }
    }

    /**
     * Returns true when it stopped the service. The dongle read here is the one saved by a
     * successful start; finding one starts a reconnect exactly as an explicit start request would.
     */
    private boolean handleRestart() {
        final boolean serviceStopped;
        final BettercastIPDongle dongle = TvStickMisc.getConnectedDongle(this);
        if (dongle != null) {
            Log.d(TAG, "Reconnecting to dongle "+dongle+" after process restart");
            handleActionStartPlayer(dongle);
            serviceStopped = false;
        } else {
            Log.d(TAG, "Process restart, but no dongle in SharedPreferences-- stopping service");
            stopSelf(mAndroidServiceStartId);
            serviceStopped = true;
        }
        return serviceStopped;
    }

    /**
     * Reposts the builder's current content under the fixed id, replacing what is shown; callers
     * change the builder first and then call this.
     */
    private void updateNotification() {
        mNotifMan.notify(NOTIFY_ID_VIDEO, mNotifBuilder.getNotification());
    }
    /**
     * Fires after EVENT_TIMEOUT_MS without events and runs a status check that includes the DIAL
     * app check.
     */
    private final Runnable mEventsTimeoutRunnable = () -> requestStatus(false);

    /**
     * Always removes the pending timer first so at most one is queued, and reschedules only while
     * a command connection exists, so polling stops after teardown.
     */
    private void resetEventsTimeout() {
        mHandler.removeCallbacks(mEventsTimeoutRunnable);
        if (mDongleConn != null) {
            mHandler.postDelayed(mEventsTimeoutRunnable, EVENT_TIMEOUT_MS);
        }
    }

    /**
     * With justConnected (after a successful start) it only sends a status request. On a timeout
     * it first checks for a long silence, then reposts itself, and also checks the DIAL app before
     * asking. Example: a status request is still unanswered and the last position was 61 s ago,
     * which is over 60 s, so the websockets are reconnected instead.
     */
    private void requestStatus(boolean justConnected) {
        if ((mDongle == null) || (mDongleConn == null)) return;

        if (justConnected) {
            Log.d(TAG, "Checking current media");
        } else {
            if ((mStatusSequence != null)) {
                long now = System.nanoTime();
                // mLastPositionEventNs of 0 means no position since the last start, so this never
                // triggers reconnection before media has been seen.
                if((mLastPositionEventNs != 0) && (now - mLastPositionEventNs > NO_STATUS_RECONNECT_TIMEOUT_NS)) {
                    Log.d(TAG, "No status replies for "+((now-mLastPositionEventNs)/1000000L)
                            +" ms; reconnecting");
                    startPlayerSilently();
                    return;
                }
                Log.d(TAG, "No reply to status; asking again for status");
            } else {
                Log.d(TAG, "No events for some time, asking for status...");
            }
            // Reposted on each timeout, so polls repeat every EVENT_TIMEOUT_MS until an event
            // resets the timer or teardown removes it.
            mHandler.postDelayed(mEventsTimeoutRunnable, EVENT_TIMEOUT_MS);
        }
        // Captured so the background thread uses the connection and device current at this call,
        // even if the fields change before it runs.
        final BettercastConnection dongleConn = mDongleConn;
        final BettercastIPDongle dongle = mDongle;
        // A fresh UUID replaces any older one, so a late reply to an earlier status request no
        // longer matches in onBettercastPlayerCommandReply.
        final String statusSequence = UUID.randomUUID().toString();
        mStatusSequence = statusSequence;
        new AsyncTask<Void, Void, RequestStatus>() {
            @Override
            protected RequestStatus doInBackground(Void... unused) {
                // A null result from isDialAppRunning is taken as the app having exited, which
                // later stops the service; an IOException counts as a temporary network error
                // instead.
                if (!justConnected) {
                    try {
                        if (dongle.isDialAppRunning(DIAL_APP_NAME, 10000, TvStickMisc.getKeyStore(DongleVideoService.this)) == null) {
                            Log.i(TAG, "DIAL app is no longer running");
                            return RequestStatus.APP_NOT_RUNNING;
                        }
                    } catch (IOException e) {
                        Log.w(TAG, "requesting DIAL status", e);
                        return RequestStatus.DIAL_NETWORK_ERROR;
                    }
                }
                try {
                    // The reply comes back asynchronously through the events websocket tagged with
                    // statusSequence; this only sends the request.
                    dongleConn.sendRequestToPage("status", null, statusSequence);
                } catch (IOException|JSONException e) {
                    Log.w(TAG, "requesting status", e);
                    return RequestStatus.WEBSOCKET_NETWORK_ERROR;
                }
                return RequestStatus.OK;
            }

            @Override
            protected void onPostExecute(RequestStatus result) {
                // OK takes no action here; the reply or its absence is handled by the
                // command-reply callback and the repeating timer.
                switch (result) {
                    case DIAL_NETWORK_ERROR:
                    case WEBSOCKET_NETWORK_ERROR:
                        handleTempNetworkError(result);
                        break;
                    case APP_NOT_RUNNING:
                        handlePlayerStopped();
                        break;
                }
            }
        }.execute();
    }

    /**
     * While the device is still connecting, returns and leaves mPendingPlayIntent set so the start
     * task replays it. Otherwise it clears the pending play, shows a notification, broadcasts
     * STATE_OPENING, builds the open parameters, starts a 30 s open timeout and sends open in the
     * background. With no dongle at all the service stops.
     */
    private void handleActionPlay(Uri uri, VideoMetadata metadata, String subtitleUrl, PendingIntent contentIntent, String drmData, int callbackTypes, String callbackUrl, String statsUrl, MediaIdentifier mediaId) {
        if ((mDongle != null) && (!mPlayerLoaded || (mDongleConn == null))) {
            Log.d(TAG, "handleActionPlay: still connecting to dongle; keeping request pending");
            return;
        }
        mPendingPlayIntent = null;

        final BettercastConnection dongleConn = mDongleConn;
        if (mDongle == null) {
            Log.w(TAG, "handleActionPlay: no dongle");
            stopSelf(mAndroidServiceStartId);
        } else {
            mUri = uri;

            // Reset so end events are ignored and a position event can still take over until the
            // device answers this open.
            mOpenStarted = false;
            // Uses metadata.mTitle and the dongle's friendly name, so metadata must be non-null
            // here.
            createNotification(metadata.mTitle, contentIntent);
            updateNotification();

            try {
                // Any error from the previous video is removed so receivers see a clean opening
                // state.
                mLbcIntent.putExtra(EXTRA_STATE, STATE_OPENING);
                mLbcIntent.removeExtra(EXTRA_PLAYBACK_ERROR);
                mLbcIntent.setPackage(getPackageName());
                mLbcm.sendBroadcast(mLbcIntent);

                final String url = mUri.toString();
                Log.d(TAG, "Starting video " + url);

                final JSONObject innerParams = new JSONObject();
                innerParams.put("url", url);
                if (drmData != null) {
                    final JSONObject drmParams = new JSONObject();
                    drmParams.put("customdata", drmData);
                    innerParams.put("drmdata", drmParams);
                }
                // Each enabled callback type gets its own URL made by appending a suffix; for
                // example a callbackUrl U becomes U&z=markers and U&z=blackout.
                if ((callbackTypes & CBTYPE_MARKERS) != 0) {
                    innerParams.put("stopMarkerUrl", callbackUrl + "&z=markers");
                    Log.d(TAG, "adding stopMarkerUrl " + callbackUrl + "&z=markers");
                }
                if ((callbackTypes & CBTYPE_BLACKOUT) != 0) {
                    innerParams.put("blackoutUrl", callbackUrl + "&z=blackout");
                    Log.d(TAG, "adding blackoutUrl " + callbackUrl + "&z=blackout");
                }
                if (statsUrl != null) {
                    innerParams.put("statsUrl", statsUrl);
                }
                if (subtitleUrl != null) {
                    innerParams.put("subtitleUrl", subtitleUrl);
                }
                innerParams.put("mediaId", mediaId);
                addMetadataToJSON(metadata, innerParams);

                // The open reply is recognised by this sequence id in
                // onBettercastPlayerCommandReply.
                final String openSequence = UUID.randomUUID().toString();
                mOpenSequence = openSequence;
                Log.i(TAG, "open sequence = "+openSequence);

                // Cancelled by an ok reply or a position takeover; if it fires first while
                // connected, the whole connection is torn down.
                mHandler.postDelayed(mOpenTimeoutRunnable, 30000L);

                new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... unused) {
                        try {
                            dongleConn.sendRequestToPage("open", innerParams, openSequence);
                            Log.i("params", innerParams.toString());
                            return true;
                        } catch (IOException e) {
                            Log.w(TAG, "sendRequestToPage open", e);
                        } catch (JSONException e) {
                            Log.w(TAG, "sendRequestToPage open", e);
                        }
                        return false;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            Log.v(TAG, "open request received by dongle");
                        } else {
                            Log.v(TAG, "open failed");
                            // A failure to even send the open tears down the connection and stops
                            // the service.
                            handlePlayerStopped();
                        }
                    }
                }.execute();
            } catch (JSONException e) {
                // JSON errors while building the request are only logged; the notification and
                // opening broadcast already made are left in place.
                Log.d(TAG, "handleActionPlay json error", e);
            }
        }
    }

    /**
     * Copies display metadata into params. Genre is left out when null or empty, and put with a
     * null value leaves that key out. Live items always get a live object, filled only when
     * nowStart is positive and nowEnd is not before it; for example start 100 and end 50 gives an
     * empty live object.
     */
    private static void addMetadataToJSON(VideoMetadata metadata, final JSONObject params) throws JSONException {
        params.put("title", metadata.mTitle);
        params.put("owner", metadata.mOwner);
        if ((metadata.mGenre != null) && (!metadata.mGenre.equals(""))) {
            params.put("genre", metadata.mGenre);
        }
        params.put("thumbnail", metadata.mThumbnail);
        params.put("poster", metadata.mPoster);
        if (metadata.mIsLive) {
            JSONObject liveInfo = new JSONObject();
            if ((metadata.mLiveNowStart > 0) && (metadata.mLiveNowEnd >= metadata.mLiveNowStart)) {
                liveInfo.put("nowStartString", metadata.mLiveNowStartString);
                liveInfo.put("nowEndString", metadata.mLiveNowEndString);
                liveInfo.put("nowStart", metadata.mLiveNowStart);
                liveInfo.put("nowEnd", metadata.mLiveNowEnd);
            }
            params.put("live", liveInfo);
        }
    }

    /**
     * Commands are dropped while connecting: during websocket setup (mStarting), or when no
     * connection exists yet but a task runs. During the second phase mDongleConn is already set,
     * so commands are sent while the DIAL app starts. With no connection and no task, the service
     * stops.
     */
    private void handleActionSimpleCmd(final String cmd, final JSONObject params) {
        if (mStarting || ((mDongleConn == null) && (mStartPlayerTask != null))) {
            Log.w(TAG, "handleActionSimpleCmd: still connecting to dongle");
            return;
        }

        final BettercastConnection dongleConn = mDongleConn;
        if (dongleConn == null) {
            Log.w(TAG, "handleActionSimpleCmd: no dongle");
            stopSelf(mAndroidServiceStartId);
        } else {
            Log.v(TAG, "handleActionSimpleCmd "+cmd+" to "+mDongle);
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... unused) {
                    try {
                        // A null sequence means the reply cannot be matched; the command is
                        // fire-and-forget and a send failure is only logged.
                        dongleConn.sendRequestToPage(cmd, params, null);
                        return true;
                    } catch (IOException e) {
                        Log.w(TAG, "sendRequestToPage "+cmd, e);
                    } catch (JSONException e) {
                        Log.w(TAG, "sendRequestToPage "+cmd, e);
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        Log.v(TAG, cmd+" request received by dongle");
                    } else {
                        Log.v(TAG, cmd+" failed");
                    }
                }
            }.execute();
        }
    }

    private void handleActionDisconnect() {
        // A disconnect always cancels a queued play.
        mPendingPlayIntent = null;

        // While connecting, cancelling the running task lets its onCancelled clean up instead of
        // sending quit over a half-built session.
        if ((mDongle != null) && (!mPlayerLoaded || (mDongleConn == null))) {
            if (mStartPlayerTask != null) {
                Log.d(TAG, "handleActionDisconnect: aborting connection process");
                mStartPlayerTask.cancel(true);
            } else {
                Log.e(TAG, "handleActionDisconnect: have dongle, but no AsyncTask");
            }
            return;
        }

        final BettercastConnection dongleConn = mDongleConn;
        if (mDongle == null) {
            Log.d(TAG, "handleActionDisconnect: no dongle");
            stopSelf(mAndroidServiceStartId);
        } else {
            Log.v(TAG, "handleActionDisconnect " + mDongle);
            // Sequences and timers are cleared before quit so late replies and timeouts do not act
            // during teardown.
            mOpenSequence = null;
            mStatusSequence = null;
            mHandler.removeCallbacks(mOpenTimeoutRunnable);
            mHandler.removeCallbacks(mEventsTimeoutRunnable);
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... unused) {
                    try {
                        dongleConn.sendRequestToPage("quit", null, null);
                        return true;
                    } catch (IOException e) {
                        Log.w(TAG, "sendRequestToPage quit", e);
                    } catch (JSONException e) {
                        Log.w(TAG, "sendRequestToPage quit", e);
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        Log.v(TAG, "quit request received by dongle");
                    } else {
                        Log.v(TAG, "quit failed");
                    }

                    // The service tears down whether or not the quit was delivered.
                    handlePlayerStopped();
                }
            }.execute();
        }
    }

    private void handleActionStartPlayer(BettercastIPDongle dongle) {
        // A repeated start for the same device is ignored while starting or once both sockets
        // exist; a start for another device is ignored while the first is still starting; any
        // other start drops the current connection and begins a new one.
        if (dongle.equals(mDongle) && (mStarting || ((mEventSource != null) && (mDongleConn != null)))) {
            Log.d(TAG, "Ignoring duplicate start player on " + dongle);
            return;
        } else if (mStarting) {
            Log.w(TAG, "Ignoring start player on " + dongle + " -- still connecting to " + mDongle);
            return;
        }

        // Set before any await so a start arriving meanwhile is rejected.
        mStarting = true;

        mPendingPlayIntent = null;

        // Closes old sockets and broadcasts STATE_DISCONNECTED, which also clears mDongle before
        // it is set again below.
        closeConnections();
        // The saved device is cleared until this start succeeds, so a process restart in between
        // does not reconnect to it.
        TvStickMisc.setConnectedDongle(this, null);

        mDongle = dongle;

        // Session flags restart for the new device; the wait loop in startPlayerThread depends on
        // both being false at this point.
        mPlayerLoaded = false;
        mSessionStolen = false;
        mFirstTempNetworkErrorNs = 0;
        mLastPositionEventNs = 0;

        mLbcIntent.putExtra(EXTRA_DONGLE, dongle);
        mLbcIntent.putExtra(EXTRA_STATE, STATE_CONNECTING);
        mLbcIntent.setPackage(getPackageName());
        // Broadcasts STATE_CONNECTING with the new dongle before any network work begins.
        mLbcm.sendBroadcast(mLbcIntent);
        Log.d(TAG, "connecting to " + dongle);

        startPlayerSilently();
    }

    /**
     * Connects without broadcasting, for both first starts and reconnects. It keeps mDongle,
     * closes old sockets and runs two tasks in sequence: the first opens the websockets, the
     * second starts the session. On success it saves the dongle, broadcasts STATE_CONNECTED and
     * replays a pending play or checks status; any failure tears everything down.
     */
    private void startPlayerSilently() {
        final BettercastIPDongle dongle = mDongle;
        if (dongle == null) {
            Log.w(TAG, "startPlayerSilently dongle is null");
            return;
        }

        // Only one connection attempt runs at a time; further calls, such as repeated reconnects
        // from polling, are dropped.
        if (mStartPlayerTask != null) {
            Log.i(TAG, "startPlayerSilently previous attempt still in progress");
            return;
        }
        closeConnectionsSilently();
        mStartPlayerTask = new AsyncTask<Void, Void, Pair<BettercastEventSource, BettercastConnection>>() {
            @Override
            protected Pair<BettercastEventSource, BettercastConnection> doInBackground(Void... unused) {
                return createConnectionsThread(dongle);
            }

            @Override
            protected void onCancelled(Pair<BettercastEventSource, BettercastConnection> result) {
                // Adopting a pair that was created before the cancel lets handlePlayerStopped
                // close those sockets instead of leaving them open.
                mStarting = false;
                mStartPlayerTask = null;
                if (result != null) {
                    mEventSource = result.first;
                    mDongleConn = result.second;
                }
                Log.d(TAG, "start player aborted while connecting websockets");
                handlePlayerStopped();
            }

            @Override
            protected void onPostExecute(Pair<BettercastEventSource, BettercastConnection> result) {
                mStarting = false;
                mStartPlayerTask = null;
                if (result == null) {
                    handlePlayerStopped();
                } else {
                    mEventSource = result.first;
                    mDongleConn = result.second;
                    // The second task replaces the first in mStartPlayerTask, so the connection
                    // still counts as in progress until it ends.
                    mStartPlayerTask = new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... unused) {
                            return startPlayerThread(dongle, result.second);
                        }

                        @Override
                        protected void onCancelled(Boolean result) {
                            // A session that had already started gets a quit through
                            // handleActionDisconnect; otherwise it is simply torn down.
                            mStartPlayerTask = null;
                            Log.d(TAG, "start player aborted while starting player");
                            if (result) {
                                handleActionDisconnect();
                            } else {
                                handlePlayerStopped();
                            }
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            mStartPlayerTask = null;
                            if (!result) {
                                handlePlayerStopped();
                            } else {
                                Log.v(TAG, "start player ok");

                                // Saved so that handleRestart can reconnect to this device after a
                                // process restart.
                                TvStickMisc.setConnectedDongle(DongleVideoService.this, dongle);

                                // A fresh intent is broadcast here, so the stored mLbcIntent, and
                                // with it getLastState, keeps its previous state value.
                                Intent stateChangedIntent = new Intent(STATE_CHANGED_ACTION);
                                stateChangedIntent.putExtra(EXTRA_DONGLE, dongle);
                                stateChangedIntent.putExtra(EXTRA_STATE, STATE_CONNECTED);
                                mLbcm.sendBroadcast(stateChangedIntent);

                                // Cleared before replaying because handleIntent stores the play
                                // again and handleActionPlay clears it once it proceeds, now that
                                // the player is loaded and a connection exists.
                                if (mPendingPlayIntent != null) {
                                    Log.v(TAG, "handling pending play intent");
                                    final Intent intent = mPendingPlayIntent;
                                    mPendingPlayIntent = null;

                                    handleIntent(intent);
                                } else {
                                    // Without a pending play, the status reply shows whether media
                                    // is already playing, and a position event may then take over
                                    // that session.
                                    requestStatus(true);
                                }
                            }
                        }
                    };
                    mStartPlayerTask.execute();
                }
            }
        };

        mStartPlayerTask.execute();
    }

    /**
     * Runs on a background thread. The events socket is opened and fully connected before the
     * command connection, so no events are missed. If the second step fails the event source is
     * closed and the error rethrown. I/O errors and interrupts return null, which the caller
     * treats as failure.
     */
    private Pair<BettercastEventSource,BettercastConnection> createConnectionsThread(BettercastIPDongle dongle) {
        try {
            final KeyStore ks = TvStickMisc.getKeyStore(this);
            // this is passed as the listener, so events arrive through onBettercastEvent.
            BettercastEventSource es = dongle.connectEvents(ks, TvStickMisc.getWebSocketClient(this),
                    this);
            Pair<BettercastEventSource, BettercastConnection> pair;
            try {
                es.waitUntilConnected();
                BettercastConnection c = dongle.connect(ks, TvStickMisc.getWebSocketClient(this));
                pair = Pair.create(es, c);
            } catch (Throwable e) {
                // the event source is only kept when both connections succeed
                if (es != null) {
                    es.close();
                }
                throw e;
            }
            return pair;
        } catch (IOException e) {
            Log.d(TAG, "startPlayer i/o error", e);
        } catch (InterruptedException e) {
            Log.d(TAG, "startPlayer interrupted");
        }
        return null;
    }

    /**
     * Closes and nulls both sockets, ignoring close errors; mDongle, the timers and the broadcasts
     * are left alone, which is what a reconnect needs.
     */
    private void closeConnectionsSilently() {
        if (mDongleConn != null) {
            try {
                mDongleConn.close();
            } catch (IOException e) {
            }
            mDongleConn = null;
        }

        if (mEventSource != null) {
            try {
                mEventSource.close();
            } catch (IOException e) {
            }
            mEventSource = null;
        }
    }

    /**
     * Full teardown: sockets, device and both timers, then a STATE_DISCONNECTED broadcast with
     * position, duration, dongle and error removed.
     */
    private void closeConnections() {
        closeConnectionsSilently();

        mDongle = null;

        mHandler.removeCallbacks(mEventsTimeoutRunnable);
        mHandler.removeCallbacks(mOpenTimeoutRunnable);

        mLbcIntent.removeExtra(EXTRA_DONGLE);
        mLbcIntent.setPackage(getPackageName());
        mLbcIntent.putExtra(EXTRA_STATE, STATE_DISCONNECTED);
        mLbcIntent.removeExtra(EXTRA_POSITION_MS);
        mLbcIntent.removeExtra(EXTRA_DURATION_MS);
        mLbcIntent.removeExtra(EXTRA_PLAYBACK_ERROR);
        mLbcm.sendBroadcast(mLbcIntent);
    }

    /**
     * Runs on a background thread. It sends startSession with a fresh id, then reuses a running
     * DIAL app (marking the player loaded) or launches it, and waits on this object's monitor
     * until playerLoaded, a stolen session or OPEN_HTML_TIMEOUT. It returns false on any I/O,
     * interrupt or JSON error.
     */
    private boolean startPlayerThread(BettercastIPDongle dongle, BettercastConnection dongleConn) {
        boolean success = false;
        try {
            mSessionId = UUID.randomUUID().toString();
            final JSONObject objectSessionId= new JSONObject();
            objectSessionId.put("sessionId", mSessionId);

            dongleConn.sendMessageToApp("startSession", objectSessionId);
            if (dongle.isDialAppRunning(DIAL_APP_NAME, 10000, TvStickMisc.getKeyStore(this)) != null) {
                mPlayerLoaded = true;
                Log.d(TAG, "previous HTML app instance is still running");
            } else {
                dongle.openDialApp(DIAL_APP_NAME, "", 10000, TvStickMisc.getKeyStore(this));
                Log.d(TAG, "HTML app instance opened");
            }
            synchronized (this) {
                final long start = System.nanoTime();
                // The loop rechecks both flags after each wakeup, since notifyAll from the
                // callbacks or a spurious wakeup can end the wait early.
                while (!mPlayerLoaded && !mSessionStolen) {
                    final long delay = (start + OPEN_HTML_TIMEOUT) - System.nanoTime();

                    if (delay <= 0) {
                        throw new IOException("startPlayer timed out");
                    }

                    // The nanosecond delay is split into milliseconds and a remainder below
                    // 1,000,000, which fits wait's nanos range. Example: 2,500,000,000 ns gives
                    // wait(2500, 0); 1,234,567 ns gives wait(1, 234567).
                    wait(delay / 1000000L, (int) (delay % 1000000L));
                }

                if (mSessionStolen) {
                    throw new IOException("dongle session stolen");
                }
            }
            success = true;
        } catch (IOException e) {
            Log.d(TAG, "startPlayer i/o error", e);
        } catch (InterruptedException e) {
            Log.d(TAG, "startPlayer interrupted");
        } catch (JSONException e) {
            // Reached only if building the sessionId JSON fails; the start is then reported as
            // unsuccessful.
            Log.d(TAG, "startPlayer Session Id creation failed" + mSessionId);
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Ends everything: cancels the notification, forgets sequences, closes sockets with a
     * disconnected broadcast, forgets the saved device and stops with the latest start id. A start
     * request newer than that id keeps the service alive.
     */
    private void handlePlayerStopped() {
        if (mNotifBuilder != null) {
            mNotifMan.cancel(NOTIFY_ID_VIDEO);
            mNotifBuilder = null;
        }

        mOpenSequence = null;
        mStatusSequence = null;

        closeConnections();
        TvStickMisc.setConnectedDongle(this, null);

        stopSelf(mAndroidServiceStartId);
    }

    /**
     * The first error only records when errors began. A later error more than 120 s after that
     * tears down. Within that window a websocket error reconnects, while a DIAL error just waits
     * for the next poll. Any command reply resets the window. Example: first error at 0 s,
     * websocket error at 5 s reconnects, error at 121 s stops.
     */
    private void handleTempNetworkError(RequestStatus status) {
        long now = System.nanoTime();
        if (mFirstTempNetworkErrorNs == 0) {
            mFirstTempNetworkErrorNs = now;
        } else if (now - mFirstTempNetworkErrorNs > TEMP_NETWORK_ERROR_TIMEOUT_NS) {
            Log.i(TAG, "Continuous network errors for " + ((now - mFirstTempNetworkErrorNs)/1000000L)
                    + " ms -- assuming connection is broken");
            handlePlayerStopped();

        } else if (status == RequestStatus.WEBSOCKET_NETWORK_ERROR) {
            Log.i(TAG, "DIAL responds but WebSockets do not -- reconnecting WebSockets");
            startPlayerSilently();
        }
    }

    /**
     * Replaces the builder with an ongoing, indeterminate notification; nothing is shown until
     * updateNotification is called. mDongle must be non-null for the title.
     */
    private void createNotification(String title, PendingIntent contentIntent) {
        mNotifBuilder = new Notification.Builder(this);
        mNotifBuilder.setOngoing(true);
        mNotifBuilder.setSmallIcon(R.drawable.ic_launcher);

        mNotifBuilder.setContentTitle(getString(R.string.tv_stick_notif_title, mDongle.getFriendlyName(), title));
        if (contentIntent != null) {
            mNotifBuilder.setContentIntent(contentIntent);
        }
        mNotifBuilder.setContentText(getString(R.string.tv_stick_notif_starting));
        mNotifBuilder.setProgress(0, 0, true);
    }

    /* Creates an intent for the home page, used as the bottom of the back stack
     * when opening the player details from the notification.
     */
    public static Intent createMainActivityIntent(Context ctx) {
        // The home page class comes from AbstractHomeActivity.getHomePage; NEW_TASK is needed
        // because the intent can be started from outside an activity.
        Intent intent = new Intent(ctx, AbstractHomeActivity.getHomePage());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds a two-activity stack: the home page underneath, then the player details for mediaId.
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras.
     */
    private PendingIntent createPendingIntent(MediaIdentifier mediaId) {
        Intent newIntent = new Intent(this, PlayerDetailsActivity.class);
        newIntent.putExtra("tv.norvator.app.tvstick.extra.MediaIdentifier", mediaId);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivities(this, 0, new Intent[]{createMainActivityIntent(this), newIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onBettercastPlayerLoaded() {
        Log.v(TAG, "accepted playerLoaded");
        synchronized (this) {
            mPlayerLoaded = true;
            notifyAll();
        }
    }

    @Override
    public void onBettercastPlayerPosition(long position, long duration, boolean paused, String mediaIdString) {
        MediaIdentifier newMediaId = MediaIdentifier.parse(mediaIdString);
        if (newMediaId != null) {
            if(!newMediaId.equals(mMediaIdentifier)) {
                mMediaIdentifier = newMediaId;
                Log.d(TAG, "Currently playing: "+mMediaIdentifier.toString());
            }
        } else {
            mMediaIdentifier = null;
        }

        if ((mMediaIdentifier != null) && !mOpenStarted) {
            // Channels get their stats type at once; other media are looked up through
            // TvStickModelContainer, and their notification is built in its callback, then shown
            // on a later position event.
            if (mMediaIdentifier.getType() == MediaIdentifier.Type.CHANNEL) {
                mMediaIdentifier.setStatsType("s");
                createNotification(mMediaIdentifier.getType().toString(), createPendingIntent(mMediaIdentifier));
            } else {
                new TvStickModelContainer(mMediaIdentifier, ExApplication.getDataProvider(),
                        result -> {
                            mMediaIdentifier.setStatsType(result.statsType);
                            createNotification(mMediaIdentifier.getType().toString(), createPendingIntent(mMediaIdentifier));
                        });
            }
            mOpenStarted = true;
            mHandler.removeCallbacks(mOpenTimeoutRunnable);

            Log.i(TAG, "Position event before open reply; taking over session with mediaId: "+mMediaIdentifier);
        }

        // Any position event counts as proof the device is alive, so an outstanding status request
        // is dropped.
        if(mStatusSequence != null) {
            Log.i(TAG, "forgetting pending status command because of position event");
            mStatusSequence = null;
        }

        resetEventsTimeout();

        // Both the notification update and the state broadcast below happen only while a
        // notification exists.
        if (mNotifBuilder != null) {
            String s = getString(paused ? R.string.tv_stick_notif_paused
                            : R.string.tv_stick_notif_playing);

            // Example: duration 5,400,000 ms and position 3,723,000 ms give d_s 5400 and p_s 3723,
            // shown as 01:02:03 / 01:30:00 with the bar at 3723 of 5400.
            if (duration > 0) {
                int d_s = (int) (duration / 1000);
                int p_s = (int) (position / 1000);
                mNotifBuilder.setProgress(d_s, p_s, false);
                mNotifBuilder.setContentText(String.format("%s %02d:%02d:%02d / %02d:%02d:%02d",
                        s, p_s / 3600, (p_s / 60) % 60, p_s % 60, d_s / 3600, (d_s / 60) % 60, d_s % 60));
            } else {
                // A duration of 0 or less shows an indeterminate bar, with the live suffix only
                // when the position is above 0.
                mNotifBuilder.setProgress(0, 0, true);
                mNotifBuilder.setContentText(s + (position > 0 ? (" " + getString(R.string.tv_stick_notif_live)) : ""));
            }

            updateNotification();
            // A zero duration is never broadcast, so the state stays at opening until a real
            // duration arrives.
            if (duration != 0) {
                if (mLbcIntent.getIntExtra(EXTRA_STATE, 0) == STATE_OPENING) {
                    Log.d(TAG, "Dongle started playing");
                }
                mLbcIntent.putExtra(EXTRA_STATE, (paused ? STATE_PAUSED : STATE_PLAYING));
                mLbcIntent.putExtra(EXTRA_POSITION_MS, position);
                mLbcIntent.putExtra(EXTRA_DURATION_MS, duration);
                mLbcIntent.setPackage(getPackageName());
                // Timestamp for getLastState's extrapolation and for the 60 s reconnect check in
                // requestStatus.
                mLastPositionEventNs = System.nanoTime();
                mLbcm.sendBroadcast(mLbcIntent);
            }
        }
    }

    /**
     * Ignored until the open has been acknowledged or taken over. Otherwise it returns to
     * STATE_CONNECTED with the connection kept open: it clears sequences, removes the
     * notification, broadcasts any error reason and stops the silence timer.
     */
    @Override public void onBettercastPlayerEnd(long position, String reason) {
        if (!mOpenStarted) {
            Log.i(TAG, "Ignoring end event before open reply");
            return;
        }
        // An empty reason means playback reached the end.
        Log.d(TAG, "end event" + ("".equals(reason) ? " (finished)" : (": "+reason)));

        mOpenSequence = null;
        mStatusSequence = null;

        if (mNotifBuilder != null) {
            mNotifMan.cancel(NOTIFY_ID_VIDEO);
            mNotifBuilder = null;
        }

        mLbcIntent.putExtra(EXTRA_STATE, STATE_CONNECTED);
        mLbcIntent.removeExtra(EXTRA_POSITION_MS);
        mLbcIntent.removeExtra(EXTRA_DURATION_MS);
        // an empty reason or "stop" is not reported as a playback error
        if ("".equals(reason) || "stop".equals(reason)) {
            mLbcIntent.removeExtra(EXTRA_PLAYBACK_ERROR);
        } else {
            mLbcIntent.putExtra(EXTRA_PLAYBACK_ERROR, reason);
        }
        mLbcIntent.setPackage(getPackageName());
        mLbcm.sendBroadcast(mLbcIntent);
        // No status polls run while idle; the timer restarts on the next ok open reply or position
        // event.
        mHandler.removeCallbacks(mEventsTimeoutRunnable);
    }


    /**
     * Posted 30 s after an open is sent; it tears down only if a command connection still exists
     * when it fires.
     */
    private final Runnable mOpenTimeoutRunnable = () -> {
        if (mDongleConn != null) {
            Log.w(TAG, "play timed out");
            handlePlayerStopped();
        }
    };

    @Override public void onBettercastPlayerPing() {
        // Pings are only answered inside a loaded, unstolen session with a live connection.
        if (!mPlayerLoaded || mSessionStolen) {
            Log.i(TAG, "Ignoring ping event outside session");
            return;
        }

        final BettercastConnection dongleConn = mDongleConn;
        if (dongleConn == null) {
            Log.i(TAG, "No dongle connection when replying ping");
            return;
        }

        Log.v(TAG, "replying to ping event");

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... unused) {
                try {
                    dongleConn.sendRequestToPage("ping", null, null);
                    return true;
                } catch (IOException e) {
                    Log.w(TAG, "error replying to ping", e);
                } catch (JSONException e) {
                    Log.w(TAG, "error replying to ping", e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Failing to answer a ping is taken as a lost connection and tears everything
                // down.
                if (!result) {
                    handlePlayerStopped();
                }
            }
        }.execute();
    }

    /**
     * Forwards the page's log lines; timestamp is read as epoch milliseconds and printed with US
     * formatting.
     */
    @Override public void onBettercastPlayerLog(long timestamp, String message) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
        Log.d("DonglePlayerPage", sdf.format(timestamp)+" "+message);
    }

    @Override public void onBettercastPlayerCommandReply(String sequence, String status, JSONObject reply) {
        // Any reply shows the connection works, which ends a run of temporary network errors.
        if (mFirstTempNetworkErrorNs != 0) {
            long now = System.nanoTime();
            Log.i(TAG, "connection alive again (" + ((now - mFirstTempNetworkErrorNs)/1000000L)+" ms)");
            mFirstTempNetworkErrorNs = 0;
        }

        if (sequence.equals(mOpenSequence)) {
            // On ok the open counts as started: the timeout is cancelled, the silence timer
            // restarts and metadata held back during the open is sent. On another status the
            // sequence is dropped and the notification removed from view.
            if ("ok".equals(status)) {
                mOpenStarted = true;
                mHandler.removeCallbacks(mOpenTimeoutRunnable);
                Log.d(TAG, "Dongle is opening video");
                // mOpenSequence is set only in handleActionPlay, right after createNotification,
                // so the builder is expected to exist here.
                mNotifBuilder.setContentText(getString(R.string.tv_stick_notif_opening));
                updateNotification();
                resetEventsTimeout();
                if(mPendingMetadata != null) {
                    handleActionSimpleCmd("updateMetadata", mPendingMetadata);
                    mPendingMetadata = null;
                }
            } else {
                Log.i(TAG, "open failed with status " + status);
                mOpenSequence = null;
                if (mNotifBuilder != null) {
                    mNotifMan.cancel(NOTIFY_ID_VIDEO);
                }
            }
        } else if (sequence.equals(mStatusSequence)) {
            // Cleared first so a malformed reply does not leave a status request marked as
            // pending.
            mStatusSequence = null;
            try {
                // A missing position or open field, or a missing duration when open, throws
                // JSONException and the reply is only logged; paused defaults to false and mediaId
                // to an empty string.
                long position = reply.getLong("position");
                if (reply.getBoolean("open")) {
                    onBettercastPlayerPosition(position, reply.getLong("duration"), reply.optBoolean("paused"),reply.optString("mediaId"));
                } else {
                    final int prevState = mLbcIntent.getIntExtra(EXTRA_STATE, 0);
                    // A closed player is reported as an end only if the last state showed media
                    // opening or playing; the non-empty reason becomes the playback error.
                    if ((prevState == STATE_OPENING) || (prevState == STATE_PAUSED) || (prevState == STATE_PLAYING)) {
                        onBettercastPlayerEnd(position, "open is false in status reply");
                    } else {
                        Log.i(TAG, "status reply already closed");
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "bad status reply", e);
            }
        }
    }

    @Override
    public void onBettercastStartSession(String sessionId) {
        if ((mSessionId != null) && !mSessionId.equals(sessionId)) {
            Log.d(TAG, "Session stolen in StartSession event old: "+mSessionId+" new: "+sessionId);
            synchronized (this) {
                mSessionStolen = true;
                notifyAll();
            }

            handlePlayerStopped();
        }
    }

    @Override public void onBettercastEventOpen() {
    }

    /**
     * Called by the event source; the work is reposted to mHandler so parsing and every parser
     * callback run in order on the main thread. Events arriving after the command connection is
     * gone are dropped.
     */
    @Override public void onBettercastEvent(final String clazz, final String event, final JSONObject params) {
        mHandler.post(() -> {
            if (mDongleConn != null) {
                BettercastEventParser.parse(clazz, event, params, DongleVideoService.this);
            }
        });
    }

    /**
     * Close and error are only logged; lost connections are found by the silence timer's status
     * polls.
     */
    @Override public void onBettercastEventClose() {
        Log.d(TAG, "events websocket closed");
    }

    @Override public void onBettercastEventError(Exception e) {
        Log.e(TAG, "events websocket error", e);
    }

    @Override
    public void onBettercastVolumeUpdate(final int volume, final int mute) {
        // A mute value of 1 means muted and any other value means not muted; the reused intent
        // keeps the last values for later broadcasts.
        mVolIntent.putExtra(EXTRA_VOLUME, volume);
        mVolIntent.putExtra(EXTRA_MUTE, (mute == 1));
        mVolIntent.setPackage(getPackageName());
        mLbcm.sendBroadcast(mVolIntent);
    }
}
