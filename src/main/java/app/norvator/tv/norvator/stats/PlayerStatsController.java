/*
 * Turns player lifecycle calls into statistics events and runs a QoS session alongside them.
 * onStart stores the media's stats type and id, sends one "play" event under a new session UUID
 * and starts a repeating timer that reports "playing" or "pause". onPause sends "pause" or "play",
 * and onEnd publishes an "end" event, resets the session fields and stops the timer. The shared
 * fields type, id, mUUIDString and mIsPaused feed every event built by getPlayerActionForStats.
 * handleQos restarts the QoS session and sets the connection type and content for each media URL.
 */
package app.norvator.tv.norvator.stats;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.transactions.QoSTransaction;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;
import app.norvator.tv.norvator.stats.qos.PlayerQoSStatsViewManager;
import app.norvator.tv.norvator.stats.qos.QoSAndroidDataProvider;
import app.norvator.tv.norvator.stats.qos.QosDateImpl;

import java.util.UUID;

import javax.inject.Inject;

import nl.wellaria.qualityofservice.IQoSManager;
import nl.wellaria.qualityofservice.QoSManager;
import nl.wellaria.qualityofservice.object.QoSObject;
import nl.wellaria.qualityofservice.object.StateChangeValue;

public class PlayerStatsController {

    /**
     * Interval between periodic status events: 5 * 60 * 1000 = 300000 ms.
     */
    private static final long EVENTS_DELAY = 5 * 60 * 1000L; // 5min


    private final DPi dp;
    private PlayerStatsModel model;
    private PlayerQoSStatsViewManager playerQoSStatsViewManager;

    private boolean mIsPlayerInitialized = false;
    private boolean mIsCounting = false;
    private boolean mIsPaused = false;
    private String mUUIDString;

    private String type;
    private String id;
    private IQoSManager qoSManager;

    /**
     * Counts down EVENTS_DELAY with 1 s ticks that do nothing. Each finish sends a status event
     * and restarts the timer, so it repeats until onEnd cancels it.
     */
    private final CountDownTimer IsPlayingCountdownTimer = new CountDownTimer(EVENTS_DELAY, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Reports "pause" or "playing" according to the last accepted onPause call, under the
            // current session UUID.
            sendStatistics(getPlayerActionForStats(mIsPaused ? "pause" : "playing", mUUIDString));
            IsPlayingCountdownTimer.start();
        }
    };
    private StatisticsManager statisticsManager;

    @Inject
    public PlayerStatsController(DPi dp, PlayerStatsModel activity, StatisticsManager statisticsManager) {
        this.model = activity;
        this.dp = dp;
        this.statisticsManager = statisticsManager;
        initQos();
    }

    private void initQos() {
        // The view manager is created and told the player started once per controller, not once
        // per onStart.
        playerQoSStatsViewManager = new PlayerQoSStatsViewManager(model.getQoSPlayerControls(), new QosDateImpl());
        playerQoSStatsViewManager.onStartPlayer();
        QoSAndroidDataProvider qoSAndroidDataProvider = new QoSAndroidDataProvider(dp);
        QoSTransaction qoSTransaction = new QoSTransaction(dp);

        // The single QoSAndroidDataProvider fills three of the constructor's parameters, and its
        // QoS URL fills a fourth.
        qoSManager = new QoSManager(qoSAndroidDataProvider, qoSAndroidDataProvider, qoSAndroidDataProvider.getQoSUrl(), qoSTransaction, qoSAndroidDataProvider);
        // Community and brand are set whenever userInfo emits, not within this method's own flow.
        dp.userInfo().subscribe(userInfo -> {
            qoSManager.setCommunity(userInfo.getCommunityName());
            qoSManager.setBrandName(userInfo.getBrandName());
        });
    }

    public void onPause(boolean pauseOn, String id) {
        // The call is ignored unless the id matches the one stored by onStart and the model allows
        // stats. pauseOn true sends "pause" and false sends "play".
        if (id.equals(this.id) && model.shouldSendStats()) {
            // mIsPaused also decides what the timer reports next.
            mIsPaused = pauseOn;
            sendStatistics(getPlayerActionForStats(pauseOn ? "pause" : "play", mUUIDString));
            if (qoSManager != null) {
                qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.PAUSED, mIsPaused);
            }
        }
    }

    public void onEnd() {
        // The QoS session is closed whether or not a stats session exists.
        if (qoSManager != null) {
            qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.INIT, false);
            qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.PLAYING, false);
            qoSManager.endSession();
        }

        // The end event and the reset happen only once a "play" event has created a UUID, so a
        // repeated onEnd publishes nothing.
        if (mUUIDString != null) {
            statisticsManager.publishEndEvent(getPlayerActionForStats("end", mUUIDString));
            playerQoSStatsViewManager.onEnd();
            // Clearing the flag and the UUID makes the next onStart send a fresh "play" under a
            // new UUID.
            mIsPlayerInitialized = false;
            mUUIDString = null;
            mIsPaused = false;

            // Clearing mIsCounting after the cancel lets startCounter start the timer again later.
            if (mIsCounting) {
                IsPlayingCountdownTimer.cancel();
                mIsCounting = false;
            }
        }
    }

    public void onStart(MediaIdentifier mediaIdentifier) {
        // When stats are disallowed, type and id keep their earlier values, so onPause's id check
        // compares against those.
        if (model.shouldSendStats()) {
            type = mediaIdentifier.getStatsType();
            id = mediaIdentifier.getStatsId();
            startSendStats();
        }
    }

    public PlayerQoSStatsViewManager getPlayerQoSStatsViewManager() {
        return playerQoSStatsViewManager;
    }

    private void startSendStats() {
        // Only the first start of a session sends "play". Later onStart calls in the same session
        // only make sure the timer is running.
        if (!mIsPlayerInitialized) {
            sendStatistics(getPlayerActionForStats("play", generateUUIDString()));
            mIsPlayerInitialized = true;
        }

        startCounter();
    }

    private String generateUUIDString() {
        // The UUID is created lazily and reused by every event until onEnd clears it.
        if (mUUIDString == null) {
            UUID u = UUID.randomUUID();
            mUUIDString = u.toString();
        }

        return mUUIDString;
    }

    private void sendStatistics(StatisticDictionary statisticDictionary) {
        statisticsManager.publishEvent(statisticDictionary);
    }

    private void startCounter() {
        if (!mIsCounting) {
            IsPlayingCountdownTimer.start();
            mIsCounting = true;
        }
    }

    private PlayerActionDictionary getPlayerActionForStats(String action, String UUIDString) {
        // Each event snapshots the shared type and id with the model's progress at this moment.
        return new PlayerActionDictionary(type, action, id, UUIDString, model.getProgress());
    }

    public IQoSManager getQoSManager() {
        return qoSManager;
    }

    public void handleQos(MediaUrl mediaUrl) {
        if (qoSManager != null) {
            // Ending and then starting the session gives each media URL its own QoS session.
            qoSManager.endSession();
            qoSManager.startNewSession();

            qoSManager.setConnectionType(getCurrentConnectionType());
            Pair<String, QoSObject.AssetType> asset = model.getMediaIdentifier().getQosStatsType();
            String optionalChannelName = model.getOptChannelName();
            String optMovieName = model.getOptMovieName();
            String optEpgName = model.getOptEpgName();
            // Without a QoS asset the session still starts and has a connection type, but no
            // content is set.
            if (asset != null) {
                qoSManager.setContent(mediaUrl.getUrl(), asset.first, asset.second, optionalChannelName, optMovieName, optEpgName, mediaUrl.getVideoType());

            }
        }
    }

    /**
     * No active network, or any network other than Wi-Fi, such as Ethernet, is reported as
     * mobile.
     */
    private QoSObject.ConnectionType getCurrentConnectionType() {
        ConnectivityManager cm = model.getConnectivityManager();
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ?
                QoSObject.ConnectionType.WIFI : QoSObject.ConnectionType.MOBILE;
    }
}
