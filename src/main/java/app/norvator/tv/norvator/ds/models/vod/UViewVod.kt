/*
 * Gives VOD screens display values: translated genres, badge labels, resized or partner image URLs
 * and formatted prices. It also builds the list of tabs for a set of owners. The URL helpers work
 * on an image address by replacing its last four characters with a size suffix. The tab builder
 * chooses one of two asynchronous paths and always returns its result through the callback.
 */
package app.norvator.tv.norvator.ds.models.vod

import android.app.Activity
import android.content.Context
import android.webkit.URLUtil

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.UGenres
import app.norvator.tv.norvator.common.ui.UIHelper
import app.norvator.tv.norvator.ds.models.category.Category
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.tabsview.TabsView
import app.norvator.tv.norvator.vod.OwnersPresenter
import app.norvator.tv.norvator.vod.VodsView
import app.norvator.tv.norvator.vod.pages.VodActivity

object UViewVod {

    private const val DEF_RENTAL_PERIOD = 48

    @JvmStatic
    fun translateCategories(context: Context, vod: Vod) {
        // With no categories, translatedCategories is left unchanged. Otherwise each genre is
        // translated at the same index.
        if (vod.categories.size != 0) {
            vod.translatedCategories = Array(vod.categories.size) { UGenres.translateGenre(context, vod.categories[it]) }
        }
    }

    @JvmStatic
    fun getMovieLabel(movie: Vod, dp: DPi): Int {
        return when {
            movie.type == VodType.Catchup || movie.type == VodType.Series -> 0
            UVod.isPromo(movie) -> R.string.promo_label_text
            UVod.isNew(movie, dp) -> R.string.new_movie_text
            UVod.isOld(movie, dp) -> R.string.old_movie_text
            else -> 0
        }
    }

    @JvmStatic
    fun getLandscapeIconUrl(ctx: Context, iconUrl: String, ownerId: String?, dp: DPi): String {
        if (URLUtil.isValidUrl(iconUrl)) {
            //replace the extension with a device-specific size suffix
            val size = if (UIHelper.isTablet(ctx)) "_1280_720" else "_590_337"
            // The resized URL is passed on so that partner owners can replace it with their fixed
            // hero image.
            return getPartnerLandscapeIconUrl(ctx, iconUrl.substring(0, iconUrl.length - 4) + size + ".jpg", ownerId, dp)
        } else {
            return iconUrl
        }
    }

    private fun getPartnerLandscapeIconUrl(ctx: Context, iconUrl: String, ownerId: String?, dp: DPi): String {
        val baseUrl: String = (dp.webRequest().baseUrl + (if (dp.webRequest().baseUrl.endsWith("/")) "" else "/")
                + "mmchan/partners/")

        val size = (if (UIHelper.isTablet(ctx)) "590_337" else "1328_758") + ".jpg"

        // Only the ANTENA and VOYO owners get a partner image. A null or any other owner keeps the
        // URL that was passed in.
        if (ownerId != null) {
            return when (ownerId) {
                SpecificOwners.ANTENA.ownerName -> baseUrl + "antenaplay_default_hero_" + size
                SpecificOwners.VOYO.ownerName -> baseUrl + "voyo_default_hero_" + size
                else -> iconUrl
            }
        } else {
            return iconUrl
        }
    }

    @JvmStatic
    fun getStandardIconUrl(m: Vod): String {
        val iconUrl = m.poster
        // Only portrait, non-catchup posters with a valid URL get the "_208_308.jpg" suffix. Every
        // other poster is returned unchanged.
        return if (!UVod.isLand(m) && m.type != VodType.Catchup && URLUtil.isValidUrl(iconUrl)) {
            //replace the extension with the standard poster size suffix
            iconUrl.substring(0, iconUrl.length - 4) + "_208_308" + ".jpg"
        } else
            iconUrl
    }

    @JvmStatic
    fun getPriceString(ctx: Context, price: Int): String {
        // Price is in cents, and zero shows the free text. For example, 1250 gives "12.50" and 305
        // gives "3.05", because a leading zero is added to cents below 10.
        return if (price != 0) {
            val euros = price / 100
            val cents = price % 100

            val tmp = if (cents < 10)
                euros.toString() + ".0" + cents
            else
                euros.toString() + "." + cents

            ctx.getString(R.string.vod_movie_price, tmp)
        } else {
            ctx.getString(R.string.free)
        }
    }

    /**
     * Delivers tabs through the callback instead of returning them, because both paths finish
     * asynchronously.
     */
    @JvmStatic
    fun addTabsByOwners(mOwnersPresenter: OwnersPresenter,
                        owners: List<Owner>,
                        activity: Activity, feed: Feed?,
                        callback: Client<List<TabsView.SlideTab>>) {
        val tabs = ArrayList<TabsView.SlideTab>()
        var mHasPartnersCategoriesFlag = false
        for (owner in owners) {
            // Bit 32 on any owner switches to per-category tabs. The loop stops at the first
            // match.
            if (owner.flags and 32L != 0L) {
                mHasPartnersCategoriesFlag = true
                break
            }
        }
        if (mHasPartnersCategoriesFlag) {
            mOwnersPresenter.getGroupsForOwners(owners, object : Client<List<Category>> {
                override fun give(categories: List<Category>) {
                    // Categories with no series, episodes or videos get no tab.
                    val filteredCategories = categories.filter { it.seriesCount > 0 || it.episodesCount > 0 || it.videosCount > 0 }
                    for (category in filteredCategories) {
                        addCategoryTab(activity, category, tabs)
                    }
                    // Called once, after every category tab has been added.
                    callback.give(tabs)
                }
            })
        } else {
            // Bit 1 of the result adds a Movies tab and bit 2 adds a Series tab. On error, the
            // callback still receives the list, which is empty at that point.
            mOwnersPresenter.getContentTypeMoviesAndSeries(owners, feed).subscribe(
                    { flags ->
                        // bit 1: movies, bit 2: series
                        if (flags and 1 != 0) {
                            addMovieTab(activity, tabs)
                        }
                        if (flags and 2 != 0) {
                            addSeriesTab(activity, tabs)
                        }
                        callback.give(tabs)
                    },
                    { callback.give(tabs) })
        }
    }

    private fun addCategoryTab(activity: Activity, category: Category,
                               tabs: ArrayList<TabsView.SlideTab>) {
        val args = activity.intent.extras
        // Series categories open as SERIES tabs and all others as MOVIES. The category name is
        // stored as well.
        args.putSerializable("VodActivity.extra_tab_type", if (category.isSeriesCategory()) VodActivity.TabType.SERIES else VodActivity.TabType.MOVIES)
        args.putSerializable("VodActivity.extra_category_name", category.name)
        tabs.add(TabsView.SlideTab(category.name, VodsView::class.java, args))
    }

    private fun addSeriesTab(activity: Activity, tabs: ArrayList<TabsView.SlideTab>) {
        val args = activity.intent.extras
        args.putSerializable("VodActivity.extra_tab_type", VodActivity.TabType.SERIES)
        tabs.add(TabsView.SlideTab(activity.getString(R.string.series), VodsView::class.java, args))
    }

    private fun addMovieTab(activity: Activity, tabs: ArrayList<TabsView.SlideTab>) {
        val args = activity.intent.extras
        args.putSerializable("VodActivity.extra_tab_type", VodActivity.TabType.MOVIES)
        tabs.add(TabsView.SlideTab(activity.getString(R.string.movies), VodsView::class.java, args))
    }

}
