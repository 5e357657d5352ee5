/*
 * Frame layout that shows how far a program has run in a child progress bar and tells a listener
 * when that program ends. A program, set directly or through the data-binding adapters, supplies
 * start and end times in epoch milliseconds plus an id, and the bar is sized in seconds. While the
 * view is attached and visible, a one-second countdown timer redraws the bar on each tick and
 * reports the stored id when it finishes; detaching or hiding the view stops it. The progress bar
 * is looked up in onFinishInflate, so the view must be inflated from a layout that contains it
 * before a program is set.
 */
package app.norvator.tv.norvator.common.ui.tv;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.program.Program;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ProgramView extends FrameLayout {

    /**
     * Current countdown. It is replaced by each initTimer call and halted by stopTimer.
     */
    private SimpleCountDownTimer timer;

    private long startTime, endTime;
    private String locId;
    /**
     * Set by the attach and detach callbacks, so setProgram only starts a timer for a view that is
     * attached to a window.
     */
    private boolean isAttached = false;
    private ProgramFinishListener programFinishListener;
    private ProgressBar progressBar;

    public ProgramView(Context context) {
        super(context);
    }

    public ProgramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgramFinishListener(ProgramFinishListener programFinishListener) {
        this.programFinishListener = programFinishListener;
    }

    @BindingAdapter("programFinishListener")
    public static void setProgramFinishListener(ProgramView view, ProgramFinishListener programFinishListener) {
        view.setProgramFinishListener(programFinishListener);
    }

    @BindingAdapter("program")
    public static void setProgram(ProgramView view, Program program) {
        view.setProgram(program);
    }

    public void setProgram(Program program) {
        if (program != null) {

            startTime = program.getStartTime();
            endTime = program.getEndTime();
            locId = program.getLocId();

            // The bar is drawn right away; the timer only refreshes it on later ticks.
            setProgressParams();

            // Restarts the timer so the countdown follows the new end time instead of the previous
            // program's.
            if (isAttached) {
                stopTimer();
                initTimer();
            }
        } else {
            // With no program, the bar is hidden and any running countdown is stopped, so the
            // previous program's finish is not reported.
            progressBar.setVisibility(GONE);
            if (isAttached) {
                stopTimer();
            }
        }
    }

    private void setProgressParams() {
        // A zero or negative time means there is no schedule, so the bar is removed from the
        // layout entirely.
        if (startTime > 0 && endTime > 0) {

            long currentTime = System.currentTimeMillis();
            // Both bounds are exclusive. At exactly the start or end time the bar is only made
            // invisible and keeps its space.
            boolean isProgramInProgress = currentTime < endTime && currentTime > startTime;

            if (isProgramInProgress) {
                // Values are in whole seconds so they fit an int. A program from 10:00:00 to
                // 11:00:00 gives a max of 3600, and at 10:15:00 the progress is 900.
                int programLength = (int) ((endTime - startTime) / TimeUnit.SECONDS.toMillis(1));
                progressBar.setMax(programLength);

                Date d = new Date();
                int progress = (int) ((d.getTime() / TimeUnit.SECONDS.toMillis(1)) - (startTime / TimeUnit.SECONDS.toMillis(1)));
                progressBar.setProgress(progress);

                progressBar.setVisibility(VISIBLE);
            } else {
                progressBar.setVisibility(INVISIBLE);
            }

        } else {
            progressBar.setVisibility(GONE);
        }
    }

    private void initTimer() {
        // Because && binds tighter than ||, a timer runs when the program has a start time and has
        // not ended, or when no listener is set. Otherwise a listener is waiting for a program
        // that is over or has no start time, so it is told at once.
        if (startTime != 0 && endTime >= System.currentTimeMillis() || programFinishListener == null) {

            // Milliseconds left until the program ends, ticking once a second.
            long diff = endTime - System.currentTimeMillis();
            if (timer != null) {
                timer.shouldWork = false;
                timer.cancel();
            }
            // Each tick redraws the bar. The finish callback reads the listener when it fires, so
            // a listener set after the timer started is still notified.
            timer = new SimpleCountDownTimer(diff, TimeUnit.SECONDS.toMillis(1), this::setProgressParams, () -> {
                if (programFinishListener != null) {
                    programFinishListener.onProgramFinished(locId);
                }
            });
            timer.start();
        } else {
            // The listener is cleared after this call, so later attach or visibility events cannot
            // report the same program again through this branch.
            programFinishListener.onProgramFinished(locId);
            programFinishListener = null;
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // The flag is cleared before cancelling, so any tick or finish callback that still
            // arrives does nothing.
            timer.shouldWork = false;
            timer.cancel();
        }
    }

    private static class SimpleCountDownTimer extends CountDownTimer {

        /**
         * Gate for both callbacks. It is also cleared after the first finish, so onFinish runs its
         * action at most once.
         */
        boolean shouldWork = true;
        private Runnable onTick;
        private Runnable onFinish;

        SimpleCountDownTimer(long millisInFuture, long countDownInterval, Runnable onTick, Runnable onFinish) {
            super(millisInFuture, countDownInterval);
            this.onTick = onTick;
            this.onFinish = onFinish;

        }

        @Override
        public void onFinish() {
            if (shouldWork) {
                onFinish.run();
                shouldWork = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (shouldWork) {
                onTick.run();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        stopTimer();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Restarts only for an attached view that became visible. Any other change, including
        // becoming invisible or gone, stops the countdown.
        if (isAttached && visibility == VISIBLE) {
            initTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window becomes visible again, the countdown restarts from the current time; any
        // other window visibility stops it.
        if (visibility == VISIBLE) {
            initTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar starts visible, and setProgram later shows, hides or removes it based on the
        // program times.
        progressBar = findViewById(R.id.progressProgram);
        progressBar.setVisibility(View.VISIBLE);
    }
}
