/*
 * Implements home-page loading, subscription token lookups and device reporting against the REST
 * API. The two page methods return Observables built from default parameters plus a page name. The
 * rest enqueue asynchronous Retrofit calls and return immediately. The token lookups pass a parsed
 * element or null to a Client callback, while registration and device reporting only log the
 * outcome.
 */
package app.norvator.tv.norvator.ds.providers;

import android.os.Build;
import android.util.Log;

import app.norvator.tv.norvator.ds.Params;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.SubscriptionElement;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.requests.UWebRequest;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UtilitiesDataAccessImp implements UtilitiesDataAccess{

    /**
     * Sent as the n parameter by the two page methods, which otherwise differ only in the API
     * call.
     */
    private static final String DISCOVERY_PAGE_NAME = "disco2";
    private static final String M7HOME_PAGE_NAME = "m7homepage";

    private final DPi dp;

    UtilitiesDataAccessImp(DPi dp) {
        this.dp = dp;
    }

    @Override
    public Observable<List<HomeElement>> getDiscoveryPage() {
        final Params params = new Params()
                .addDefault(dp)
                .addParam("n", DISCOVERY_PAGE_NAME);
        return UWebRequest.addDefaultOptions(dp.webRequest().getRestApi(true).discoverypage(params.get()));
    }

    @Override
    public Observable<List<HomeElement>> getM7HomePage() {
        final Params params = new Params()
                .addDefault(dp)
                .addParam("n", M7HOME_PAGE_NAME);
        return UWebRequest.addDefaultOptions(dp.webRequest().getRestApi(true).m7Homepage(params.get()));
    }

    @Override
    public void getTokenAndUrl(final Client<SubscriptionElement> callback){
        // Returns at once; Retrofit later calls either onResponse or onFailure, so callback.give
        // runs once per request.
        dp.webRequest().getRestApi(false)
                .subscriptionurl()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // Retrofit gives a null body for unsuccessful HTTP responses, so HTTP
                        // errors also reach the callback as null.
                        if (response.body() == null) {
                            callback.give(null);
                            return;
                        }
                        try {
                            // A body that is text but not a JSON object throws JSONException and
                            // ends in the null branch below.
                            JSONObject tokenObj = new JSONObject(response.body());
                            SubscriptionElement subscriptionElement = SubscriptionElement.initDefaultSubscriptionElement(tokenObj);
                            callback.give(subscriptionElement);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.give(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network and conversion failures also yield null, so the callback cannot
                        // tell a failure from a bad or empty reply.
                        callback.give(null);
                    }
                });
    }

    /**
     * Same flow as getTokenAndUrl, calling lcmintegrationtoken instead. Only the element builder
     * differs, and it also receives the account URL from flavorConstants.
     */
    @Override
    public void getLcmTokenAndUrl(final Client<SubscriptionElement> callback){
        dp.webRequest().getRestApi(false)
                .lcmintegrationtoken()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        if (response.body() == null) {
                            callback.give(null);
                            return;
                        }
                        try {
                            JSONObject tokenObj = new JSONObject(response.body());
                            SubscriptionElement subscriptionElement = SubscriptionElement.initLCMSubscriptionElement(tokenObj, dp.flavorConstants().getMY_ACCOUNT_URL());
                            callback.give(subscriptionElement);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.give(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        callback.give(null);
                    }
                });
    }

    @Override
    public void sendRegistrationToServer(String token, final String tag) {

        // Starts from the defaults that leave out the device id, then sets uid explicitly from
        // requestsHelper, with v fixed at 1.
        Params params = new Params()
                .addDefaultWithoutDeviceID(dp.flavorConstants().getAPP_NAME())
                .addParam("app", dp.flavorConstants().getAPP_NAME_FCM())
                .addParam("uid", dp.requestsHelper().getDeviceIdObj())
                .addParam("v",1)
                .addParam("regid", token);

        // The caller gets no result. Both outcomes are only logged under the tag it passed in.
        dp.webRequest().getRestApi(false)
                .submittoken(params.get())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d(tag, "FCMRegistration Response Good: " + response.message());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.d(tag, "FCMRegistration Response Fail: " + t.getMessage());
                    }
                });
    }

    @Override
    public void sendDeviceInformation(String appVersionCode) {

        // All puts and the enqueue share one try, so a JSONException skips the request entirely.
        try {
            JSONObject object = new JSONObject();
            object.put("serial", dp.requestsHelper().getDeviceIdObj());
            // For example, os reads "28 (9)" on a device with SDK level 28 running release 9, and
            // model joins manufacturer and model with a space.
            object.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            object.put("os", Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")");
            object.put("app", appVersionCode);
            // The default params go as the first argument and the JSON text as the second.
            dp.webRequest().getRestApi(false).devicemodel(new Params().addDefault(dp).get(), object.toString()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.d("sendDeviceInformation", "onResponse " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Guards against both a null throwable and a null message, falling back to the
                    // fixed text "onFailure".
                    Log.d("sendDeviceInformation", (t != null && t.getMessage() != null) ?  t.getMessage() : "onFailure");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
