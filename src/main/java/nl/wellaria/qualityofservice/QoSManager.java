/*
 * Gathers quality-of-service data for one playback session at a time into a QoSObject and hands it
 * out for sending. startNewSession ends any previous session, then creates a SessionEventTracker
 * and a fresh QoSObject. The playback setters act only while a session exists: they forward
 * changes to the tracker as events and keep counters and timings on the session. The first INIT or
 * PLAYING set starts a QoSReporter with the stored backoff, and endSession stops it and stores its
 * next send time. getQoSObjectForSend attaches the drained events, and resetQos clears per-report
 * values between sends.
 */
package nl.wellaria.qualityofservice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import nl.wellaria.qualityofservice.object.DeviceInfo;
import nl.wellaria.qualityofservice.object.Event;
import nl.wellaria.qualityofservice.object.QoSObject;
import nl.wellaria.qualityofservice.object.StateChangeValue;
import nl.wellaria.qualityofservice.object.Tags;

public class QoSManager implements IQoSManager {
    private final IDate date;
    private final DeviceInfo deviceInfo;
    private final String playerVersion;
    private final String deviceSerial;
    private final String serverUrl;
    private final IQoSTransaction transaction;
    private String community = "";
    private String brandName = "";
    private QoSObject session;
    private QoSReporter backoffSender;
    private SessionEventTracker eventTracker;
    private final IQoSBackoffStorage backoffStorage;
    private boolean hasStartedPlaying = false;
    /**
     * -1 means no rebuffer is being timed; any other value is the time the current rebuffer began.
     */
    private long bufferingStartTime = -1;
    /**
     * 0 means no INIT is waiting for its first PLAYING.
     */
    private long initTime = 0;
    /**
     * Set when SEEKING turns on, so the next BUFFERING change is treated as seek buffering and not
     * counted as a rebuffer.
     */
    private boolean seeking = false;


    public QoSManager(IDate date, IDeviceInfo deviceInfo, String serverUrl, IQoSTransaction qosTransaction, IQoSBackoffStorage backoffStorage) {
        this.date = date;
        // Read once here, so every session of this manager shares these values.
        this.deviceInfo = new DeviceInfo(deviceInfo.getOperatingSystemVersion(), deviceInfo.getDeviceModel(), deviceInfo.getApplicationVersion());
        this.playerVersion = deviceInfo.getPlayerVersion();
        this.deviceSerial = deviceInfo.getDeviceSerial();
        this.serverUrl = serverUrl;
        this.transaction = qosTransaction;
        this.backoffStorage = backoffStorage;
    }

    /**
     * Drops every path segment containing "iphone" and the trailing slash. It then inserts "qos"
     * before the second-to-last dot-separated part. Example: "a/b.c.d/iphone" becomes "a/b.c.d",
     * splits into a/b, c and d, and returns "a/b.qos.c.d". With fewer than three dot parts nothing
     * is inserted, so "a/b.c" comes back unchanged.
     */
    public static String getDefaultQosBaseUrl(String baseUrl) {

        String urlWithoutLastWord;

        String[] strings = baseUrl.split("/");
        urlWithoutLastWord = "";
        for (int i = 0; i < strings.length; i++) {

            if (!strings[i].contains("iphone")) {
                urlWithoutLastWord += strings[i] + "/";
            }
        }
        urlWithoutLastWord = urlWithoutLastWord.substring(0, urlWithoutLastWord.lastIndexOf("/"));
        ArrayList<String> split = new ArrayList<>(Arrays.asList(urlWithoutLastWord.split("\\.")));
        int l = split.size();

        if (l - 2 > 0) {
            split.add(l - 2, "qos");
        }
        urlWithoutLastWord = "";
        for (String s : split) {
            urlWithoutLastWord += s + ".";
        }
        return urlWithoutLastWord.substring(0, urlWithoutLastWord.length() - 1);
    }

    @Override
    public QoSObject getQoSObjectForSend() {
        // Returns the live session object, not a copy, with its events replaced by those drained
        // from the tracker. The events are first copied into a new list, because drainEvents
        // returns the tracker's own list, which clearEvents then empties. As a result, each event
        // is handed out once.
        QoSObject copyOfSession = null;
        if (session != null) {
            ArrayList<Event> events = new ArrayList<>();
            if (eventTracker != null) {
                events.addAll(eventTracker.drainEvents());
            }
            session.setEvents(events);
            eventTracker.clearEvents();
            copyOfSession = session;
        }
        return copyOfSession;
    }

    @Override
    public void startNewSession() {
        // Ending first stops any running reporter and stores its backoff before the old state is
        // dropped.
        endSession();
        String sessionId = newSessionId();
        long startSessionTimeMillis = date.getCurrentTimeMillis();
        // The tracker and the session share one start time, so event offsets and session offsets
        // line up.
        eventTracker = new SessionEventTracker(startSessionTimeMillis, date);
        initSession(sessionId, startSessionTimeMillis);
        // The first report carries sequence 0, and each resetQos adds one.
        session.setSequenceNumber(0);
    }

    @Override
    public void setContent(@NonNull String streamUrl, @NonNull String assetId, @NonNull QoSObject.AssetType assetType, @Nullable String channelName,
                           @Nullable String movieTitle, @Nullable String epgName, @NonNull int videotype) {
        if (session != null) {
            session.setStreamUrl(streamUrl);
            session.setAssetId(assetId);
            session.setAssetType(assetType);
            session.setVideoType(videotype);
            session.getTags().setChannelName(channelName);
            session.getTags().setMovieTitle(movieTitle);
            session.getTags().setEpgName(epgName);
        }
    }

    @Override
    public void setBitRate(long bitRate) {
        if (session != null && eventTracker != null) {
            // Only real changes are recorded, so repeating the same bitrate adds no event;
            // setConnectionType below follows the same rule.
            if (session.getBitRate() != bitRate) {
                session.setBitRate(bitRate);
                eventTracker.recordBitRate(bitRate);
            }
        }
    }

    @Override
    public void setConnectionType(QoSObject.ConnectionType connectionType) {
        if (session != null && eventTracker != null) {
            if (session.getDataConnectionType() != connectionType) {
                session.setDataConnectionType(connectionType);
                eventTracker.recordConnectionType(connectionType);
            }
        }
    }

    @Override
    public void setPlayerState(StateChangeValue.PlayerStateChangeType playerState, boolean
            shouldBeSet) {
        if (session != null && eventTracker != null) {
            eventTracker.recordPlayerState(playerState, shouldBeSet);
            switch (playerState) {
                case INIT:
                    if (shouldBeSet) {
                        initTime = date.getCurrentTimeMillis();
                    }
                    // falls through: INIT also starts the reporter
                case PLAYING:
                    // The null check starts the reporter once per session; clearSession resets it
                    // for the next session.
                    if (shouldBeSet && backoffSender == null) {
                        backoffSender = new QoSReporter(transaction, serverUrl, this, date, backoffStorage.getBackoff());
                        backoffSender.start();
                    }
                    break;
                default:
                    break;
            }

            // Both updates run for every state change, after the reporter check.
            updateBufferState(playerState, shouldBeSet);
            updatePlaybackStartDelay(playerState, shouldBeSet);
        }
    }

    @Override
    public void setObservedBitRate(long observedBitRate) {
        if (session != null && eventTracker != null) {
            eventTracker.recordObservedBitRate(observedBitRate);
        }
    }

    @Override
    public void addDroppedFrames(int droppedFrames) {
        if (session != null) {
            // Accumulates until resetQos sets the count back to 0.
            session.setDroppedFrames(session.getDroppedFrames() + droppedFrames);
        }
    }

    @Override
    public void setPlayerError(String msg) {
        if (session != null && eventTracker != null) {
            session.addErrorCount(1);
            eventTracker.recordPlayerError(msg);
        }
    }

    @Override
    public void resetQos() {
        // Requires an active session, since session is used here without a check. The events set
        // to null are replaced at the next getQoSObjectForSend.
        session.setSequenceNumber(session.getSequenceNumber() + 1);
        session.setTimePassedSinceSessionStarted(date.getCurrentTimeMillis() - session.getStartSessionTime());
        session.setEvents(null);
        session.setDroppedFrames(0);
        session.setReBufferTime(0L);
        session.setReBufferRate(0);
        session.setErrorCount(0);
        session.setPlaybackStartDelay(0L);
    }

    @Override
    public void endSession() {
        if (backoffSender != null) {
            backoffSender.stop();
            // Read after stop; the next session's reporter starts from this value through
            // getBackoff.
            backoffStorage.setBackoff(backoffSender.getNextSendTime());
        }
        clearSession();
    }

    private void clearSession() {
        // Does nothing when there is no session. Community and brand name are kept, since they
        // live on the manager and not on the session.
        if (session != null) {
            session = null;
            eventTracker = null;
            backoffSender = null;
            hasStartedPlaying = false;
            seeking = false;
            bufferingStartTime = -1;
            initTime = 0;
        }
    }

    private void initSession(String sessionId, long startSessionTimeMillis) {
        session = new QoSObject();
        session.setStartSessionTime(startSessionTimeMillis);
        session.setDeviceInfo(deviceInfo);
        session.setDeviceSerial(deviceSerial);
        session.setTags(new Tags(playerVersion));
        session.setSessionId(sessionId);
        session.setTimePassedSinceSessionStarted(date.getCurrentTimeMillis() - startSessionTimeMillis);
        session.setCommunity(community);
        session.setBrandName(brandName);
    }

    private String newSessionId() {
        return UUID.randomUUID().toString();
    }

    private void updateBufferState(StateChangeValue.PlayerStateChangeType playerState, boolean shouldBeSet) {
        if (playerState == StateChangeValue.PlayerStateChangeType.PLAYING && shouldBeSet) {
            hasStartedPlaying = true;
        }
        if (playerState == StateChangeValue.PlayerStateChangeType.SEEKING && shouldBeSet) {
            seeking = true;
        }
        // Example: with PLAYING on, BUFFERING on at 1000 ms and off at 1400 ms adds 400 ms of
        // rebuffer time and 1 to the rebuffer rate. Buffering before the first PLAYING is skipped
        // as startup.
        if (playerState == StateChangeValue.PlayerStateChangeType.BUFFERING && hasStartedPlaying && session != null) {
            // After a seek, the first BUFFERING change only clears the flag. Because
            // bufferingStartTime then stays -1, the seek's off change also adds nothing.
            if (seeking) {
                seeking = false;
            } else if (shouldBeSet) {
                bufferingStartTime = date.getCurrentTimeMillis();
            } else if (bufferingStartTime != -1) {
                session.addReBufferTime(date.getCurrentTimeMillis() - bufferingStartTime);
                session.addReBufferRate(1);
                bufferingStartTime = -1;
            }
        }
    }

    private void updatePlaybackStartDelay(StateChangeValue.PlayerStateChangeType playerState, boolean shouldBeSet) {
        // Example: INIT at 2000 ms and the first PLAYING at 2500 ms give a 500 ms delay. initTime
        // is then zeroed so later PLAYING changes do not overwrite it.
        if (playerState == StateChangeValue.PlayerStateChangeType.PLAYING && shouldBeSet && initTime != 0) {
            session.setPlaybackStartDelay(date.getCurrentTimeMillis() - initTime);
            initTime = 0;
        }
    }

    @Override
    public void setCommunity(String community) {
        // Applies only to sessions started after this call, because initSession copies the value;
        // setBrandName works the same way.
        this.community = community;
    }

    @Override
    public void setBrandName(@NonNull String brandName) {
        this.brandName = brandName;
    }
}
