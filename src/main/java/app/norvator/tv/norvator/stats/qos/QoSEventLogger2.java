/*
 * Extends the ExoPlayer event logger and forwards playback events to the QoS manager, the
 * on-screen stats manager, a buffering listener and an optional video format listener. Chunk load
 * starts mark the start time, and ready-while-playing marks the stream start for the start delay.
 * Buffering state is reported on entry and cleared on every other state. Finished chunk loads
 * supply the observed bitrate, and video format changes supply the declared bitrate. When the QoS
 * manager is null, state changes reach neither the view nor the buffer listener, but loads,
 * dropped frames and format changes still update the view.
 */
package app.norvator.tv.norvator.stats.qos;

import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.playback.exo2.EventLogger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;

import nl.wellaria.qualityofservice.IQoSManager;
import nl.wellaria.qualityofservice.object.StateChangeValue;

public class QoSEventLogger2 extends EventLogger {

    private final IQoSManager qoSManager;
    /**
     * Optional and set after construction; while null, format updates are skipped.
     */
    private Client<Format> videoformatListener;
    /**
     * Given true on entering buffering and false on any other state, and only when a QoS manager
     * is present.
     */
    private final Client<Boolean> bufferTimeOutListener;
    private final PlayerQoSStatsViewManager playerQoSStatsViewManager;

    public QoSEventLogger2(
            MappingTrackSelector trackSelector,
            PlayerQoSStatsViewManager playerQoSStatsViewManager,
            IQoSManager qoSManager,
            Client<Boolean> bufferTimeOutListener) {
        super(trackSelector);
        this.playerQoSStatsViewManager = playerQoSStatsViewManager;
        this.qoSManager = qoSManager;
        this.bufferTimeOutListener = bufferTimeOutListener;
    }

    @Override
    public void onLoadStarted(DataSpec dataSpec,
                              int dataType,
                              int trackType,
                              Format trackFormat,
                              int trackSelectionReason,
                              Object trackSelectionData,
                              long mediaStartTimeMs,
                              long mediaEndTimeMs,
                              long elapsedRealtimeMs) {
        super.onLoadStarted(dataSpec,
                dataType,
                trackType,
                trackFormat,
                trackSelectionReason,
                trackSelectionData,
                mediaStartTimeMs,
                mediaEndTimeMs,
                elapsedRealtimeMs);
        // Called for every chunk load, but the view manager keeps only the first start time until
        // the stream starts.
        playerQoSStatsViewManager.onStartPlayer();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        super.onPlayerStateChanged(playWhenReady, state);
        if (qoSManager != null) {
            switch (state) {
                case Player.STATE_IDLE:
                    // Idle is reported as INIT only when playback has been requested.
                    if (playWhenReady) {
                        qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.INIT, true);
                    }
                    break;
                case Player.STATE_BUFFERING:
                    qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.BUFFERING, true);
                    bufferTimeOutListener.give(true);
                    playerQoSStatsViewManager.onBufferingStart();
                    break;
                case Player.STATE_READY:
                    if (playWhenReady) {
                        qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.PLAYING, true);
                        // Only ready with playWhenReady ends the start-delay measurement; a paused
                        // ready state does not.
                        playerQoSStatsViewManager.onStartStream();
                    } else {
                        qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.PLAYING, false);
                    }
                    break;
                case Player.STATE_ENDED:
                    qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.PLAYING, false);
                    break;
            }
            // Any non-buffering state clears the buffering flag, so leaving buffering for ready,
            // idle or ended reports its end; repeated states repeat the false report.
            if (state != Player.STATE_BUFFERING) {
                qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.BUFFERING, false);
                bufferTimeOutListener.give(false);
            }
            // The state text from the base logger's getStateString is shown on screen.
            playerQoSStatsViewManager.onStateChanged(getStateString(state));
        }
    }

    @Override
    public void onLoadCompleted(DataSpec dataSpec,
                                int dataType,
                                int trackType,
                                Format trackFormat,
                                int trackSelectionReason,
                                Object trackSelectionData,
                                long mediaStartTimeMs,
                                long mediaEndTimeMs,
                                long elapsedRealtimeMs,
                                long loadDurationMs,
                                long bytesLoaded) {
        super.onLoadCompleted(dataSpec, dataType, trackType, trackFormat, trackSelectionReason,
                trackSelectionData, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs,
                loadDurationMs, bytesLoaded);
        // The bitrate derived from the finished chunk's byte count and load duration is what gets
        // reported as the observed bitrate, both to the view and to the manager.
        long observedBitrate = bytesLoaded * 8 * 1000 / Math.max(1, loadDurationMs);
        playerQoSStatsViewManager.onObservedBitrate(observedBitrate);

        // The format listener gets formats of finished video chunks here and input format changes
        // below; chunks of other track types are skipped.
        if (videoformatListener != null) {
            if (trackType == C.TRACK_TYPE_VIDEO)
                videoformatListener.give(trackFormat);
        }

        if (qoSManager != null) {
            qoSManager.setObservedBitRate(observedBitrate);
        }
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        super.onDroppedFrames(count, elapsedMs);
        // The view adds each count to its session total, while the manager receives each increment
        // separately.
        playerQoSStatsViewManager.onDroppedFrames(count);
        if (qoSManager != null) {
            qoSManager.addDroppedFrames(count);
        }
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        super.onVideoInputFormatChanged(format);
        if (videoformatListener != null) {
            videoformatListener.give(format);
        }
        // This is the format's declared bitrate; ExoPlayer uses Format.NO_VALUE when it is
        // unknown, and that value is passed on as is.
        playerQoSStatsViewManager.onBitRate(format.bitrate);
        if (qoSManager != null) {
            qoSManager.setBitRate(format.bitrate);
        }
    }

    /**
     * Passing null stops format updates.
     */
    public void setVideoFormatListener(Client<Format> formatClient) {
        videoformatListener = formatClient;
    }

}
