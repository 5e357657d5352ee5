/*
 * Countdown the statistics manager uses to decide when a buffered batch of events is sent.
 */
package app.norvator.tv.norvator.stats.manager;

public interface StatisticTimer {

    void startTimer();

    boolean isStarted();

    long getTime();

    void finish();

}
