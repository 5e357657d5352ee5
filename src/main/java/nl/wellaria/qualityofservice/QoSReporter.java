/*
 * Turns the pending quality-of-service data held by QoSManager into JSON and posts it through the
 * transaction at a repeating interval. It then adjusts the interval and the earliest next send
 * time from the server's reply. A private CountDownTimer subclass runs once per interval and
 * restarts itself from onFinish, so sending repeats until stop() cancels it. start() and stop()
 * each try to send at once, and stop() sends before it clears running and cancels the timer.
 * Replies come back through the listener and can replace the timer with one of a new length, or
 * move nextSendTime forward by a server backoff or an exponential retry delay.
 */
package nl.wellaria.qualityofservice;

import android.os.CountDownTimer;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import nl.wellaria.qualityofservice.object.QoSObject;
import nl.wellaria.qualityofservice.object.QosObjectSerializer;
import nl.wellaria.qualityofservice.object.StateChangeValue;
import nl.wellaria.qualityofservice.object.StateChangeValueSerializer;

class QoSReporter {
    private final IQoSTransaction transaction;
    private final QoSManager qoSManager;
    private final IDate clock;
    private final Gson gson;

    /**
     * Epoch-millisecond time before which sendPendingData skips sending; the constructor
     * overwrites this default with its argument.
     */
    private long nextSendTime = -1;
    private long intervalSeconds = 20;
    /**
     * Time the timer was last started; scheduleNextSend counts delays from here rather than from
     * when the reply arrived.
     */
    private long lastStartTime = -1;
    /**
     * Number of consecutive error replies, capped at 5 and reset to 0 by any reply without an
     * error.
     */
    private int retryCount = 0;
    private boolean running = false;
    /**
     * Handed to every sendPOST call; whatever object the transaction completes with is cast to
     * QoSServerResponse.
     */
    private final ObjectCompleteListener<QoSServerResponse> listener = new ObjectCompleteListener() {
        @Override
        public void onCompleted(Object obj) {
            forwardResponse((QoSServerResponse) obj);
        }

        public void forwardResponse(QoSServerResponse serverResponse) {
            handleResponse(serverResponse);
        }
    };
    @Nullable
    private SendTimer timer;

    QoSReporter(IQoSTransaction transaction, String serverUrl, QoSManager qoSManager, IDate clock, long nextSendTime) {
        // The inner Gson knows only the StateChangeValue serializer, which wraps a plain Gson so
        // it cannot call itself. The outer Gson passes that inner instance to the QoSObject
        // serializer, so StateChangeValues nested in events still lose their -1 fields.
        Gson gsonChangeV = new GsonBuilder()
                .registerTypeAdapter(StateChangeValue.class, new StateChangeValueSerializer(new Gson()))
                .create();
        this.gson = new GsonBuilder()
                .registerTypeAdapter(QoSObject.class, new QosObjectSerializer(gsonChangeV))
                .create();
        this.transaction = transaction;
        this.qoSManager = qoSManager;
        this.clock = clock;
        // Must follow the transaction assignment because setServerUrl calls transaction.setUrl.
        setServerUrl(serverUrl);
        // Starts with the default 20-second interval until a reply supplies another one.
        this.timer = new SendTimer(intervalSeconds);
        this.nextSendTime = nextSendTime;
    }

    private void setServerUrl(String serverUrl) {
        // A base such as "x/api" or "x/api/" becomes "x/api/store/" in both cases.
        if (!serverUrl.endsWith("/")) {
            serverUrl += "/";
        }
        transaction.setUrl(serverUrl + "store/");
    }

    public void start() {
        running = true;
        // The timer starts first so lastStartTime is already set when a reply schedules the next
        // send.
        startTimer();
        sendPendingData();
    }

    public void stop() {
        // Flushes pending data while running is still true; a reply that arrives later sees
        // running false, so setIntervalSeconds will not start a replacement timer.
        sendPendingData();
        running = false;
        cancelTimer();
    }

    private void startTimer() {
        if(timer != null) {
            lastStartTime = clock.getCurrentTimeMillis();
            timer.start();
        }
    }

    private void sendPendingData() {
        if (qoSManager != null) {
            // Ticks before nextSendTime do nothing, and the manager keeps its data until a later
            // tick passes this check.
            if (nextSendTime < clock.getCurrentTimeMillis()) {
                String jsonResult = takePendingJson();
                if (jsonResult != null) {
                    transaction.sendPOST(jsonResult, listener);
                }
            }
        }
    }

    private String takePendingJson() {
        QoSObject qoSObject = qoSManager.getQoSObjectForSend();

        String jsonResult;
        if (qoSObject == null) {
            jsonResult = null;
        } else {
            jsonResult = gson.toJson(qoSObject);
            // The manager is reset as soon as the JSON string is built, whatever the POST's
            // outcome.
            qoSManager.resetQos();
        }
        return jsonResult;
    }

    private void cancelTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    private void handleResponse(QoSServerResponse response) {
        if(response != null) {
            // Applied on every non-null reply; a value equal to the current interval leaves the
            // timer untouched.
            setIntervalSeconds(response.newInterval);
            applyResponse(response);
        }
    }

    private void applyResponse(QoSServerResponse response) {
        if (response.error == null) {
            retryCount = 0;
        }
        // A backoff other than -1 takes priority over the retry delay, and retryCount does not
        // grow on that path even when error is set.
        if (response.backoff != -1) {
            scheduleNextSend(response.backoff);
        } else if (response.error != null) {
            retryCount = retryCount < 5 ? retryCount + 1 : 5;
            scheduleBackoff();
        }
    }

    private void scheduleBackoff() {
        int defaultBackOffSeconds = 20;
        // Delay is 2^retryCount × 20 s: the first error gives 40 s, the second 80 s, and the cap
        // of 5 gives 640 s.
        int backOffSeconds = (int) Math.pow(2, (double) retryCount) * defaultBackOffSeconds;
        scheduleNextSend(backOffSeconds);
    }

    private void scheduleNextSend(int secondsFromNow) {
        if(lastStartTime != -1) {
            // For example, a timer started at time T with a 40-second delay gives T + 40000 ms.
            nextSendTime = lastStartTime + secondsFromNow * 1000;
        } else {
            nextSendTime = clock.getCurrentTimeMillis() + secondsFromNow * 1000;
        }
    }

    private void setIntervalSeconds(int seconds) {
        // A CountDownTimer's length is fixed when it is built, so a new interval needs a new
        // timer, started only while the reporter is running.
        if(seconds != intervalSeconds) {
            if(timer != null) {
                timer.cancel();
            }
            intervalSeconds = seconds;
            timer = new SendTimer(intervalSeconds);
            if (running) {
                timer.start();
            }
        }
    }

    long getNextSendTime() {
        return nextSendTime;
    }


    /**
     * Total time and tick interval are both the given number of seconds, so the only work is done
     * in onFinish.
     */
    private class SendTimer extends CountDownTimer {
        SendTimer(long seconds) {
            super(seconds * 1000, seconds * 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Do nothing
        }

        @Override
        public void onFinish() {
            // Restarting first refreshes lastStartTime before the send, and it keeps the chain
            // going until cancelTimer runs.
            QoSReporter.this.startTimer();
            QoSReporter.this.sendPendingData();
        }
    }
}
