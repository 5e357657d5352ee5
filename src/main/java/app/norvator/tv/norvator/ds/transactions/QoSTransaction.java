/*
 * Sends quality-of-service statistics as a JSON POST through the app's REST client and reports
 * every outcome to a listener as a QoSServerResponse. Calls are asynchronous through Retrofit's
 * enqueue. A non-200 code, an empty body, malformed JSON or a transport failure never throws; each
 * is written into the response's error field instead. serverUrl stays null until setUrl is called,
 * and sendPOST passes it straight to getRestApi, so setUrl has to come first.
 */
package app.norvator.tv.norvator.ds.transactions;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import app.norvator.tv.norvator.ds.providers.DPi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import nl.wellaria.qualityofservice.IQoSTransaction;
import nl.wellaria.qualityofservice.ObjectCompleteListener;
import nl.wellaria.qualityofservice.QoSServerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QoSTransaction implements IQoSTransaction {
    public static final String TAG = "QoSTransaction";

    private DPi dp;
    private String serverUrl;
    private Gson gson = new Gson();

    public QoSTransaction(DPi dataProvider) {
        this.dp = dataProvider;
    }

    @Override
    public void sendPOST(String json, ObjectCompleteListener<QoSServerResponse> responseCompleteListener) {
        Log.d(TAG, serverUrl + " " + json);
        // qosStats only builds the call; nothing is sent until enqueue below.
        Call<String> call = dp.webRequest().getRestApi(serverUrl, false).qosStats(json);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d(TAG, "resp: " + response.body());
                QoSServerResponse resp = new QoSServerResponse();
                // Any code other than exactly 200 counts as an error, including other 2xx codes
                // such as 204, and the message carries the code, e.g. "response code is 500".
                if (response.code() != 200) {
                    resp.error = "response code is " + response.code();
                    responseCompleteListener.onCompleted(resp);
                    return;
                }

                // TextUtils.isEmpty treats a null body and an empty string alike.
                if (TextUtils.isEmpty(response.body())) {
                    resp.error = "null response body";
                    responseCompleteListener.onCompleted(resp);
                } else {
                    try {
                        // On success resp is replaced by the parsed object; if parsing throws,
                        // resp stays the fresh instance and only its error is set.
                        resp = gson.fromJson(response.body(), QoSServerResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        resp.error = e.getMessage();
                    }
                    responseCompleteListener.onCompleted(resp);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d(TAG, "resp error " + t.getMessage() + " " + t.getClass());
                QoSServerResponse resp = new QoSServerResponse();
                // The message joins the throwable's message and its class, e.g. "timeout class
                // java.net.SocketTimeoutException", or "null class ..." when the message is null.
                resp.error = t.getMessage() + " " + t.getClass();
                responseCompleteListener.onCompleted(resp);
            }
        });
    }

    @Override
    public void setUrl(String url) {
        this.serverUrl = url;
    }
}
