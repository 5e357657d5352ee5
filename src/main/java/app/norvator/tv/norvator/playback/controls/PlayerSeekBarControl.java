/*
 * Drives a player's seek bar and time labels for live, restart and on-demand (DEFAULT) streams.
 * init inflates the binding once. onPlaybackStarted then reads the player once a second on the
 * main thread, and updateTime writes progress and duration into observable fields that the layout
 * binds to. Depending on the type, updateTime also fires the stream-almost-end, program-end,
 * blackout and restart-timestamp callbacks. While the user drags, these updates are paused; on
 * release the drag becomes a relative seek through onDeltaSeek, which enforces the trick-play and
 * fast-forward limits. invalidate resets per-stream state, and release detaches the listener and
 * stops polling.
 */
package app.norvator.tv.norvator.playback.controls;

import android.databinding.BindingAdapter;
import android.databinding.ObservableLong;
import android.support.annotation.IntDef;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.databinding.PlayerSeekBarBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.playback.players.IPlayerController;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.wellaria.qualityofservice.IQoSManager;
import nl.wellaria.qualityofservice.object.StateChangeValue;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class PlayerSeekBarControl {

    /**
     * Resolution of the bar: positions run from 0 to 1000, so each step is a thousandth of the
     * duration.
     */
    private static final int PROGRESS_BAR_MAX = 1000;
    private static final String TAG = "PlayerSeekBarControl";

    /**
     * LIVE disables the bar in init and makes updateTime follow wall-clock time instead of the
     * player's values.
     */
    @IntDef({Type.LIVE, Type.RESTART, Type.DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int LIVE = 0;
        int RESTART = 1;
        int DEFAULT = 2;
    }

    private final ObservableLong progress = new ObservableLong(0);
    final ObservableLong duration = new ObservableLong(0);

    private PlayerSeekBarBinding binding;

    private IPlayerController player;
    private Disposable subscription;
    private LifecycleObservableActivity activity;

    // used to monitor watch video time
    private Client<Long> restartTimeStampListener;

    /**
     * Furthest position in ms that the user may seek to, drawn as secondary progress; it is
     * enforced only while fast forward is disabled.
     */
    private Long stopmarker = 0L;
    private IQoSManager qoSManager;

    /**
     * Wall-clock end of the current program in ms, compared with System.currentTimeMillis.
     */
    private long programEndTime;
    private Runnable programEndCallback;

    /**
     * False while the thumb is being dragged, so the timer does not move the bar under the finger.
     */
    private boolean updateSeekBar = true;

    /**
     * -1 means not yet computed; RESTART ticks derive it lazily, and resetRestartStreamDuration
     * forces it to be computed again.
     */
    private long restartStreamDuration = -1;

    private Client<Long> streamAlmostEndCallback;
    private long endOverlap;

    private Client<Long> onBlackout;
    private List<? extends Pair<Long, Long>> blackoutList;

    private boolean fastForwardDisabled, trickPlayDisabled;

    PlayerSeekBarControl(LifecycleObservableActivity activity, IQoSManager qoSManager) {
        this.activity = activity;
        this.qoSManager = qoSManager;
    }

    /**
     * May be called again to switch type: the binding is inflated only on the first call and
     * reused afterwards.
     */
    public void init(@Type int type, ViewGroup parent) {
        if (binding == null) {
            binding = PlayerSeekBarBinding.inflate(activity.getLayoutInflater(), parent, true);
            binding.setDuration(duration);
            binding.setProgress(progress);
        }
        binding.seekBar.setEnabled(type != Type.LIVE);
        binding.seekBar.setMax(PROGRESS_BAR_MAX);
        binding.seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        binding.setType(type);
    }

    /**
     * Formats a millisecond value as UTC time of day, so it reads as a duration, and drops a zero
     * hour. For example, 125,000 gives "00:02:05", then "02:05", then "-02:05" (time remaining),
     * while values of one second or less show "00:00".
     */
    @BindingAdapter("time")
    public static void setTimeText(TextView textView, long value) {
        LocalDateTime time = new LocalDateTime(value, DateTimeZone.UTC);
        String text = time.toString("HH:mm:ss");
        if (text.substring(0, 2).contains("00")) {
            text = text.replaceFirst("00:", "");
        }
        if (value > TimeUnit.SECONDS.toMillis(1)) {
            text = "-" + text;
        }
        else {
            text = "00:00";
        }
        textView.setText(text);
    }

    /**
     * Runs whenever either bound value changes, keeping the thumb in step with the observables.
     */
    @BindingAdapter({"progress", "duration"})
    public static void setProgress(SeekBar seekBar, long progress, long duration) {
        seekBar.setProgress(progressBarValue(progress, duration));
    }

    /**
     * Ticks are dropped rather than queued if the main thread falls behind. Each tick reads fresh
     * progress and duration from the player, and the subscription is tied to the activity's
     * lifecycle.
     */
    void onPlaybackStarted(IPlayerController callback) {
        player = callback;

        Observable<Long> observable = Flowable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .doOnError(Throwable::printStackTrace)
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable();

        subscription = observable.compose(activity::bindToActivity)
                .subscribe(time -> updateTime(player.getProgress(), player.getDuration()));
    }

    /**
     * Ignored while dragging or before init. LIVE sets progress to the current time and leaves
     * duration untouched; the other types copy the player's values.
     */
    private void updateTime(long progress, long duration) {
        if (updateSeekBar && binding != null) {
            @Type int type = binding.getType();
            if (type != Type.LIVE) {
                this.progress.set(progress);
                this.duration.set(duration);
            }
            switch (type) {
                case Type.LIVE:
                    binding.seekBar.setSecondaryProgress(0);
                    this.progress.set(System.currentTimeMillis());
                    checkBlackouts(System.currentTimeMillis());
                    checkIfHasContentFinished(programEndTime, System.currentTimeMillis());
                    break;
                case Type.RESTART:
                    if (restartStreamDuration == -1) {
                        // -1 indicates not set - we check current starttime to calculate duration
                        restartStreamDuration = programEndTime - binding.getStartTime() + endOverlap;
                    }
                    checkIfStreamAlmostFinished(restartStreamDuration, progress);

                    Log.d(TAG, "stream duration: " + duration + ", progress: " + progress);
                    // Treats the end of the buffered stream as now: with a duration of 3,600,000
                    // and progress of 3,000,000, the timestamp is ten minutes before the current
                    // time.
                    long timeStamp = System.currentTimeMillis() - (duration - progress);

                    // Reported only once progress is positive.
                    if (restartTimeStampListener != null && progress > 0) {
                        restartTimeStampListener.give(timeStamp);
                    }
                    checkBlackouts(timeStamp);
                    break;
                case Type.DEFAULT:
                    checkIfStreamAlmostFinished(duration, progress);
                    break;
            }
        }
    }

    /**
     * Called on every tick, so the listener hears the remaining time each second, truncated to
     * seconds (90,500 ms gives 90). It is negative if progress passes the duration.
     */
    private void checkIfStreamAlmostFinished(long streamDration, long progress) {
        if (streamAlmostEndCallback != null && streamDration > 0) {
            long remaningTime = streamDration - progress;
            streamAlmostEndCallback.give(TimeUnit.MILLISECONDS.toSeconds(remaningTime));
        }
    }

    private void checkIfHasContentFinished(long programEndTime, long currentTime) {
        if (programEndCallback != null && programEndTime > 0 && currentTime >= programEndTime) {
            // notify about program end only once
            programEndCallback.run();
            programEndCallback = null;
        }
    }

    void setRestartTimeStampListener(Client<Long> restartTimeStampListener) {
        this.restartTimeStampListener = restartTimeStampListener;
    }

    /**
     * Values from 1 to 999 are treated as minutes: 45 becomes 2,700,000 ms.
     */
    public void setDuration(long duration) {
        if (duration > 0 && duration < TimeUnit.SECONDS.toMillis(1)) {
            duration *= TimeUnit.MINUTES.toMillis(1);
        }
        this.duration.set(duration);
        updateTime(0, duration);
    }

    /**
     * Needs init first, because the stop marker is drawn on the bound seek bar.
     */
    public void setStopMarker(long progress) {
        updateTime(progress, duration.get());
        updateStopmarker(progress);
    }

    private void updateStopmarker(long time) {
        stopmarker = time;
        binding.seekBar.setSecondaryProgress(progressBarValue(stopmarker, duration.get()));
    }

    /**
     * The start time lives in the binding, where RESTART ticks read it back.
     */
    void setProgramTimes(long startTime, long endTime) {
        binding.setStartTime(startTime);
        programEndTime = endTime;
    }

    void invalidate() {
        fastForwardDisabled = trickPlayDisabled = false;
        // Both values become the negative of the default zone's UTC offset at the epoch, e.g.
        // -3,600,000 for a zone one hour ahead. This leaves the stop marker, restart duration and
        // end callbacks as they were, and stops polling until onPlaybackStarted runs again.
        long negativeGmtOffset = -DateTimeZone.getDefault().getOffset(0);
        progress.set(negativeGmtOffset);
        duration.set(negativeGmtOffset);
        blackoutList = null;
        onBlackout = null;
        binding.invalidateAll();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Clears the change listener field too, so a later init registers no listener.
     */
    void release() {
        if (binding != null) {
            binding.seekBar.setOnSeekBarChangeListener(null);
        }
        seekBarChangeListener = null;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    void setOnProgramEndListener(Runnable callback) {
        programEndCallback = callback;
    }

    void setBlackouts(List<? extends Pair<Long, Long>> list, Client<Long> timeCallback) {
        blackoutList = list;
        onBlackout = timeCallback;
    }

    /**
     * Only while the player is playing. Intervals are half-open: for (1000, 2000), a time of 1500
     * reports 2000 and a time of 2000 reports nothing. Only the first matching interval is
     * reported, and it is reported again on every tick inside it.
     */
    private void checkBlackouts(long time) {
        if (blackoutList != null && onBlackout != null &&
                player.isPlaying()) {
            for (Pair<Long, Long> blackout : blackoutList) {
                if (blackout.first <= time && blackout.second > time) {
                    onBlackout.give(blackout.second);
                    return;
                }
            }
        }
    }

    void setFastForwardDisabled(boolean fastForwardDisabled) {
        this.fastForwardDisabled = fastForwardDisabled;
    }

    void setTrickPlayDisabled(boolean trickPlayDisabled) {
        this.trickPlayDisabled = trickPlayDisabled;
    }

    /**
     * A non-positive duration gives 0 instead of dividing by zero; 30,000 of 120,000 gives 250.
     */
    private static int progressBarValue(long progressMs, long durationMs) {
        return durationMs <= 0 ? 0 : (int) (progressMs * PROGRESS_BAR_MAX / durationMs);
    }

    /**
     * Inverse of progressBarValue with 1/1000 precision: 250 of 120,000 gives 30,000. The product
     * is computed as a long.
     */
    static long getTimeFromProgress(int progress, long duration) {
        return (progress * duration) / PROGRESS_BAR_MAX;
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (activity != null && !activity.isFinishing() && player != null) {
                updateSeekBar = true;
                // The release point becomes a delta from the current progress, so drag seeks pass
                // through the same checks as onDeltaSeek.
                long deltaSeek = getTimeFromProgress(seekBar.getProgress(), binding.getDuration().get()) - progress.get();
                onDeltaSeek(deltaSeek);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer from overwriting the bar during the drag.
            updateSeekBar = false;
            if (qoSManager != null) {
                qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.SEEKING, true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // While dragging, the end label shows the remaining time at the thumb, because the
                // bound values are frozen.
                long newTime = getTimeFromProgress(progress, binding.getDuration().get());
                setTimeText(binding.endTime, binding.getDuration().get() - newTime);
            }
        }
    };

    void setOnStreamAlmostEndListener(Client<Long> streamAlmostEndCallback) {
        this.streamAlmostEndCallback = streamAlmostEndCallback;
    }

    void resetRestartStreamDuration() {
        restartStreamDuration = -1;
    }

    void setEndOverlap(long endOverlap) {
        this.endOverlap = endOverlap;
    }

    /**
     * With fast forward disabled, the marker is first raised to the current progress. For example,
     * progress 600,000 plus 120,000 with a marker at 650,000 gives 720,000, which is past the
     * marker, so a dialog appears and no seek happens. Seeks are clamped to the duration at the
     * top end but not at zero.
     */
    void onDeltaSeek(long deltaSeek) {
        if (trickPlayDisabled) {
            DialogsFactory.showOkDialog(activity, true, R.string.player_trick_play_disabled_Title, activity.getString(R.string.player_trick_play_disabled_message), null);
        }
        else {
            long seekTime = progress.get() + deltaSeek;
            if (fastForwardDisabled) {
                stopmarker = stopmarker > progress.get() ? stopmarker : progress.get();
                if (stopmarker < seekTime) {
                    DialogsFactory.showOkDialog(activity, true, R.string.player_fast_forward_disabled_Title, activity.getString(R.string.player_fast_forward_disabled_message), null);
                    return;
                }
                else {
                    binding.seekBar.setSecondaryProgress(progressBarValue(stopmarker, duration.get()));
                }
            }
            if (seekTime > duration.get()) {
                seekTime = duration.get();
            }
            if (player != null) {
                player.onProgressChanged(seekTime);
            }
            if (qoSManager != null) {
                qoSManager.setPlayerState(StateChangeValue.PlayerStateChangeType.SEEKING, true);
            }
        }
    }
}
