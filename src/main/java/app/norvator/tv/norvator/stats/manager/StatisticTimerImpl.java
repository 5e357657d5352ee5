/*
 * Five-second countdown that ticks every 50 ms and keeps the remaining time. It triggers a
 * statistics send when it runs out or when finish() ends it early.
 */
package app.norvator.tv.norvator.stats.manager;

import android.os.CountDownTimer;

public class StatisticTimerImpl extends CountDownTimer implements StatisticTimer {

    private static final long TIMER_DELAY = 5000;
    private static final long TIMER_INTERVAL = 50;

    private StatisticsManagerImpl statisticsManager;
    /**
     * Remaining milliseconds as of the last tick; it restarts at 5000 on every start, so event
     * timestamps count down within a batch.
     */
    private long mTimerTime;

    private boolean isStarted = false;

    StatisticTimerImpl(StatisticsManagerImpl statisticsManager) {
        super(TIMER_DELAY, TIMER_INTERVAL);
        this.statisticsManager = statisticsManager;
        mTimerTime = TIMER_DELAY;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTimerTime = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // Cleared before sending, so the next published event starts a new countdown and a new
        // batch.
        isStarted = false;
        statisticsManager.sendStatistics();
    }

    @Override
    public void startTimer() {
        mTimerTime = TIMER_DELAY;
        start();
        isStarted = true;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public long getTime() {
        return mTimerTime;
    }

    @Override
    public void finish() {
        // The countdown is cancelled first, so it does not finish again later with a new batch.
        cancel();
        onFinish();
    }
}
