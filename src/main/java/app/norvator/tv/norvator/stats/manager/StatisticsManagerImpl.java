/*
 * Buffers statistic events in memory and uploads them as one JSON body. The first event of a batch
 * starts the five-second timer, and each event is stamped with the timer's remaining time. The
 * batch is sent when the timer runs out, or sooner when an end event forces the timer to finish.
 * The body carries the device serial, a phone or tablet type and the list of records.
 */
package app.norvator.tv.norvator.stats.manager;

import android.app.Application;
import android.support.annotation.NonNull;
import android.util.Log;

import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.StatisticDictionary;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticsManagerImpl implements StatisticsManager {

    /**
     * Computed once in the constructor from the application context and reused for every body.
     */
    private boolean sIsTablet = false;
    private final Gson gson;

    private final List<StatisticEvent> eventsList;
    private StatisticTimer mTimer;

    private DPi dataProvider;

    public StatisticsManagerImpl(Application appContext, DPi dataProvider) {
        gson = new Gson();
        eventsList = new ArrayList<>();
        sIsTablet = UIHelper.isTablet(appContext);
        this.dataProvider = dataProvider;
    }

    /**
     * Created lazily; the same timer instance is restarted for every later batch.
     */
    private StatisticTimer getTimer() {
        if (mTimer == null)
            mTimer = new StatisticTimerImpl(this);
        return mTimer;
    }

    @Override
    public void publishEvent(StatisticDictionary Statistic) {
        if (!getTimer().isStarted()) {
            getTimer().startTimer();
        }
        // The stamp is the countdown's remaining time, not clock time: an event right after the
        // start gets about 5000, and one about two seconds later gets about 3000.
        StatisticEvent event = new StatisticEvent(getTimer().getTime(), Statistic.toJsonElement(gson));
        eventsList.add(event);
    }

    @Override
    public void publishEndEvent(StatisticDictionary Statistic) {
        StatisticEvent event = new StatisticEvent(getTimer().getTime(), Statistic.toJsonElement(gson));
        eventsList.add(event);

        // finish() cancels the countdown and calls onFinish, which clears the started flag and
        // calls sendStatistics, so both branches send the batch once.
        if (getTimer().isStarted()) {
            getTimer().finish();
        } else {
            sendStatistics();
        }
    }

    void sendStatistics() {
        // The body is built before the list is cleared, so the upload holds everything collected
        // so far, and events arriving afterwards form the next batch.
        final String body = prepareBody().toString();
        eventsList.clear();
        Log.v("PlayerStats", "Start send statistics: " + body);
        // Fire-and-forget upload: the outcome is only logged, and cleared events are not restored
        // on failure.
        Call<String> call = dataProvider.webRequest().getRestApi(false).playerStats(body);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String answer = response.body();
                Log.d("PlayerStats", "Response " + answer);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d("PlayerStats", "onFailure " + t.getMessage());
            }
        });
    }

    private JsonObject prepareBody() {
        JsonObject jObject = new JsonObject();

        JsonArray jArray = new JsonArray();
        // Each record is a two-element array of time and event JSON, for example [4950, {...}].
        for (int i = 0; i < eventsList.size(); i++) {
            JsonArray recArray = new JsonArray();
            recArray.add(eventsList.get(i).getTime());
            recArray.add(eventsList.get(i).getJSon());
            jArray.add(recArray);
        }
        // String concatenation turns a null id into the text "null" rather than omitting the
        // field.
        jObject.addProperty("serial", "" + dataProvider.requestsHelper().getDeviceIdObj());
        String type = "Android Phone";
        if (isTablet()) type = "Android Tablet";
        jObject.addProperty("type", type);
        jObject.add("records", jArray);
        return jObject;
    }

    private boolean isTablet() {
        return sIsTablet;
    }
}
