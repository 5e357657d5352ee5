/*
 * Declares the video-on-demand catalogue contract: owners, feeds, categories and groups, movie and
 * series listings with matching count queries, details, seasons and episodes, rentals, favourites
 * and field queries. Every call returns an RxJava Observable. Many take an owner string to scope
 * the result, and several take a boolean offAdult. SortType and OrderByType are lint-checked int
 * codes for ordering.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.category.Category;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.vod.Rented;
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface VodAqDataAccess {

    /**
     * Source-retained, so the codes are plain ints at run time: ascending is 0, descending 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SortType.ascending, SortType.descending})
    @interface SortType {
        int ascending = 0;
        int descending = 1;
    }

    /**
     * Also source-retained: title is 0, licenseStartDate 1 and yearLicenseStart 2.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OrderByType.title, OrderByType.licenseStartDate, OrderByType.yearLicenseStart})
    @interface OrderByType {
        int title = 0;
        int licenseStartDate = 1;
        int yearLicenseStart = 2;
    }

    @NonNull
    Observable<List<Owner>> getOwners();

    Observable<List<Owner>> getOwnersWithAdult();

    Observable<List<Feed>> getVodFeeds();

    Observable<List<Category>> getVodGroups(String owner);

    Observable<List<Vod>> getMoviesByFeedName(String feedName, String owner);

    Observable<List<Vod>> getVodRecommendations(String moviesId, String owner);

    /**
     * Yields a list of category lists, one level of nesting deeper than getVodGroups.
     */
    Observable<List<List<Category>>> getCategoriesCount(String owner);

    Observable<List<Vod>> getVodSeries(String owner);

    Observable<List<Vod>> getMovies4Cat(String sectionName, String owner, boolean offAdult);

    /**
     * Takes from and limit on top of getMovies4Cat's arguments, so one section can be read in
     * slices.
     */
    Observable<List<Vod>> getMovies4CatPartial(String sectionName, String owner, int from, int limit, boolean offAdult);

    Observable<List<Vod>> getSeries4Cat(String sectionName, String owner, boolean offAdult);

    /**
     * Each ForCount method takes the same arguments as its list counterpart and returns an Integer
     * instead of the items.
     */
    Observable<Integer> getMovies4CatForCount(String sectionName, String owner, boolean offAdult);

    Observable<Integer> getSeries4CatForCount(String sectionName, String owner, boolean offAdult);

    /**
     * titleFilter is the only argument added to those of getMovies4Cat.
     */
    Observable<List<Vod>> getVODForGroup(String sectionName, String owner, boolean offAdult, String titleFilter);

    Observable<Integer> getVODForGroupForCount(String sectionName, String owner, boolean offAdult, String titleFilter);

    Observable<Vod> getSeriesDetails(String id);

    /**
     * Takes only an id and returns VideoMetadata, whereas getMovieDetails also takes an owner and
     * returns a full Vod.
     */
    Observable<VideoMetadata> getMovieDetailsSmall(String uId);

    Observable<Vod> getMovieDetails(String uId, String owner);

    Observable<List<Vod>> getEpisodesForSeason(String seasonUuid, String seriesId, String owner);

    Observable<List<Vod>> getMovieOwnersIDByFeedName(String param, String movieUuid);

    Observable<String> rentMovie(Vod vod, String ownerId);

    /**
     * getRentals is overloaded. Without arguments it yields Vod items, and with a Vod list it
     * yields Rented entries.
     */
    Observable<List<Vod>> getRentals();

    Observable<List<Rented>> getRentals(List<Vod> ownersId);

    /**
     * @param ownerId  owner whose movies are requested
     * @param sections page like 0-1-2 ...
     * @param numItems page limit eg. 15
     */
    Observable<List<Vod>> getAllMoviesForOwner(String ownerId, int sections, int numItems);

    Observable<List<Vod>> getFavoritesList();

    /**
     * isAdd sets the direction of the update, and the owner list is passed alongside the items.
     */
    Observable<List<Vod>> updateManyFavorites(List<Vod> vods, boolean isAdd, List<Owner> owners);

    Observable<List<Pair<String, String>>> getSeasonsForSeries(String seriesUuid, String owner);

    Observable<String> getEpisodeDescription(Vod vod);

    Observable<Owner> getOwnerById(String vodOwnerName);

    Observable<String> getMovieOwnerId(String vodMovieId);

    Observable<List<Vod>> getVideosByField(VodQuery query, String orderBy);

    /**
     * Emits a pair holding a Vod list and a String list together.
     */
    Observable<Pair<List<Vod>, List<String>>> getMoviesForSeries(String uid, String searchOwnerIdKey);

    Observable<String> getSeriesOwnerId(String seriesId);

}
