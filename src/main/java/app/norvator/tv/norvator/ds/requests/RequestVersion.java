/*
 * Declares integer constants, one per kind of request, under a source-only annotation type. Many
 * constants share a value, such as 4 for ALL_VIDEOS, CATCHUP_FOR_CHANNEL and SEARCH, so each
 * request kind must be looked up by its own name and never by its number.
 */
package app.norvator.tv.norvator.ds.requests;

import android.annotation.SuppressLint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is dropped at compile time and cannot be found by
 * reflection at runtime, but the int fields are compile-time constants that get inlined wherever
 * they are read. The lint suppression keeps the repeated values from being reported.
 */
@Retention(RetentionPolicy.SOURCE)
@SuppressLint("UniqueConstants")
public @interface RequestVersion {
    int  ALL_VIDEOS = 4;
    int  CATCHUP_CHANNELS = 5;
    int CATCHUP_FOR_CHANNEL = 4;
    int CATCHUP_FOR_DAY = 4;
    int EPG_CG = 1;
    int EPG_CLX = 3;
    int EPG_EI = 3;
    int EPG_PG = 3;
    int EPG_PGS = 3;
    int EPG_SE = 3;
    int EPG_SG = 4;
    int GCM = 1;
    int MOST_WATCHED_TV_CHANNELS = 3;
    int MOST_WATCHED_TV_PROGRAMS = 2;
    int MOVIE_DETAILS = 4;
    int MOVIES_BY_FEED_NAME = 5;
    int MARKERS = 5;
    int MOVIES_FOR_CATEGORIES = 4;
    int MORE_LIKE = 5;
    int MOVIES_FOR_SERIES = 4;
    int MOVIE_URL = 5;
    int NPVR = 4;
    int POST_RATE = 1;
    int GET_RATE = 1;
    int RENTALS = 4;
    int REPLAY = 1;
    int RESTART = 5;
    int SEARCH = 4;
    int SERIES_DETAILS = 4;
    int SERIES_FOR_CATEGORIES = 4;
    int STREAM = 1;
    int TRAILER_URL = 5;
    int UPGRADE_PRODUCTS = 2;
    int VIDEOS_BY_FIELD = 4;
    int VOD_CATEGORIES_COUNT = 4;
    int VOD_FAVOURITES_GET = 5;
    int VOD_FEEDS = 4;
    int VOD_FAVOURITES_POST = 5;
    int VOD_GROUPS = 4;
    int VOD_GROUP_ITEMS = 4;
    int VOD_OWNERS = 5;
    int VOD_SERIES = 5;
}
