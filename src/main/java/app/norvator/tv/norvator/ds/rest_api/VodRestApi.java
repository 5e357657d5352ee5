/*
 * Declares the Retrofit endpoints for the on-demand catalogue: feeds, movies and series with their
 * seasons and episodes, category groups and counts, catch-up listings, owners, rentals and
 * favourites. Each call is a capi.aspx request whose z value names the operation, with the
 * caller's map supplying the other parameters. Return types such as List<List<Vod>> mirror replies
 * that arrive as arrays of arrays.
 */
package app.norvator.tv.norvator.ds.rest_api;

import app.norvator.tv.norvator.ds.models.category.Category;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.vod.FavVodContainer;
import app.norvator.tv.norvator.ds.models.vod.Rented;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodContainer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface VodRestApi {

    /**
     * The value matches the prefix in the other two interfaces, so all three build their URLs on
     * the same script.
     */
    String CAPI = "capi.aspx?z=";

    @GET(CAPI + "feeds")
    Observable<List<Feed>> feeds(@QueryMap Map<String, String> params);

    @GET(CAPI + "movies4cat")
    Observable<List<Vod>> movies4cat(@QueryMap Map<String, String> params);

    @GET(CAPI + "series4cat")
    Observable<List<Vod>> series4cat(@QueryMap Map<String, String> params);

    @GET(CAPI + "seriesdetails")
    Observable<Vod> seriesDetails(@QueryMap Map<String, String> params);

    @GET(CAPI + "moviedetails")
    Observable<Vod> movieDetails(@QueryMap Map<String, String> params);

    @GET(CAPI + "seasonsforseries")
    Observable<List<List<String>>> seasonsForSeries(@QueryMap Map<String, String> params);

    @GET(CAPI + "episodesforseason")
    Observable<List<Vod>> episodesForSeason(@QueryMap Map<String, String> params);

    @GET(CAPI + "moviesforseries")
    Observable<List<Vod>> moviesForSeries(@QueryMap Map<String, String> params);

    /**
     * This hits the same morelike operation as EpgRestApi.getMoreLike, but decodes the reply as
     * Vod models rather than a raw JsonArray.
     */
    @GET(CAPI + "morelike")
    Observable<List<Vod>> morelike(@QueryMap Map<String, String> params);

    @GET(CAPI + "vodgroups")
    Observable<List<List<Category>>> vodGroups(@QueryMap Map<String, String> params);

    @GET(CAPI + "vodgroupitems")
    Observable<VodContainer> vodGroupItems(@QueryMap Map<String, String> params);

    @GET(CAPI + "vodseries")
    Observable<List<List<Vod>>> vodSeries(@QueryMap Map<String, String> params);

    @GET(CAPI + "moviesByFeedName")
    Observable<VodContainer> moviesByFeedName(@QueryMap Map<String, String> params);

    @GET(CAPI + "videosByField")
    Observable<List<Vod>> videosByField(@QueryMap Map<String, String> params);

    @GET(CAPI + "allvideos")
    Observable<List<Vod>> allVideos(@QueryMap Map<String, String> params);

    @GET(CAPI + "catcounts")
    Observable<List<List<Category>>> categoriesCount(@QueryMap Map<String, String> params);

    /**
     * Unlike the typed catch-up calls around it, the reply is left as a raw JsonArray, so the
     * caller parses it itself.
     */
    @GET(CAPI + "catchupdays")
    Observable<JsonArray> catchupDays(@QueryMap Map<String, String> params);

    @GET(CAPI + "catchupchannels")
    Observable<List<List<String>>> catchupChannels(@QueryMap Map<String, String> params);

    @GET(CAPI + "catchupforday")
    Observable<List<Vod>> catchupForDay(@QueryMap Map<String, String> params);

    @GET(CAPI + "catchupforchannel")
    Observable<List<List<Vod>>> catchupForChannel(@QueryMap Map<String, String> params);

    @GET(CAPI + "owners")
    Observable<List<Owner>> owners(@QueryMap Map<String, String> params);

    /**
     * The no-cache header makes an HTTP cache revalidate, so a stored rentals or favourites reply
     * is not reused.
     */
    @GET(CAPI + "rentals")
    @Headers("Cache-Control: no-cache")
    Observable<List<Rented>> rentals(@QueryMap Map<String, String> q);

    @GET(CAPI + "vodfavourites")
    @Headers("Cache-Control: no-cache")
    Observable<FavVodContainer> getFavourites(@QueryMap Map<String, String> q);

    /**
     * This posts the JSON object body to the same operation the GET reads and decodes the reply
     * into the same container type.
     */
    @Headers("Cache-Control: no-cache")
    @POST(CAPI + "vodfavourites")
    Observable<FavVodContainer> updateFavourites(@QueryMap Map<String, String> q, @Body JsonObject fav);
}
