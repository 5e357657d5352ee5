/*
 * Maps raw genre labels from content data to localized string resources and returns the text in
 * the app's current language. translateGenre looks the label up in a label-to-resource-id table
 * built by getGenresMap. Labels not in the table come back unchanged. The table is built on first
 * use and put in the shared Cache under a fixed key. Later calls reuse it instead of rebuilding
 * it, as long as the Cache still holds that entry.
 */
package app.norvator.tv.norvator.common

import android.content.Context
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.common.Cache

object UGenres {

    /**
     * Key under which the built genre table is stored in Cache; getGenresMap both reads and writes
     * this entry.
     */
    private val GENRES_ARRAY_CACHE_KEY = "genres_array_cache_key"

    /**
     * @return genre name presented in current app language
     */
    @JvmStatic
    fun translateGenre(ctx: Context, rawGenre: String): String {
        // Starts as the raw label, so any genre missing from the table is returned as given.
        // Matching is exact and case-sensitive, so "drama" or "Drama " is not translated.
        var genre: String? = rawGenre
        // getGenresMap is called twice here, once for the check and once for the lookup. After the
        // first build, both calls read the cached table.
        if (getGenresMap().containsKey(rawGenre)) {

            val id = getGenresMap()[rawGenre]
            genre = if (id != null) {
                // Example: "Drama" maps to R.string.genre_Drama, and getString resolves it against
                // the Context's current locale.
                ctx.getString(id)
            } else {
                null
            }
        }
        return genre.toString()
    }

    /**
     * Builds the label-to-resource-id table and caches it, or returns the cached one; each key is
     * one exact source spelling.
     */
    private fun getGenresMap(): HashMap<String, Int> {
        if (Cache.hasInCache(GENRES_ARRAY_CACHE_KEY)) {
            // The cached object is cast unchecked to HashMap<String, Int>, so nothing else may
            // store a different type under the same key.
            return Cache.getObjectFromCacheSynch(GENRES_ARRAY_CACHE_KEY) as HashMap<String, Int>
        }
        val genresMap = HashMap<String, Int>()
        genresMap["Action"] = R.string.genre_Action
        genresMap["Adventure"] = R.string.genre_Adventure
        genresMap["Amateur"] = R.string.genre_Amateur
        genresMap["Anal"] = R.string.genre_Anal
        genresMap["Animation"] = R.string.genre_Animation
        genresMap["Award Winners"] = R.string.genre_Award_Winners
        genresMap["Celebrity Sex Tapes"] = R.string.genre_Celebrity_Sex_Tapes
        genresMap["College"] = R.string.genre_College
        genresMap["Comedy"] = R.string.genre_Comedy
        genresMap["Cookery"] = R.string.genre_Cookery
        genresMap["Crime"] = R.string.genre_Crime
        genresMap["Culture"] = R.string.genre_Culture
        genresMap["Drama"] = R.string.genre_Drama
        genresMap["Dutch"] = R.string.genre_Dutch
        genresMap["Entertainment"] = R.string.genre_Entertainment
        genresMap["Ethnic"] = R.string.genre_Ethnic
        genresMap["Extreme/Fetish"] = R.string.genre_Extreme_Fetish
        genresMap["Factual"] = R.string.genre_Factual
        genresMap["Family"] = R.string.genre_Family
        genresMap["Fantasy"] = R.string.genre_Fantasy
        genresMap["Gay"] = R.string.genre_Gay
        genresMap["Horror"] = R.string.genre_Horror
        genresMap["Information"] = R.string.genre_Information
        genresMap["Kids"] = R.string.genre_Kids
        genresMap["Leisure"] = R.string.genre_Leisure
        genresMap["Lesbian"] = R.string.genre_Lesbian
        genresMap["MILF"] = R.string.genre_MILF
        genresMap["Movie/TV Series"] = R.string.genre_Movie_TV_Series
        genresMap["Music"] = R.string.genre_Music
        genresMap["News"] = R.string.genre_News
        genresMap["Other"] = R.string.genre_Other
        genresMap["POV"] = R.string.genre_POV
        genresMap["Romance"] = R.string.genre_Romance
        genresMap["Science Fiction"] = R.string.genre_Science_Fiction
        genresMap["Soap"] = R.string.genre_Soap
        genresMap["Sport"] = R.string.genre_Sport
        genresMap["Thriller"] = R.string.genre_Thriller
        genresMap["War"] = R.string.genre_War
        genresMap["Westerns"] = R.string.genre_Westerns
        // Singular and plural spellings such as "Western"/"Westerns", "Sport"/"Sports",
        // "Amateur"/"Amateurs" and "Other"/"Others" are separate keys, each with its own string
        // resource.
        genresMap["Western"] = R.string.genre_Western
        genresMap["XXX Parodies"] = R.string.genre_XXX_Parodies
        genresMap["Adult"] = R.string.genre_Adult
        genresMap["Children"] = R.string.genre_Children
        genresMap["Documentary"] = R.string.genre_Documentary
        genresMap["Foreign"] = R.string.genre_Foreign
        genresMap["General"] = R.string.genre_General
        genresMap["Movies / Series"] = R.string.genre_Movies_Series
        genresMap["Music & Culture"] = R.string.genre_Music_Culture
        genresMap["Others"] = R.string.genre_Others
        genresMap["Shopping"] = R.string.genre_Shopping
        genresMap["Sports"] = R.string.genre_Sports
        genresMap["Biography"] = R.string.genre_Biography
        genresMap["Erotic"] = R.string.genre_Erotic
        genresMap["Young and old"] = R.string.genre_Young_and_old
        genresMap["Teens"] = R.string.genre_Teens
        genresMap["Classics"] = R.string.genre_Classics
        genresMap["Outdoor"] = R.string.genre_Outdoor
        genresMap["Gang bang"] = R.string.genre_Gang_bang
        genresMap["Panic"] = R.string.genre_Panic
        genresMap["Amateurs"] = R.string.genre_Amateurs
        genresMap["Groups 3 and 4"] = R.string.genre_Groups_3_and_4
        genresMap["Blow-job"] = R.string.genre_Blow_job
        genresMap["Exotic"] = R.string.genre_Exotic
        genresMap["Lesbo"] = R.string.genre_Lesbo
        genresMap["Oldies"] = R.string.genre_Oldies
        genresMap["Blacks"] = R.string.genre_Blacks
        genresMap["History"] = R.string.genre_History
        genresMap["Feature"] = R.string.genre_Feature

        // Cached only after every entry is added, so the stored table is already complete when it
        // goes into the Cache.
        Cache.putObject(GENRES_ARRAY_CACHE_KEY, genresMap)

        return genresMap
    }
}
