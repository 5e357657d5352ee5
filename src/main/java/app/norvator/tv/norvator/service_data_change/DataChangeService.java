/*
 * Polls for data changes while the app asks it to, by counting fixed ticks of a timer and
 * triggering a download once enough ticks have passed. onStartCommand reads one int request from
 * the extras: start sets the shared RUNNING flag and creates the timer, stop clears the flag, and
 * a check request moves the tick counter close to the threshold. The timer task increments
 * WITHOUT_CALL_INDEX every REFRESH_TIME. It calls checkChanges when the counter times REFRESH_TIME
 * reaches CALL_TIME, or schedules stopService on the main thread when RUNNING is false. RUNNING,
 * mTimer and the counter are static, so they are shared by every instance.
 */
package app.norvator.tv.norvator.service_data_change;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.ds.providers.DPi;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DataChangeService extends Service {

    public static final String REQUEST = "request";
    private final String TAG = "DataChangeService";

    private DPi dp;

    public static final int START_SERVICE = 1;
    public static final int STOP_SERVICE = 2;
    private static final int CHECK_CHANGES = 3;

    /**
     * Set only by onStartCommand; the timer task and stopService read it to decide between polling
     * and shutting down.
     */
    private static volatile boolean RUNNING = false;
    private static Timer mTimer;
    /**
     * Starts at 59 so the first tick makes it 60, and 60 × 10 s = 600 s already passes the 300 s
     * threshold, giving an immediate check on start.
     */
    private static volatile long WITHOUT_CALL_INDEX = 59;

    @Override
    public void onCreate() {
        super.onCreate();

        dp = ExApplication.getDataProvider();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Bundle extras = intent.getExtras();

        if (extras == null) {
            Log.e(TAG, "started without bundle");
            // A missing bundle stops the service only when no timer is running, so an active
            // polling loop is not killed by a stray start.
            if (mTimer == null)
                stopSelf(startId);
        } else {
            // A missing key reads as 0, which matches no case and falls to the default branch.
            int request = extras.getInt(REQUEST);

            switch (request) {
                case START_SERVICE:
                    if (mTimer == null) {
                        startTimer();
                    }
                    RUNNING = true;
                    break;
                case STOP_SERVICE:
                    RUNNING = false;
                    if (mTimer == null)
                        stopSelf(startId);
                    break;
                case CHECK_CHANGES:
                    synchronized (DataChangeService.class) {
                        // Sets the counter to 300000 / 10000 = 30, so the next tick makes it 31
                        // and 31 × 10 s ≥ 300 s triggers checkChanges without waiting a full
                        // period.
                        WITHOUT_CALL_INDEX = CALL_TIME / REFRESH_TIME;
                    }

                    if (mTimer == null)
                        stopSelf(startId);
                    break;
                default:
                    Log.e(TAG, "unknown request value");
                    if (mTimer == null)
                        stopSelf(startId);
            }
        }

        return START_NOT_STICKY;
    }

    private static final long CALL_TIME = TimeUnit.MINUTES.toMillis(5),
                       REFRESH_TIME = TimeUnit.SECONDS.toMillis(10),
                     DESTROY_TIMEOUT = TimeUnit.SECONDS.toMillis(10);

    private void startTimer(){

        Log.d(TAG, "DataChangeService >>> START");

        // Created on the thread that calls startTimer (the service's main thread), so stopService
        // runs there and not on the timer's background thread.
        final Handler handler = new Handler();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                synchronized (DataChangeService.class) {
                    WITHOUT_CALL_INDEX++;
                }

                // Each tick while stopped posts another delayed stopService; the timer keeps
                // running until one of those callbacks cancels it.
                if (!RUNNING) {
                    /* destroy timeout */
                    handler.postDelayed(DataChangeService.this::stopService, DESTROY_TIMEOUT);
                } else if (WITHOUT_CALL_INDEX * REFRESH_TIME >= CALL_TIME) {
                    checkChanges();
                }

            }
        }, 0, REFRESH_TIME);


    }

    private void stopService() {

        // Rechecked after the delay so a start request that arrives during the timeout keeps the
        // service and its timer alive.
        if (!RUNNING) {
            Log.d(TAG, "DataChangeService >>> STOP");
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkChanges() {
        Log.d(TAG, "DataChangeService >>> CHECK CHANGES");
        // Resets the counter so the next check comes 30 ticks later.
        WITHOUT_CALL_INDEX = 0;
        dp.dataGenTransaction().downloadDataGen();
    }
}
