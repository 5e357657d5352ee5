/*
 * Collects error records delivered through start intents into one JSON array and uploads them
 * together after a delay taken from the server parameters. The first start of a batch creates a
 * Handler and posts the delayed send, and later starts only append to the pending array. When the
 * posted task runs, it sends the array and then drops the handler and array. It then stops the
 * service with the most recent start id, so the next start opens a new batch.
 */
package app.norvator.tv.norvator.stats.errors.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.util.Log;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.stats.errors.ErrorNorvator;
import app.norvator.tv.norvator.stats.errors.UError;

import com.google.gson.JsonArray;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ErrorReporterService extends Service {
    private static final String TAG = "ErrorReporterService";

    /**
     * Null between batches; it is created on the first start of each batch and dropped by clear
     * after the send.
     */
    private JsonArray errorNorvatorList = null;
    /**
     * Delay in milliseconds before a batch is sent; it is recomputed on every start, but only the
     * value current when the handler is created is used for that batch.
     */
    private long CALL_TIME = 0;
    private Handler handler = null;
    /**
     * Id of the latest start command; stopSelf(int) stops the service only if no newer start has
     * arrived since.
     */
    private int id = 0;

    public static final String ERROR_NORVATOR = "errorNorvator";


    /**
     * Sends the accumulated batch and then resets all batch state, so the following start
     * schedules a fresh send.
     */
    Runnable runnable = () -> {
        sendErrorReport(errorNorvatorList);
        clear(id);
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ErrorNorvator error = intent.getExtras().getParcelable(ERROR_NORVATOR);
        setCallTime();

        id = startId;

        if (errorNorvatorList == null) {
            errorNorvatorList = new JsonArray();
        }

        errorNorvatorList.add(UError.serializeErrorToJson(error));
        // A non-null handler means a send is already scheduled, so this error joins that pending
        // batch instead of starting another timer.
        if (handler == null){
            startHandler();
        }

        // Not sticky: if the process is killed, the system does not restart the service, and any
        // batch still in memory is not resent.
        return Service.START_NOT_STICKY;
    }

    private void clear(int startId) {
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        handler = null;
        errorNorvatorList = null;
        stopSelf(startId);
    }

    private void setCallTime(){
        // The server interval is in seconds; for example 30 becomes 30000 ms.
        CALL_TIME = TimeUnit.SECONDS.toMillis(ExApplication.getDataProvider().serverParams().getErrorInterval());
    }

    private void startHandler(){
        Log.d(TAG, "ErrorReporterService >>> START");
        handler = new Handler();
        handler.postDelayed(runnable, CALL_TIME);
    }


    private void sendErrorReport(JsonArray errorList) {
        // The upload is fire-and-forget: the result is only logged, and a failed batch is not kept
        // or retried.
        Call<String> call = ExApplication.getDataProvider().webRequest().getRestApi(false).dumperrors(errorList.toString());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String answer = response.body();
                Log.d("ErrorReporter", "Response " + answer);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("ErrorReporter", "onFailure " + t.getMessage());
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes a pending send so the task cannot run after the service is destroyed.
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        handler = null;
        super.onDestroy();
    }
}
