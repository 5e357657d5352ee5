/*
 * Declares the Retrofit endpoints for channel and programme listings, recordings, stbcommand
 * actions, replay and restart links, most-watched lists, reminders, favourites, products and
 * offers. Every path starts at the capi.aspx script. The z query parameter names the operation,
 * and the caller's map appends the rest. Observable and Single results are lazy, so a request is
 * sent only when a subscriber attaches, and each new subscription sends it again.
 */
package app.norvator.tv.norvator.ds.rest_api;

import app.norvator.tv.norvator.ds.models.Product;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.CurrentMostWatchedChannels;
import app.norvator.tv.norvator.ds.models.channel.Epg;
import app.norvator.tv.norvator.ds.models.channel.PickMixOffer;
import app.norvator.tv.norvator.ds.models.channel.RestartStreamUrl;
import app.norvator.tv.norvator.ds.models.program.CurrentMostWatchedPrograms;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.NpvrIntsResponse;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface EpgRestApi {

    /**
     * This must stay a compile-time constant because annotation values are built from it. It
     * leaves z open for the literal that follows, so "epg&f_format=cl" yields
     * capi.aspx?z=epg&f_format=cl, and the map's entries are appended after that.
     */
    String CAPI = "capi.aspx?z=";

    /**
     * The epg calls share one operation and differ only in f_format, which fixes the reply shape
     * each return type decodes. If the map also carried z or f_format, the query would hold two
     * values for that name.
     */
    @GET(CAPI + "epg&f_format=cl")
    Observable<Epg> getChannelsList(@QueryMap Map<String, String> params);

    @GET(CAPI + "epg&f_format=cg")
    Observable<List<String>> getChannelsGenres(@QueryMap Map<String, String> params);

    @GET(CAPI + "epg&f_format=ei")
    Observable<List<Program>> getProgram(@QueryMap Map<String, String> params);

    @GET(CAPI + "epg&f_format=pgs")
    Observable<List<Program>> getProgramsForRecordings(@QueryMap Map<String, String> params);

    @GET(CAPI + "epg&f_format=se")
    Observable<List<Program>> getProgramsForSeries(@QueryMap Map<String, String> params);

    /**
     * The reply is kept as a raw Gson JsonArray, so the caller walks it itself instead of getting
     * a mapped model.
     */
    @GET(CAPI + "epg&f_format=pg")
    Observable<JsonArray> getProgramsForChannels(@QueryMap Map<String, String> params);

    @GET(CAPI + "epg&f_format=sg")
    Observable<List<StationGroup>> getStationGroups(@QueryMap Map<String, String> params);

    @GET(CAPI + "morelike")
    Observable<JsonArray> getMoreLike(@QueryMap Map<String, String> params);

    /**
     * The no-cache request header makes any HTTP cache revalidate with the server, so a stored
     * response is not handed back for this link.
     */
    @GET(CAPI + "replay")
    @Headers("Cache-Control: no-cache")
    Single<MediaUrl> getReplayUrl(@QueryMap Map<String, String> params);

    @GET(CAPI + "restart")
    @Headers("Cache-Control: no-cache")
    Single<RestartStreamUrl> getRestartUrl(@QueryMap Map<String, String> params);

    /**
     * These five methods send the same GET to the npvr operation. Only the map tells the server
     * which action to run. The return type just picks how the body is decoded, so a map that does
     * not match the method can make decoding fail.
     */
    @GET(CAPI + "npvr")
    @Headers("Cache-Control: no-cache")
    Observable<NpvrIntsResponse> npvrInts(@QueryMap Map<String, String> params);

    @GET(CAPI + "npvr")
    @Headers("Cache-Control: no-cache")
    Observable<AllRecordingsSettings> npvrAllRecordingsSettings(@QueryMap Map<String, String> params);

    @GET(CAPI + "npvr")
    @Headers("Cache-Control: no-cache")
    Single<MediaUrl> getNpvrUrl(@QueryMap Map<String, String> params);

    @GET(CAPI + "npvr")
    @Headers("Cache-Control: no-cache")
    Observable<JsonArray> npvrJsonA(@QueryMap Map<String, String> params);

    @GET(CAPI + "npvr")
    @Headers("Cache-Control: no-cache")
    Observable<RecordingsContainer> getNpvr(@QueryMap Map<String, String> params);

    /**
     * This uses the same npvr operation as the GETs above, but the array travels as the POST body
     * while the action still comes from the map.
     */
    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "npvr")
    Observable<NpvrIntsResponse> npvrManyRemove(@QueryMap Map<String, String> params, @Body JsonArray starts_jArray);

    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "npvr")
    Observable<Integer> npvrSeriesRemoveAllRemove(@QueryMap Map<String, String> params, @Body JsonArray starts_jArray);


    /**
     * The stbcommand calls pick their action with the fixed t parameter in the path, and the JSON
     * object body carries the request details.
     */
    @POST(CAPI + "stbcommand&t=lpvrrecordings")
    Observable<LpvrRecordingsResponse> lpvrRecordings(@QueryMap Map<String, String> params, @Body JsonObject jObject);

    @POST(CAPI + "stbcommand&t=lpvrrecurringrecordings")
    Observable<LpvrRecurringRecordingsResponse> lpvrRecurringRecordings(@QueryMap Map<String, String> params);

    @POST(CAPI + "stbcommand&t=lpvrsettings")
    Observable<LpvrSettingsResponse> lpvrSettings(@QueryMap Map<String, String> params);

    @POST(CAPI + "stbcommand&t=lpvrschedule")
    Observable<LpvrScheduleResponse> lpvrSchedule(@QueryMap Map<String, String> params, @Body JsonObject jObject);

    @POST(CAPI + "stbcommand&t=lpvrschedulerecurring")
    Observable<LpvrScheduleResponse> lpvrScheduleRecurringRecordings(@QueryMap Map<String, String> params, @Body JsonObject jObject);

    @POST(CAPI + "stbcommand&t=lpvrsearch")
    Observable<LpvrRecordingsResponse> lpvrSearch(@QueryMap Map<String, String> params, @Body JsonObject jObject);

    @POST(CAPI + "stbcommand&t=resolveconflict")
    Observable<LpvrResponse> lpvrResolveConflict(@QueryMap Map<String, String> params, @Body JsonObject jObject);

    @GET(CAPI + "currentmostwatchedtvchannels")
    @Headers("Cache-Control: no-cache")
    Observable<CurrentMostWatchedChannels> currentMostWatchedTvChannels(@QueryMap Map<String, String> params);

    @GET(CAPI + "currentmostwatchedtvprograms")
    @Headers("Cache-Control: no-cache")
    Observable<CurrentMostWatchedPrograms> currentMostWatchedTvPrograms(@QueryMap Map<String, String> params);

    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "remind")
    Observable<String> updateReminder(@QueryMap Map<String, String> params, @Body String reminderJson);

    /**
     * The reply is a JSON object; each key becomes a String map key and each value is decoded as a
     * Reminder.
     */
    @GET(CAPI + "reminders")
    @Headers("Cache-Control: no-cache")
    Observable<Map<String, Reminder>> reminders(@QueryMap Map<String, String> params);

    @GET(CAPI + "favourites")
    @Headers("Cache-Control: no-cache")
    Observable<Map<String, Integer>> favourites(@QueryMap Map<String, String> params);

    @GET(CAPI + "getupgradeproducts")
    Observable<List<Product>> getUpgradeProducts(@QueryMap Map<String, String> params);

    @GET(CAPI + "stationfeed")
    Observable<List<Long>> stationFeed(@QueryMap Map<String, String> params);

    @GET(CAPI + "picknmix&action=get")
    Single<PickMixOffer> pickMixDetails(@QueryMap Map<String, String> params);

    /**
     * This takes no arguments, so the query holds only z and action from the path. pickMixDetails
     * reaches the same operation with action=get plus the caller's map.
     */
    @GET(CAPI + "picknmix&action=list")
    Single<List<PickMixOffer>> pickMixList();

    /**
     * There is no query map, so the JSON string body is the only input the caller supplies, and
     * the raw reply text comes back.
     */
    @POST(CAPI + "picknmix&action=set")
    Single<String> pickMixSet(@Body String pickMixJson);
}
