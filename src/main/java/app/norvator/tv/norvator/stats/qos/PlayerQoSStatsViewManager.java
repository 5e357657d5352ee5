/*
 * Pushes playback quality figures into an optional on-screen binding: start delay, dropped frames,
 * empty-buffer count, indicated and observed bitrate, and player state. onStartPlayer records a
 * start time, and onStartStream turns it into the start delay. onEnd clears the session counters
 * and blanks the display. Time comes from the injected QoSDate, so the clock source can be
 * swapped.
 */
package app.norvator.tv.norvator.stats.qos;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.databinding.PlayerQosBinding;
import app.norvator.tv.norvator.playback.controls.QoSPlayerControls;

public class PlayerQoSStatsViewManager {

    private final PlayerQosBinding binding;
    /**
     * -1 means no start is pending; it is set only while -1, so repeated load starts keep the
     * earliest time.
     */
    private long startTime = -1;

    private QoSDate qosDate;
    private boolean streamStarted = false;
    private int droppedFramesInSession = 0;
    private int emptyBufferCountInSession = 0;

    public PlayerQoSStatsViewManager(@Nullable QoSPlayerControls qosPlayerControls, QoSDate qosDate) {
       this.qosDate = qosDate;
       // A null binding means no stats view; every update checks it, and the frame and buffer
       // counters do not accumulate then.
       binding = qosPlayerControls != null ? qosPlayerControls.getBinding() : null;
       resetControls();
    }

    public void onStartPlayer() {
        if (startTime == -1) {
            startTime = qosDate.getCurrentTimeMillis();
        }
    }

    void onStartStream() {
        if (startTime != -1) {
            streamStarted = true;
            long startStreamTime = qosDate.getCurrentTimeMillis();
            // For example, a start at 1000 and a stream at 3500 show a 2500 ms delay; resetting to
            // -1 then ignores later ready states until the next start.
            long delay = startStreamTime - startTime;
            if (binding != null) {
                binding.setStartDelay(delay);
            }
            startTime = -1;
        }
    }

    void onDroppedFrames(int count) {
        if (binding != null) {
            // Counts accumulate over the session and reset only in onEnd.
            droppedFramesInSession += count;
            binding.setDroppedFrames(droppedFramesInSession);
        }
    }

    void onBufferingStart() {
        // Buffering before the stream has started (the initial load) is not counted as an empty
        // buffer.
        if (streamStarted) {
            if (binding != null) {
                emptyBufferCountInSession++;
                binding.setEmptyBufferCount(emptyBufferCountInSession);
            }
        }
    }

    void onBitRate(long bitrateVal) {
        if (binding != null) {
            binding.setIndicatedBitrate(bitrateVal);
        }
    }

    public void onEnd() {
        streamStarted = false;
        droppedFramesInSession = 0;
        emptyBufferCountInSession = 0;
        resetControls();
    }

    private void resetControls() {
        if (binding != null) {
            binding.setDroppedFrames(0);
            binding.setObservedBitrate(0);
            binding.setIndicatedBitrate(0);
            binding.setStartDelay(0);
            binding.setState("");
            binding.setEmptyBufferCount(0);
        }
    }

    void onObservedBitrate(long bitrateEstimate) {
        if (binding != null) {
            binding.setObservedBitrate(bitrateEstimate);
        }
    }

    public void onStateChanged(String stateString) {
        if (binding != null) {
            binding.setState(stateString);
        }
    }
}
