/*
 * Shows timed captions from a Subtitles object in one bottom-centred TextView laid over the
 * player. While attached to a window, mTicker polls the timer callback every 500 ms, and tick
 * looks up the caption covering that position. tick queues each new caption once in mLines, and
 * posts mUpdater to show it and mCleaner to clear it at its end, all on the same Handler. Both the
 * timer callback and the subtitles must be set by the caller; without them each tick does nothing
 * but reschedule itself.
 */
package app.norvator.tv.norvator.playback.subtitles;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.norvator.tv.norvator.R;

import java.util.LinkedList;

public class SubtitleView extends FrameLayout {
    private static final String TAG = "SubtitleView";

    /**
     * Must report the playback position in the same milliseconds as the caption start and end
     * times.
     */
    public interface SubtitleUpdateTimer {
        long getCurrentTime();
    }

    private SubtitleUpdateTimer mTimer;

    public final void setTimerCallback(SubtitleUpdateTimer callback) {
        mTimer = callback;
    }

    private Handler mHandler;

    /**
     * Reschedules itself even when no timer is set, so a timer set later is picked up within 500
     * ms.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            if (mTimer != null) {
                tick(mTimer.getCurrentTime());
            }
            mHandler.postDelayed(this, 500);
        }
    };

    private Subtitles mSubtitles;
    private final Runnable mUpdater = this::updateTextView;
    private final Runnable mCleaner = this::clearTextView;
    /**
     * Captions found by tick but not yet shown; updateTextView takes them in order.
     */
    private final LinkedList<Subtitles.SubtitleLine> mLines = new LinkedList<>();
    /**
     * Compared by identity, so a caption stays queued only once while the position remains inside
     * it.
     */
    private Subtitles.SubtitleLine mLastQueued;

    private final TextView mTextView;

    public SubtitleView(@NonNull Context context) {
        this(context, null);
    }

    public SubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so it can be added with the bottom-centred params below.
        mTextView = (TextView)inflater.inflate(R.layout.subtitle_text, this, false);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mTextView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on attach and dropped on detach, so every post in this class only happens while
        // the view is attached.
        mHandler = new Handler();
        mHandler.post(mTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All three runnables are removed before the handler is dropped, since any of them running
        // later would call into a null mHandler.
        mHandler.removeCallbacks(mUpdater);
        mHandler.removeCallbacks(mTicker);
        mHandler.removeCallbacks(mCleaner);
        mHandler = null;
    }

    private void tick(long currentPosition) {
        if (mSubtitles != null) {
            final Subtitles.SubtitleLine nextSub = mSubtitles.findNextAt(currentPosition);
            if (nextSub != null) {
                final Subtitles.SubtitleLine nextInQueue = mLastQueued;
                if (nextInQueue != nextSub) {
                    mLines.add(nextSub);
                    mLastQueued = nextSub;
                    if (nextSub != null) {
                        // The found caption already covers the position, so this delay is zero or
                        // negative and the caption shows at once. For example, 10000–12500 found
                        // at 10300 gives -300.
                        final long timeBeforeStart = (nextSub.startTime - currentPosition);
                        final long timeBeforeEnd = (nextSub.endTime - currentPosition);
                        mHandler.postDelayed(mUpdater, timeBeforeStart);
                    }
                } else {
                    // The same caption is still current, for example while paused, so its clear is
                    // re-armed from the current position.
                    mHandler.removeCallbacks(mCleaner);
                    mHandler.postDelayed(mCleaner, nextSub.endTime - currentPosition);
                }

            } else {
                // Outside any caption, so a seek back into the last caption shows it again.
                mLastQueued = null;
                Log.w(TAG, "No subtitles at " + currentPosition);
            }
        }
    }

    private void updateTextView() {
        // Nothing happens when the queue is empty.
        final Subtitles.SubtitleLine next = mLines.poll();
        if (next != null) {
            mTextView.setText(next.text);
            mHandler.removeCallbacks(mCleaner);
            // Clears after the caption's remaining time. For example, 10000–12500 shown at
            // 10300 clears 2200 ms after it is shown.
            final long shownAt = mTimer != null ? mTimer.getCurrentTime() : next.startTime;
            mHandler.postDelayed(mCleaner, next.endTime - shownAt);
        }
    }

    private void clearTextView() {
        // Only the text is emptied; the view keeps its layout.
        mTextView.setText("");
    }

    @Nullable
    public Subtitles getSubtitles() {
        return mSubtitles;
    }

    /**
     * Takes effect at the next tick; null stops lookups, while text already shown stays until its
     * scheduled clear.
     */
    public void setSubtitles(@Nullable Subtitles source) {
        mSubtitles = source;
    }
}
