/*
 * Declares the Retrofit endpoints for login and pairing, user, branding and device data, stream,
 * movie and subtitle links, playback markers, ratings, rentals, parental settings, search and
 * statistics uploads. Most calls go to capi.aspx with z naming the operation. Several others
 * target other scripts, take a full URL, or post to the base path itself, so where each lands
 * depends on the base URL of the Retrofit instance that creates the interface. Rx methods send on
 * subscribe, while those returning Call send nothing until the caller executes or enqueues them.
 */
package app.norvator.tv.norvator.ds.rest_api;

import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.DataGen;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.MsisdnToken;
import app.norvator.tv.norvator.ds.models.SubtitlesModel;
import app.norvator.tv.norvator.ds.models.UserInfo;
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.models.search.SearchResult;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.ds.models.stopmarker.VodStopMarker;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;

import com.google.gson.JsonArray;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestApi {

    String CAPI = "capi.aspx?z=";

    @GET("login.aspx")
    @Headers("Cache-Control: no-cache")
    Single<String> tvLogin(@QueryMap Map<String, String> params);

    /**
     * A RequestBody is sent exactly as built, bypassing any converter, so the caller decides its
     * encoding and media type.
     */
    @POST("login.aspx")
    @Headers("Cache-Control: no-cache")
    Single<String> login(@Body RequestBody loginPasswordEncoded);

    @GET(CAPI + "userinfo")
    Observable<UserInfo> userInfo(@QueryMap Map<String, String> params);

    @GET(CAPI + "datagen")
    @Headers("Cache-Control: no-cache")
    Single<DataGen> dataGen();

    @GET(CAPI + "challenge")
    @Headers("Cache-Control: no-cache")
    Single<String> getPairCode(@QueryMap Map<String, String> params);

    @POST("challenge.aspx")
    @Headers("Cache-Control: no-cache")
    Single<PairHash> challenge(@Body String pairHash, @QueryMap Map<String, String> params);

    @GET("zoneid.aspx")
    Single<String> getZoneId(@QueryMap Map<String, String> params);

    /**
     * Unlike the other capi calls, this path carries no z, so the operation is named only if the
     * map itself contains a z entry.
     */
    @GET("capi.aspx")
    @Headers("Cache-Control: no-cache")
    Single<MediaUrl> movieUrl(@QueryMap Map<String, String> params);

    @GET(CAPI + "stream")
    @Headers("Cache-Control: no-cache")
    Single<MediaUrl> streamUrl(@QueryMap Map<String, String> params);

    @GET(CAPI + "subtitle")
    Observable<SubtitlesModel> subtitle(@QueryMap Map<String, String> params);

    /**
     * This returns a bare Call, so nothing is sent until the caller runs execute or enqueue. The
     * JSON text is posted as given.
     */
    @Headers("Cache-Control: no-cache")
    @POST("statistics.aspx")
    Call<String> stats(@Body String statsJson);

    /**
     * The literal path builds the same URL as CAPI + "devicemodel".
     */
    @Headers("Cache-Control: no-cache")
    @POST("capi.aspx?z=devicemodel")
    Call<String> devicemodel(@QueryMap Map<String, String> params, @Body String deviceJson);


    @Headers("Cache-Control: no-cache")
    @POST("statisticsplayer.aspx")
    Call<String> playerStats(@Body String statsJson);

    /**
     * The header marks the body as UTF-8 JSON. The path ./ resolves to the base URL's own
     * directory, so the post lands on whatever host and path the creating Retrofit instance points
     * at.
     */
    @Headers({"Cache-Control: no-cache", "Content-Type: application/json; charset=utf-8"})
    @POST("./")
    Call<String> qosStats(@Body String statsJson);

    @Headers("Cache-Control: no-cache")
    @POST("capi.aspx?z=rate")
    Observable<String> rate(@QueryMap Map<String, String> params, @Body String ratingJson);

    /**
     * discoverypage and m7Homepage build an identical request and decode it identically, so any
     * difference in their results comes only from the map each caller passes.
     */
    @GET(CAPI + "discoverypage")
    Observable<List<HomeElement>> discoverypage(@QueryMap Map<String, String> params);


    @GET(CAPI + "discoverypage")
    Observable<List<HomeElement>> m7Homepage(@QueryMap Map<String, String> params);

    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "markers")
    Single<String> markers(@QueryMap Map<String, String> params, @Body String markersJson);

    @GET("submittoken.aspx")
    @Headers("Cache-Control: no-cache")
    Call<String> submittoken(@QueryMap Map<String, String> params);

    @GET
    @Headers("Cache-Control: no-cache")
    Observable<String> subs(@Url String subs_url);

    @Headers("Cache-Control: no-cache")
    @POST("announce.aspx")
    Observable<String> announce(@QueryMap Map<String, String> params, @Body String announceXml);

    @Headers("Cache-Control: no-cache")
    @POST("unregister.aspx")
    Observable<String> unregister(@Body String unregisterXml);

    @Headers("Cache-Control: no-cache")
    @POST("capi.aspx?z=dumperrors")
    Call<String> dumperrors(@Body String errorsJson);

    @GET(CAPI + "brandingcfg")
    Single<Map<String, BrandingSettings>> getBrandingCfg(@QueryMap Map<String, String> params);

    @GET(CAPI + "blackout")
    @Headers("Cache-Control: no-cache")
    Observable<JsonArray> getBlackouts(@QueryMap Map<String, String> params);

    @GET(CAPI + "parameters")
    @Headers("Cache-Control: no-cache")
    Observable<String> parameters(@QueryMap Map<String, String> params);

    /**
     * The three GETs on markers send the same request shape. The map has to steer the server
     * toward the marker kind that each return type decodes.
     */
    @GET(CAPI + "markers")
    @Headers("Cache-Control: no-cache")
    Single<RecordingStopMarker> getRecordingStopMarker(@QueryMap Map<String, String> params);

    @GET(CAPI + "markers")
    @Headers("Cache-Control: no-cache")
    Single<VodStopMarker> getVodStopMarker(@QueryMap Map<String, String> params);

    @GET(CAPI + "markers")
    @Headers("Cache-Control: no-cache")
    Single<StopMarkersContainer> getAllStopMarkers(@QueryMap Map<String, String> params);

    @GET(CAPI + "parentalPIN")
    @Headers("Cache-Control: no-cache")
    Observable<String> parentalPIN(@QueryMap Map<String, String> params);

    @GET(CAPI + "rate")
    @Headers("Cache-Control: no-cache")
    Observable<String> getRate(@QueryMap Map<String, String> params);

    @GET(CAPI + "lcmintegrationtoken")
    @Headers("Cache-Control: no-cache")
    Call<String> lcmintegrationtoken();


    @GET(CAPI + "subscriptionurl")
    @Headers("Cache-Control: no-cache")
    Call<String> subscriptionurl();

    /**
     * This builds the same POST as markers, so the map and JSON body alone decide what the server
     * stores.
     */
    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "markers")
    Single<String> setMarkersRecordings(@QueryMap Map<String, String> params, @Body String markersJson);

    @GET(CAPI + "rent")
    @Headers("Cache-Control: no-cache")
    Observable<String> rent(@QueryMap Map<String, String> params);

    @GET(CAPI + "pg")
    @Headers("Cache-Control: no-cache")
    Observable<String> parentalGuidanceLevel(@QueryMap Map<String, String> parentalGuidanceQueryParams);

    @GET(CAPI + "devices")
    @Headers("Cache-Control: no-cache")
    Single<List<LoggedDevice>> devices(@QueryMap Map<String, String> params);

    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "reversepair")
    Single<String> reversePair(@QueryMap Map<String, String> params, @Body String qtokenJson);

    @GET(CAPI + "search2")
    Observable<SearchResult> search(@QueryMap Map<String, String> q);

    /**
     * geolocation/ and msisdnauth/ take no parameters and skip capi.aspx, resolving straight
     * against the base URL.
     */
    @GET("geolocation/")
    @Headers("Cache-Control: no-cache")
    Single<String> geolocation();

    @GET("msisdnauth/")
    @Headers("Cache-Control: no-cache")
    Single<MsisdnToken> getMsisdn();

    /**
     * The fixed query pairs written in the path are sent first, and the caller's map is appended
     * after them.
     */
    @GET("ajs.php?charset=UTF-8&withtext=0&block=1&loc=file:///android_asset/openx")
    @Headers("Cache-Control: no-cache")
    Single<String> zoneId(@QueryMap Map<String, String> q);

    @GET("idx.aspx")
    @Headers("Cache-Control: no-cache")
    Single<String> getBaseUrl(@Query("zs") String ZS_HEADER, @Query("a") String ALIAS_HEADER);
}
