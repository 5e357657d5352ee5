/*
 * Builds Retrofit service clients for RestApi, EpgRestApi and VodRestApi on top of one base URL.
 * That URL is held in a static field and saved to shared preferences. Each getter makes a new Gson
 * with its own set of custom deserializers and a new Retrofit instance on every call; nothing is
 * reused. getRetrofit supplies the shared setup: the HTTP client, the RxJava2 call adapter and a
 * scalars converter, added before Gson. The https choice only changes the scheme of the base URL
 * and a flag passed to the client. clearCache empties both the in-memory cache and the app's cache
 * directory.
 */
package app.norvator.tv.norvator.ds.requests;

import android.content.Context;

import app.norvator.tv.norvator.ds.ExOkHttpClient;
import app.norvator.tv.norvator.ds.common.Cache;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.StationGroupDeserializer;
import app.norvator.tv.norvator.ds.models.category.Category;
import app.norvator.tv.norvator.ds.models.category.CategoryDeserializer;
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannels;
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannelsDeserializer;
import app.norvator.tv.norvator.ds.models.channel.Epg;
import app.norvator.tv.norvator.ds.models.channel.EpgDeserializer;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.feed.FeedDeserializer;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDeviceChallengeDeserializer;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDeviceDeserializer;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.ProgramDeserializer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers.LpvrRecordingsResponseDeserializer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers.LpvrRecurringRecordingsResponseDeserializer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers.LpvrResponseDeserializer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers.LpvrScheduleResponseDeserializer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.desierializers.LpvrSettingsResponseDeserializer;
import app.norvator.tv.norvator.ds.models.search.SearchResult;
import app.norvator.tv.norvator.ds.models.search.SearchResultDeserializer;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.ds.models.stream.MediaUrlDeserializer;
import app.norvator.tv.norvator.ds.models.vod.Rented;
import app.norvator.tv.norvator.ds.models.vod.RentedDeserializer;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodDeserializer;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.ds.rest_api.EpgRestApi;
import app.norvator.tv.norvator.ds.rest_api.RestApi;
import app.norvator.tv.norvator.ds.rest_api.VodRestApi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WebRequestImp implements WebRequest {
    private final DPi dataProvider;
    private Context context;
    private boolean isDebugBuild;

    /**
     * Static, so a URL set through any instance is seen by all of them. The setter writes to it
     * through "this".
     */
    private static String baseUrl = null;

    public WebRequestImp(Context context, DPi dataProvider, boolean isDebugBuild) {
        this.dataProvider = dataProvider;
        this.context = context;
        this.isDebugBuild = isDebugBuild;
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        // Persisted so that a later process can restore it lazily in getBaseUrl.
        dataProvider.sharedPrefs().setBaseUrlFromPrefs(this.baseUrl);
    }

    public String getBaseUrl() {
        // Loaded from preferences on first use. If preferences also return null, it stays null and
        // is read again on the next call.
        if (baseUrl == null){
            baseUrl = dataProvider.sharedPrefs().getBaseUrlFromPrefs();
        }
        return baseUrl;
    }


    private String getHttpsBaseUrl() {
        return getBaseUrl().replace("http://", "https://");
    }

    @Override
    public void clearCache() {
        // Clears the in-memory cache first, then deletes each entry directly inside the cache
        // directory. File.delete does not remove a directory that still has contents, so such
        // subdirectories remain. listFiles returns null when the directory cannot be read, hence
        // the check.
        Cache.clear();
        File[] files = context.getCacheDir().listFiles();
        if (files != null)
            for (File file : files) {
                file.delete();
            }
    }

    /**
     * Returned unbuilt so each caller can add its own Gson converter. Retrofit tries converters in
     * the order they were added, so scalars handles String and primitive bodies and Gson takes
     * every other type.
     */
    private Retrofit.Builder getRetrofit(boolean isHttps, boolean useCache) {
        return new Retrofit.Builder()
                .baseUrl(isHttps ? getHttpsBaseUrl() : getBaseUrl())
                .client(ExOkHttpClient.getInstance(context, useCache, isHttps, isDebugBuild))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
    }

    @Override
    public RestApi getRestApi(boolean useCache) {
        // Always plain http.
        return getRestApi(false, useCache);
    }

    @Override
    public RestApi getRestApi(boolean isHttps, boolean useCache) {

        // Custom mapping for programs, VOD items, search results, logged devices and media URLs;
        // every other type uses Gson's default reflection.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Program.class, new ProgramDeserializer(dataProvider))
                .registerTypeAdapter(Vod.class, new VodDeserializer(dataProvider))
                .registerTypeAdapter(SearchResult.class, new SearchResultDeserializer(context, dataProvider))
                .registerTypeAdapter(LoggedDevice.class, new LoggedDeviceDeserializer())
                .registerTypeAdapter(MediaUrl.class, new MediaUrlDeserializer())
                .create();

        return getRetrofit(isHttps, useCache)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RestApi.class);

    }


    @Override
    public RestApi getRestApi(String baseUrl, boolean useCache) {

        // Uses the given URL in place of the stored one, with a default Gson that has no custom
        // deserializers. The client is built with the https flag false even when that URL is
        // https.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ExOkHttpClient.getInstance(context, useCache,false, isDebugBuild))
                .build();

        return retrofit.create(RestApi.class);
    }

    @Override
    public RestApi getGsonRestApiForChallenge(boolean isHttps, boolean useCache) {
        // Registers only the challenge deserializer for LoggedDevice, so this client maps
        // logged-device responses differently from getRestApi.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(LoggedDevice.class,new LoggedDeviceChallengeDeserializer())
                .create();

        return getRetrofit(isHttps, useCache)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(RestApi.class);
    }

    @Override
    public EpgRestApi getEpgGsonRestApi(boolean useCache) {
        // Covers station groups, EPG data, every LPVR recording response type, programs and
        // most-watched channels. ProgramDeserializer is registered here too, so programs are
        // mapped the same way as in getRestApi.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(StationGroup.class, new StationGroupDeserializer())
                .registerTypeAdapter(Epg.class, new EpgDeserializer(dataProvider))
                .registerTypeAdapter(LpvrResponse.class,new LpvrResponseDeserializer(dataProvider))
                .registerTypeAdapter(LpvrSettingsResponse.class,new LpvrSettingsResponseDeserializer(dataProvider))
                .registerTypeAdapter(LpvrRecurringRecordingsResponse.class, new LpvrRecurringRecordingsResponseDeserializer(dataProvider))
                .registerTypeAdapter(LpvrRecordingsResponse.class, new LpvrRecordingsResponseDeserializer(dataProvider))
                .registerTypeAdapter(LpvrScheduleResponse.class, new LpvrScheduleResponseDeserializer(dataProvider))
                .registerTypeAdapter(Program.class, new ProgramDeserializer(dataProvider))
                .registerTypeAdapter(CurrentMostWatchedChannels.class, new CurrentMostWatchedChannelsDeserializer())
                .create();

        // EPG clients always use the plain http base URL; there is no https variant.
        return getRetrofit(false, useCache)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(EpgRestApi.class);
    }

    @Override
    public VodRestApi getVodGsonRestApi(boolean useCache) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Vod.class, new VodDeserializer(dataProvider))
                .registerTypeAdapter(Rented.class, new RentedDeserializer())
                .registerTypeAdapter(Category.class, new CategoryDeserializer())
                .registerTypeAdapter(Feed.class, new FeedDeserializer(dataProvider.flavorConstants().getFEATURE_ADULT_VOD()))
                .create();


        // VOD clients also always use the plain http base URL.
        return getRetrofit(false, useCache)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(VodRestApi.class);
    }
}
