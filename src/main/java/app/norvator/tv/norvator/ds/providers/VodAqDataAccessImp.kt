/*
 * Wraps the video-on-demand REST calls reached through dp.webRequest() and hands the results back
 * as RxJava Observables. Each method builds its query with Params().addDefault(dp) plus
 * call-specific keys, reshapes the parsed response (flattening, counting, filtering, merging) and
 * passes the stream through UWebRequest.addDefaultOptions. Owner lists, feeds, counts and owner
 * movie pages are kept in Cache under string keys, so repeat calls skip the network.
 * getFavoritesList, updateManyFavorites and getOwnerById depend on an owner list, which decides
 * which items survive filtering.
 */
package app.norvator.tv.norvator.ds.providers

import android.support.v4.util.Pair

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.UOwner
import app.norvator.tv.norvator.ds.models.vod.Deal
import app.norvator.tv.norvator.ds.models.vod.Rented
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.VideoMetadata
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodQuery
import app.norvator.tv.norvator.ds.requests.UWebRequest

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import io.reactivex.Observable

/**
 * dp is the only dependency. It supplies the web request factory, request helpers, flavor
 * constants and, for getFavoritesList, the vod access object that provides the owner list.
 */
class VodAqDataAccessImp(private val dp: DPi) : VodAqDataAccess {

    /**
     * Passing true filters out adult owners; getOwnersWithAdult passes false to keep them.
     */
    override fun getOwners(): Observable<List<Owner>> {
        return getOwners(true)
    }

    override fun getOwnersWithAdult(): Observable<List<Owner>> {
        return getOwners(false)
    }

    private fun getOwners(shouldFilterAdult: Boolean): Observable<List<Owner>> {
        // The flag is part of the key, giving "getOwnerstrue" and "getOwnersfalse", so the
        // filtered and unfiltered lists are cached separately and never overwrite each other.
        val KEY_GET_OWNERS = "getOwners" + shouldFilterAdult

        // The cache is checked when this method is called, not when the Observable is subscribed.
        // Two calls made before the first response arrives both go to the network.
        return if (Cache.hasInCache(KEY_GET_OWNERS)) {
            Cache.cloneListFromCache(KEY_GET_OWNERS)
        } else {
            val params = Params().addDefault(dp)
                    .addParam("v", 5)
            params.addParam("d", dp.requestsHelper().getDevType(false))
            dp.webRequest().getVodGsonRestApi(true).owners(params.get())
                    .map { owners ->
                        val result = owners.filter {
                            // An owner is kept only when shouldFilterAdultOwner returns false for
                            // it, given the flag and the flavor constants.
                            !UOwner.shouldFilterAdultOwner(shouldFilterAdult, it, dp.flavorConstants())
                        }
                        // The cache holds a copy of the list after filtering, so a later cache hit
                        // returns it without filtering again, untouched by callers changing theirs.
                        Cache.putObject(KEY_GET_OWNERS, ArrayList(result))
                        // The map returns the filtered list itself, while the cache holds the
                        // separate copy.
                        result
                    }
                    .compose { UWebRequest.addDefaultOptions(it) }
        }
    }

    /**
     * Returns the nested category lists exactly as the server sends them. getVodGroups calls a
     * different endpoint and flattens its response.
     */
    override fun getCategoriesCount(ownerId: String): Observable<List<List<Category>>> {
        val params = Params().addDefault(dp)
                .addParam("os", ownerId)
                .addParam("v", 4)

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).categoriesCount(params.get()))
    }

    override fun getVodGroups(ownerId: String): Observable<List<Category>> {
        val params = Params().addDefault(dp)
                .addParam("os", ownerId)
                .addParam("v", 4)

        // The server answers with a list of lists, which is flattened in order. For example [[a,
        // b], [c]] becomes [a, b, c].
        val result = dp.webRequest().getVodGsonRestApi(true).vodGroups(params.get())
                .map { groups -> groups.flatten() }
                .compose { UWebRequest.addDefaultOptions(it) }
        return result
    }

    override fun getVodFeeds(): Observable<List<Feed>> {
        val KEY_GET_FEEDS = "getFeeds"
        // Feeds use one fixed key regardless of parameters. The list is cached as received,
        // without the copy that getOwners makes.
        return if (Cache.hasInCache(KEY_GET_FEEDS)) {
            Cache.getObjectFromCache(KEY_GET_FEEDS)
        } else {
            val params = Params().addDefault(dp).addParam("os", "").addParam("v", 4)
            dp.webRequest().getVodGsonRestApi(true).feeds(params.get())
                    .map { feeds ->
                        Cache.putObject(KEY_GET_FEEDS, feeds)
                        feeds
                    }
                    .compose<List<Feed>> { UWebRequest.addDefaultOptions(it) }
        }
    }

    override fun getVodSeries(ownerId: String): Observable<List<Vod>> {
        // Pages are copied into a mutable list before reduce, so addAll never changes the
        // response's own lists. Pages [[s1, s2], [s3]] give [s1, s2, s3]. If no page arrives,
        // reduce yields an empty Maybe and the returned Observable completes without emitting.
        val params = Params().addDefault(dp)
                .addParam("os", ownerId)
                .addParam("cs", 1335L)
                .addParam("v", 5)

        // Each response page is merged into one list of series
        return dp.webRequest().getVodGsonRestApi(true).vodSeries(params.get())
                .flatMap { Observable.fromIterable(it) }
                .map { it.toMutableList() }
                .reduce { all, series -> all.apply { addAll(series) } }
                .map { it.toList() }
                .compose { UWebRequest.addDefaultOptions(it) }
                .toObservable()
    }

    /**
     * SeasonsMapper turns the response into a Pair whose first list holds the episodes.
     */
    override fun getMoviesForSeries(ownerId: String, seriesId: String): Observable<Pair<List<Vod>, List<String>>> {
        val params = Params().addDefault(dp).addParam("os", ownerId)
                .addParam("s", seriesId)
                .addParam("cs", 6597574747L)
                .addParam("v", 4)

        // The second list holds each season id of the episodes once.
        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true)
                .moviesForSeries(params.get())
                .map(SeasonsMapper))
    }

    /**
     * Each season entry from the server is read by index, with element 0 becoming the pair's first
     * value and element 1 its second. Every entry must therefore have at least two elements. The
     * server's list of seasons is collected back into one list, so one list is emitted per
     * response.
     */
    override fun getSeasonsForSeries(ownerId: String?, seriesId: String?): Observable<List<Pair<String, String>>>? {
        val params = Params().addDefault(dp).addParam("os", ownerId).addParam("s", seriesId)

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).seasonsForSeries(params.get()))
                .flatMap { seasons ->
                    Observable.fromIterable(seasons)
                            .map { Pair(it[0], it[1]) }
                            .toList()
                            .toObservable()
                }
    }

    /**
     * All three arguments are nullable and are passed to addParam as they are, under the keys "s",
     * "sz" and "os".
     */
    override fun getEpisodesForSeason(seriesId: String?, seasonName: String?, ownerId: String?): Observable<List<Vod>> {
        val params = Params().addDefault(dp)
                .addParam("s", seriesId)
                .addParam("sz", seasonName)
                .addParam("os", ownerId)
                .addParam("v", 4)
                .addParam("cs", 6597574747L)

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).episodesForSeason(params.get()))
    }

    override fun getVODForGroupForCount(ownerId: String, group: String, isSeries: Boolean, genre: String?): Observable<Int> {
        // A null genre appears as "null" in the template. Owner "o1", group "g", movies and no
        // genre give "VForGroupForCounto1gfalsenull", which is distinct from any key built with a
        // real genre.
        val KEY = "VForGroupForCount$ownerId$group$isSeries$genre"

        return if (Cache.hasInCache(KEY)) {
            Cache.getObjectFromCache(KEY)
        } else {
            val params = Params().addDefault(dp).addParam("os", ownerId)
                    .addParam("g", group)
                    .addParam(if (isSeries) "css" else "csm", "1").addParam("v", 4)

            // The genre filter is sent only when a genre is given, and the cache key already tells
            // the two cases apart.
            genre?.let { params.addParam("c", it) }

            // VodGroupCounter reduces the response to an Int. doOnNext stores the count only when
            // a value is emitted, so a failed request caches nothing and the next call retries.
            dp.webRequest().getVodGsonRestApi(true).vodGroupItems(params.get())
                    .map(VodGroupCounter(isSeries))
                    .doOnNext { Cache.putObject(KEY, it) }
                    .compose { UWebRequest.addDefaultOptions(it) }
        }
    }

    /**
     * The count is simply the size of the returned movie list, cached under owner, genre and feed
     * flag.
     */
    override fun getMovies4CatForCount(ownerId: String, genre: String, isFeed: Boolean): Observable<Int> {
        val KEY = "M4CatForCount$ownerId$genre$isFeed"

        return if (Cache.hasInCache(KEY)) {
            Cache.getObjectFromCache(KEY)
        } else {
            val params = Params().addDefault(dp).addParam("v", 4)
                    .addParam("os", ownerId).addParam("c", genre).addParam("cs", "1")

            // Feed requests send f="1". Other requests send f=0 and t=1 instead.
            if (isFeed) {
                params.addParam("f", "1")
            } else {
                params.addParam("f", 0).addParam("t", 1)
            }

            val result = dp.webRequest().getVodGsonRestApi(true).movies4cat(params.get())
                    .map { movies -> movies.size }
                    .doOnNext { Cache.putObject(KEY, it) }
                    .compose { UWebRequest.addDefaultOptions(it) }
            result
        }
    }

    override fun getSeries4CatForCount(cat: String, owners: String, isFeed: Boolean): Observable<Int> {
        // The key joins category, owners and the feed flag in that order. This order differs from
        // the parameter order of the M4Cat key.
        val KEY = "S4CatForCount$cat$owners$isFeed"

        return if (Cache.hasInCache(KEY)) {
            Cache.getObjectFromCache(KEY)
        } else {
            val params = Params().addDefault(dp).addParam("v", 4)
                    .addParam("c", cat).addParam("cs", "1").addParam("os", owners)

            // Unlike the movie count, non-feed requests add no "f" or "t" values here.
            if (isFeed) params.addParam("f", "1")

            val result = dp.webRequest().getVodGsonRestApi(true).series4cat(params.get())
                    .map { series -> series.size }
                    .doOnNext { Cache.putObject(KEY, it) }
                    .compose { UWebRequest.addDefaultOptions(it) }
            result
        }
    }

    /**
     * Calls the same endpoint as getVODForGroupForCount but maps the items with VodGroupMapper and
     * never caches them.
     */
    override fun getVODForGroup(ownerId: String, group: String, isSeries: Boolean, genre: String?): Observable<List<Vod>> {
        val params = Params().addDefault(dp)
                .addParam("os", ownerId)
                .addParam("g", group)
                .addParam(if (isSeries) "css" else "csm", "" + (if (isSeries) 1335L else 37199218779L))
                .addParam("v", 4)

        genre?.let { params.addParam("c", it) }

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).vodGroupItems(params.get())
                .map(VodGroupMapper(isSeries)))
    }

    override fun getMovies4CatPartial(ownerId: String, genre: String, startIndex: Int, endIndex: Int, isFeed: Boolean): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("v", 4)
                .addParam("os", ownerId).addParam("c", genre).addParam("o", 1)
                .addParam("desc", 1).addParam("cs", "41498380507")

        // The feed flag takes priority. A range is sent only when both indices differ from -1, so
        // getMovies4Cat, which passes -1 and -1, and any call with a single -1 send neither "f"
        // nor "t".
        when {
            isFeed -> params.addParam("f", "1")
            startIndex != -1 && endIndex != -1 -> params.addParam("f", startIndex).addParam("t", endIndex)
        }

        return dp.webRequest().getVodGsonRestApi(true)
                .movies4cat(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getMovies4Cat(ownerId: String, genre: String, isFeed: Boolean): Observable<List<Vod>> {
        return getMovies4CatPartial(ownerId, genre, -1, -1, isFeed)
    }

    /**
     * startIndex and endIndex are part of the cache key, so each page range of an owner is cached
     * on its own. The key is rebuilt from params.get() at the check, the read and the store, so
     * params must not change between them.
     */
    override fun getAllMoviesForOwner(ownerId: String, startIndex: Int, endIndex: Int): Observable<List<Vod>> {

        val params = Params().addDefault(dp).addParam("v", 4).addParam("cs", "41498380507")
                .addParam("os", ownerId).addParam("f", startIndex).addParam("t", endIndex).addParam("o", 1).addParam("desc", 1)

        // The request parameters themselves serve as the cache key
        return if (Cache.hasInCache(params.get().toString())) {
            Cache.getObjectFromCache(params.get().toString())
        } else {
            dp.webRequest().getVodGsonRestApi(true).allVideos(params.get())
                    .map { movies ->
                        Cache.putObject(params.get().toString(), movies)
                        movies
                    }.compose<List<Vod>> { UWebRequest.addDefaultOptions(it) }
        }

    }

    /**
     * The only difference from getMovieOwnersIDByFeedName is the csv and css values. Both merge
     * the response with MoviesByFeedNameMerger.
     */
    override fun getMoviesByFeedName(ownerId: String, feedName: String): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("v", 5)
                .addParam("os", ownerId).addParam("f", feedName).addParam("csv", "41498381531").addParam("css", "1335")

        return dp.webRequest().getVodGsonRestApi(true)
                .moviesByFeedName(params.get())
                .map(MoviesByFeedNameMerger)
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getMovieOwnersIDByFeedName(ownerId: String, feedName: String): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("v", 5)
                .addParam("os", ownerId).addParam("f", feedName).addParam("csv", "134217728").addParam("css", "134217728")

        return dp.webRequest().getVodGsonRestApi(true)
                .moviesByFeedName(params.get())
                .map(MoviesByFeedNameMerger)
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * Fetches the movie details and keeps only the owner id.
     */
    override fun getMovieOwnerId(vodId: String): Observable<String> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("m", vodId).addParam("cs", "134217728")

        return dp.webRequest().getVodGsonRestApi(true)
                .movieDetails(params.get())
                .map { it.ownerId }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getMovieDetails(ownerId: String?, vodId: String): Observable<Vod> {
        val params = Params().addDefault(dp).addParam("v", 4)
                .addParam("m", vodId)
                .addParam("cs", "118883315419")
        // The owner filter is added only when an owner id is given.
        ownerId?.let { params.addParam("os", ownerId) }

        return dp.webRequest().getVodGsonRestApi(true)
                .movieDetails(params.get())
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * DataParsers.parseVideoMetadata converts the returned Vod into VideoMetadata using dp.
     */
    override fun getMovieDetailsSmall(vodId: String): Observable<VideoMetadata> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("m", vodId).addParam("cs", "141230154")

        return dp.webRequest().getVodGsonRestApi(true)
                .movieDetails(params.get())
                .map { DataParsers.parseVideoMetadata(it, dp) }
                .compose { UWebRequest.addDefaultOptions(it) }
    }

    /**
     * The owner list comes from getOwners(), which is filtered for adult content, and the
     * favorites request runs once for each owner list emitted. Movies come first, then series. An
     * item is kept only if its ownerId matches an owner id, so favorites from filtered-out owners
     * are dropped.
     */
    override fun getFavoritesList(): Observable<List<Vod>> {
        return dp.vod().getOwners()
                .flatMap { owners ->
                    val params = Params().addDefault(dp).addParam("v", 5)
                            .addParam("l", "1").addParam("csv", "41498380507")
                            .addParam("css", "1335")

                    dp.webRequest().getVodGsonRestApi(false).getFavourites(params.get())
                            .map { favMoviesSeries ->
                                (favMoviesSeries.movies + favMoviesSeries.series)
                                        .filter { vod -> owners.any { it.id == vod.ownerId } }
                            }
                            .compose { UWebRequest.addDefaultOptions(it) }
                }
    }

    override fun updateManyFavorites(favMovies: List<Vod>?, addType: Boolean, owners: List<Owner>): Observable<List<Vod>> {
        // A null or empty list makes no request. The returned Observable completes at once with no
        // value.
        if (favMovies == null || favMovies.isEmpty()) {
            return Observable.empty()
        } else {
            val idsArray = JsonArray()
            val seriesIdsArray = JsonArray()

            // Series and movies are sent in separate request bodies
            Observable.fromIterable(favMovies).subscribe { vod ->
                if (vod.isSeries) seriesIdsArray.add(vod.id) else idsArray.add(vod.id)
            }

            // The owner ids are joined by UOwner.getIds and sent as "os". They are also used below
            // to filter the response.
            val params = Params().addDefault(dp).addParam("v", 5)
                    .addParam("os", UOwner.getIds(owners)).addParam("csv", "41498380507").addParam("css", "1335").addParam("l", "1")

            // A body is built only for a non-empty id array. Because favMovies is not empty, at
            // least one of the two bodies is non-null.
            val o1 = if (idsArray.size() > 0) getFavPostBody(idsArray, addType, false) else null
            val o2 = if (seriesIdsArray.size() > 0) getFavPostBody(seriesIdsArray, addType, true) else null
            // When movies and series are both present, two requests run one after the other and only
            // the response to the second is passed on, as it already reflects both updates.
            val observable = if (o1 != null && o2 != null) Observable.concat(
                    dp.webRequest().getVodGsonRestApi(false).updateFavourites(params.get(), o1),
                    dp.webRequest().getVodGsonRestApi(false).updateFavourites(params.get(), o2))
                    .map { favMoviesSeries ->
                        (favMoviesSeries.movies + favMoviesSeries.series)
                                .filter { vod -> owners.any { it.id == vod.ownerId } }
                    }
                    .lastElement()
                    .toObservable()
            else dp.webRequest().getVodGsonRestApi(false).updateFavourites(params.get(), if (o1 != null) o1 else o2)
                    .map { favMoviesSeries ->
                        (favMoviesSeries.movies + favMoviesSeries.series)
                                .filter { vod -> owners.any { it.id == vod.ownerId } }
                    }

            // Both branches produce the same owner-filtered list before the default options are
            // applied.
            return UWebRequest.addDefaultOptions(observable)
        }
    }

    // A single id is sent as "id", several as "ids"
    private fun getFavPostBody(array: JsonArray, addType: Boolean, isSeries: Boolean): JsonObject {
        // For a single id m1 with addType true, the body is {"id": "m1", "remove": false,
        // "series": false}.
        val body = JsonObject()

        if (array.size() > 1) body.add("ids", array) else body.add("id", array[0])
        // The body carries a remove flag, so adding sends false and removing sends true.
        body.addProperty("remove", !addType)
        body.addProperty("series", isSeries)
        return body
    }

    /**
     * The rentals are returned as Vod objects rather than Rented records.
     */
    override fun getRentals(): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("cs", "41498380507")
                .addParam("f", "" + System.currentTimeMillis())

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(false).rentals(params.get())
                .map { rentedList ->
                    val list = ArrayList<Vod>()
                    val size = rentedList.size
                    var i = 0
                    // Each rented entry's Vod is changed in place. Its availableTill is set from
                    // the expiration, its deals are replaced by one Deal carrying only the rented
                    // deal name, and UVod.processDeals is then run on it. The list keeps the
                    // server's order.
                    while (i < size) {
                        val rented = rentedList[i]
                        val movie = rented.vod
                        movie.availableTill = rented.expiration
                        val deal = Deal()
                        deal.name = rented.dealName
                        movie.deals = listOf(deal)
                        UVod.processDeals(movie, dp)
                        list.add(movie)
                        i++
                    }
                    list.toList()
                })
    }

    /**
     * Calls the same rentals endpoint as getRentals(), with cs "1", and returns the Rented records
     * unchanged.
     */
    override fun getRentals(movies: List<Vod>): Observable<List<Rented>> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("cs", "1")
                .addParam("f", "" + System.currentTimeMillis())

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(false).rentals(params.get()))
    }

    override fun getVodRecommendations(movieId: String, ownerId: String?): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("im", "v").addParam("v", 5).addParam("om", "v")
                .addParam("i", movieId).addParam("cs", "37266456795")

        // The owner filter is added only when an owner id is given.
        ownerId?.let { params.addParam("os", ownerId) }

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).morelike(params.get()))
    }

    /**
     * The server's items are marked as series in place, because callers rely on isSeries, for
     * example when updateManyFavorites splits ids into movie and series bodies.
     */
    override fun getSeries4Cat(cat: String, owners: String, isFeed: Boolean): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("c", cat).addParam("cs", "1335").addParam("os", owners)
        if (isFeed) params.addParam("f", "1")

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true)
                .series4cat(params.get())
                .map { vods ->
                    vods.forEach { it.isSeries = true }
                    vods
                }
        )
    }

    /**
     * The query's field type is sent as "f" and its text as "c".
     */
    override fun getVideosByField(query: VodQuery, owners: String): Observable<List<Vod>> {
        val params = Params().addDefault(dp).addParam("f", query.field.type).addParam("c", query.query).addParam("v", 4)
                .addParam("os", owners).addParam("cs", "41498380507")

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true).videosByField(params.get()))
    }

    /**
     * The flag is set here because the details response alone does not mark the item as a series.
     */
    override fun getSeriesDetails(seriesId: String): Observable<Vod> {
        val params = Params().addDefault(dp).addParam("m", seriesId).addParam("v", 4).addParam("cs", "1335")

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true)
                .seriesDetails(params.get())
                .map { vod ->
                    vod.isSeries = true
                    vod
                })
    }

    /**
     * Uses the series details endpoint with a different cs value and keeps only the owner id.
     */
    override fun getSeriesOwnerId(seriesId: String): Observable<String> {
        val params = Params().addDefault(dp).addParam("m", seriesId).addParam("v", 4).addParam("cs", "16")

        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true)
                .seriesDetails(params.get())
                .map { it.ownerId })
    }

    override fun getEpisodeDescription(vodMovie: Vod): Observable<String> {
        val params = Params().addDefault(dp).addParam("v", 4).addParam("m", vodMovie.id).addParam("cs", "128")
        // An empty owner id is left out rather than sent as an empty "os".
        if (vodMovie.ownerId.isNotEmpty()) params.addParam("os", vodMovie.ownerId)
        return UWebRequest.addDefaultOptions(dp.webRequest().getVodGsonRestApi(true)
                .movieDetails(params.get())
                .map { it.description })
    }

    override fun rentMovie(movie: Vod, dealName: String?): Observable<String> {
        val params = Params().addDefault(dp).addParam("id", movie.id)

        // The deal name is sent only when it is neither null nor empty.
        if (!dealName.isNullOrEmpty()) params.addParam("dn", dealName)

        // This is the only call here that goes through getRestApi instead of getVodGsonRestApi.
        return UWebRequest.addDefaultOptions(dp.webRequest().getRestApi(false).rent(params.get()))
    }

    /**
     * Searches the unfiltered owner list, so adult owners can be found, and reuses its
     * "getOwnersfalse" cache entry. Each matching owner is emitted on its own. If no owner
     * matches, the Observable completes without emitting anything.
     */
    override fun getOwnerById(ownerId: String): Observable<Owner> {
        return getOwnersWithAdult()
                .flatMap { Observable.fromIterable(it) }
                .filter { o -> o.id == ownerId }
    }
}
