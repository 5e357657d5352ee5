/*
 * Holds shared helpers for Vod items: comparators for sorting lists, checks on type, license
 * window and ownership, and string formatting. processDeals condenses a Vod's deals into price,
 * regularPrice, offers and canWatch, using getPriceFromDeals and getBestDeal, and must run before
 * isPromo means anything. Several helpers read current user and server settings through the DPi
 * provider passed in.
 */
package app.norvator.tv.norvator.ds.models.vod

import android.net.Uri

import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.providers.DPi

import java.text.Collator
import java.util.Collections
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("unused")
object UVod {

    /**
     * Created on first use with the default locale at that moment, and shared by every title and
     * category comparator below.
     */
    val collator: Collator by lazy { Collator.getInstance() }

    /**
     * Episode strings must parse as Int, or sorting throws NumberFormatException.
     */
    @JvmField val episodeNumComparator = Comparator<Vod> { o1, o2 -> (o1.episode.toInt()).compareTo(o2.episode.toInt()) }
    @JvmField val nameComparator = Comparator<Vod> { o1, o2 -> collator.compare(o1.title, o2.title) }
    /**
     * Reversed operands put the newest airDate first.
     */
    @JvmField val dateComparator = Comparator<Vod> { o1, o2 -> Date(o2.airDate).compareTo(Date(o1.airDate)) }
    /**
     * Newest episode date first; equal dates fall back to title order so ties stay stable.
     */
    @JvmField val seriesMostRecentEpisodeComparator = Comparator<Vod> { o1, o2 -> if (o2.mostRecentEpisodeDate != o1.mostRecentEpisodeDate) o2.mostRecentEpisodeDate.compareTo(o1.mostRecentEpisodeDate) else nameComparator.compare(o1, o2) }
    @JvmField val licenseStartComparator = Comparator<Vod> { o1, o2 -> if (o2.licenseStartTime != o1.licenseStartTime) o2.licenseStartTime.compareTo(o1.licenseStartTime) else nameComparator.compare(o1, o2) }
    @JvmField val vodCategoriesNameComparator = kotlin.Comparator<Category> { o1, o2 -> collator.compare(o1.name, o2.name) }
    /**
     * Sorts seasons in descending order. Two all-digit ids compare numerically ("10" before "9").
     * If both contain a digit, only their digits are compared ("S10" before "S2"). Otherwise plain
     * reverse string order applies.
     */
    @JvmField val seasonIdComparator = Comparator<String> { o1, o2 ->
        when {
            o1.matches("[0-9]+".toRegex()) && o2.matches("[0-9]+".toRegex()) -> o2.toInt().compareTo(o1.toInt())
            o1.matches(".*\\d.*".toRegex()) && o2.matches(".*\\d.*".toRegex()) -> o2.replace("\\D+".toRegex(), "").toInt().compareTo(o1.replace("\\D+".toRegex(), "").toInt())
            else -> o2.compareTo(o1)
        }
    }

    @JvmStatic fun isPromo(vod: Vod): Boolean = vod.price < vod.regularPrice
    /**
     * Sets the type on each item in place and returns the same list.
     */
    @JvmStatic fun setType(type: VodType, list: List<Vod>): List<Vod> = list.apply {
        this.forEach { it.type = type }
    }
    @JvmStatic fun processDeals(vod: Vod, dp: DPi) {
        if (vod.deals.isNotEmpty()) {
            val price = getPriceFromDeals(vod.deals, false)
            val regularPrice = getPriceFromDeals(vod.deals, true)
            val offer = getDealOffer(vod.deals)
            // Bitwise match of the deal's offer against the user's offer bits, e.g. offer 4 and
            // user offers 6 give 4, so it matches.
            val isOfferCorrect = (dp.sharedPrefs().userOffers.toInt() and offer) != 0
            // Watching is allowed with a matching offer, or when there is no offer and the
            // cheapest deal is free.
            val canWatch = isOfferCorrect or (!(offer != 0) and (price == 0))

            vod.price = price
            vod.regularPrice = regularPrice
            vod.offers = offer
            vod.canWatch = canWatch
        }
    }

    /**
     * Returns the lowest deal price, or the highest when getRegular is true; a null or empty list
     * gives 0.
     */
    fun getPriceFromDeals(deals: List<Deal>?, getRegular: Boolean): Int {
        if (deals == null) return 0 // deals may be null !!!

        // Any real price is at least 0, so the first deal always replaces this starting value.
        var price = -1 // -1 is unassigned value
        deals.forEach {
            val currentPrice = it.price

            if (!getRegular) {
                if (price < 0 || price > currentPrice) price = currentPrice
            } else {
                if (price < currentPrice) price = currentPrice
            }
        }

        if (price < 0) price = 0

        return price
    }

    private fun getDealOffer(deals: List<Deal>): Int {
        return (getBestDeal(deals)?.offer?: 0).takeIf { deals.isNotEmpty() } ?: 0
    }


    /**
     * True when the license began less than licenseStartMarginSec seconds ago; a licenseStartTime
     * of 0 means unset and never counts.
     */
    @JvmStatic fun isNew(vod: Vod, dp: DPi) = vod.licenseStartTime > 0 && (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - vod.licenseStartTime) < dp.serverParams().licenseStartMarginSec)
    /**
     * An end time already past gives a negative difference, which also counts as old.
     */
    @JvmStatic fun isOld(vod: Vod, dp: DPi) = vod.licenseEndTime > 0 && (TimeUnit.MILLISECONDS.toSeconds(vod.licenseEndTime - System.currentTimeMillis()) < dp.serverParams().licenseEndMarginSec)

    @JvmStatic
    fun fromArrayToFormattedString(array: Array<String>?): String {
        // Null or empty gives "", otherwise e.g. ["a","b"] gives "a, b".
        return array?.takeIf { it.isNotEmpty() }?.joinToString(separator = ", ")?.let{it} ?: ""
    }

    @JvmStatic
    fun isOfferCorrect(dp: DPi, offers : Int): Boolean {
        return (offers == 0) || (dp.sharedPrefs().userOffers.toInt() and offers != 0)
    }

    /**
     * && binds tighter than ||, so this holds for an item with both episode and season set, or for
     * any item with a series id.
     */
    @JvmStatic fun isEpisode(vod : Vod) = vod.episode.isNotEmpty() && vod.episode != "0" && vod.seasonId.isNotEmpty() && vod.seasonId != "0" || vod.seriesId.isNotEmpty() && vod.seriesId != "0"
    @JvmStatic fun needsExternalApp(vod : Vod) = SpecificOwners.ANTENA.ownerName == vod.ownerId || SpecificOwners.VOYO.ownerName == vod.ownerId
    @JvmStatic fun isEpisodeNotNumbered(vod : Vod) = vod.episode.isEmpty() || vod.episode == "0"

    @JvmStatic fun getCategoriesString(vod: Vod): String {
        return fromArrayToFormattedString(vod.translatedCategories)
    }

    @JvmStatic fun getSubtitleString(vod: Vod): String {
        return fromArrayToFormattedString(vod.subtitles)
    }

    /**
     * Catchup is checked first, so a catchup episode still reports "c".
     */
    @JvmStatic fun getMovieStatsType(movie: Vod) = if (movie.type == VodType.Catchup) "c" else if (isEpisode(movie)) "e" else "m"  // m as MOVIE,  e as EPISODE,  c as CATCHUP

    @JvmStatic fun isCatchup(vod : Vod) = vod.type == VodType.Catchup

    /**
     * Matches owner names as substrings, unlike needsExternalApp, which needs an exact match.
     */
    @JvmStatic fun isLand(vod : Vod) = vod.ownerId.contains(SpecificOwners.ANTENA.ownerName) || vod.ownerId.contains(SpecificOwners.KOOLNET.ownerName) || isCatchup(vod)

    /**
     * Returns the first currently valid "HD" deal, or else the last valid "SD" deal, or else the
     * first deal, even if it has expired. An endTime of 0 means the deal never ends.
     */
    private fun getBestDeal(deals: List<Deal>): Deal? {
        if (deals.isEmpty())
            return null

        var best : Deal? = null
        var isValid = false
        deals.forEach {
            val currentDate = System.currentTimeMillis()
            isValid = it.startTime <= currentDate && (it.endTime == 0L || currentDate < it.endTime)

            if ("HD" == it.name && isValid) {
                return it
            }
            else if ("SD" == it.name && isValid) {
                best = it
            }
        }
        return best ?: deals[0]
    }

    @JvmStatic fun getBestDealName(deals: List<Deal>): String? {
        // An empty name is reported as null.
        return getBestDeal(deals)?.name?.takeIf { it.isNotEmpty() } ?: null
    }

    @JvmStatic fun translateCountries(vod: Vod) {
        val countries = vod.countries
        val translated = Array(countries.size) { "" }

        for (i in countries.indices) {
            // Each entry is used as a country code, and the name is rendered in the default
            // locale.
            val l = Locale("", countries[i])
            translated[i] = l.displayCountry
        }

        vod.translatedCountries = translated
    }

    @JvmStatic fun getUrlToImageForOwner(ownerId: String, isSquare: Boolean, dp: DPi): String? {
        return getUrlToImageForOwner(ownerId, isSquare, false, dp)
    }

    @JvmStatic fun getUrlToWhiteImageForOwner(ownerId: String, dp: DPi): String? {
        return getUrlToImageForOwner(ownerId, false, true, dp)
    }

    /**
     * With base "b", a square logo gives "b/mmchan/partners/<encoded id>_w220.png". isSquare wins
     * over isWhite. Returns null when the owner id or base URL is empty.
     */
    private fun getUrlToImageForOwner(ownerId: String, isSquare: Boolean, isWhite: Boolean, provider: DPi): String? {
        val ownerSquareWidth = 220

        if (!ownerId.isEmpty() && !provider.webRequest().baseUrl.isNullOrBlank()) {
            var ownerLogoName = Uri.encode(ownerId)
            val ownerLogoAppendix = when {
                isSquare -> "_w${ownerSquareWidth}.png"
                isWhite -> "_white.png"
                else -> ".png"
            }

            return provider.webRequest().baseUrl + (if (provider.webRequest().baseUrl.endsWith("/")) "" else "/") + "mmchan/partners/" + ownerLogoName + ownerLogoAppendix
        }

        return null
    }


    /**
     * Sorts in place, so the runtime list must be mutable. Only the first item decides the order:
     * numbered episodes by number, otherwise, or for KOOLNET, newest first.
     */
    @JvmStatic fun sortEpisodes(mDataList: List<Vod>) {
        val sortByEpisodes = mDataList.isNotEmpty() && !isEpisodeNotNumbered(mDataList[0]) && SpecificOwners.KOOLNET.ownerName != mDataList[0].ownerId
        if (sortByEpisodes) {
            Collections.sort(mDataList, episodeNumComparator)
        } else {
            Collections.sort(mDataList, dateComparator)
        }
    }
}
