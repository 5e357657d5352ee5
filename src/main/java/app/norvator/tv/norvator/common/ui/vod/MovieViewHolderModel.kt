/*
 * Holds display state for one movie tile: the title line, the category line, a selection flag, and
 * an image view model with poster, owner badge, promo label and availability. parseVod fills all
 * of these from a Vod and returns the same instance, so one model can be reused for different
 * movies. Each step writes every field it owns, so values from a previous movie do not linger.
 */
package app.norvator.tv.norvator.common.ui.vod

import android.content.Context
import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.ui.UIHelper
import app.norvator.tv.norvator.details2.info_elements.DetailsContentImageViewModel
import app.norvator.tv.norvator.ds.common.Utils
import app.norvator.tv.norvator.ds.models.vod.UViewVod
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.network.ImageArtHelper

open class MovieViewHolderModel {
    var imageVm = DetailsContentImageViewModel()
    var title: String = ""
    var secondTitle: String = ""
    var isSelected: Boolean = false

    /**
     * When isOneOwner is true, the owner badge is cleared whatever the ownerId is; isSelected is
     * stored as given.
     */
    fun parseVod(context: Context, m: Vod, isOneOwner: Boolean, isSelected: Boolean): MovieViewHolderModel {
        this.isSelected = isSelected

        // With no categories, secondTitle is emptied, so a reused model drops the previous movie's.
        // Categories ["Drama", "Crime"] give "Drama, Crime".
        if (m.translatedCategories.isNotEmpty())
            secondTitle = m.translatedCategories.joinToString()
        else
            secondTitle = ""

        initTitle(context, m)
        initImageContainer(context, m, isOneOwner)
        return this
    }

    /**
     * Adds a prefix only to episodes. An unnumbered episode gets its formatted air date. A
     * numbered one gets season and episode, e.g. seasonId "2" and episode "5" give
     * "<season_short>2 <episode_short>5 " before the title. Other Vods get no prefix.
     */
    private fun initTitle(context: Context, m: Vod) {
        var beforePageTitle = ""
        if (UVod.isEpisode(m)) {
            if (UVod.isEpisodeNotNumbered(m))
                beforePageTitle = "${Utils.getFormattedDate(m.airDate)} "
            else {
                val season = m.seasonId
                val episode = m.episode
                // Both must be all digits; an empty or non-numeric value such as "S2" leaves the
                // prefix empty.
                if (season.matches("\\d+".toRegex()) && episode.matches("\\d+".toRegex()))
                    beforePageTitle = "${context.getString(R.string.season_short)}$season ${context.getString(R.string.episode_short)}$episode "
            }
        }
        // decode HTML entities in the title
        title = Utils.fromHtml(beforePageTitle + m.title).toString()
    }

    private fun initImageContainer(context: Context, m: Vod, isOneOwner: Boolean) {
        val dataProvider = ExApplication.getDataProvider()
        // The owner badge is shown only when the Vod has an owner and isOneOwner is false.
        // Otherwise both values are set to null, so a reused model drops the previous badge.
        if (!m.ownerId.isEmpty() && !isOneOwner) {
            imageVm.ownerUrl.set(UVod.getUrlToImageForOwner(m.ownerId, false, dataProvider))
            imageVm.ownerPlaceHolder.set(ImageArtHelper.ownerDrawable(context))
        } else {
            imageVm.ownerUrl.set(null)
            imageVm.ownerPlaceHolder.set(null)
        }

        // Marked available if any one of these holds: canWatch, a non-zero availableTill, or a
        // TVod or Series type.
        imageVm.isContentAvailable.set(m.canWatch || m.availableTill != 0L || m.type == VodType.TVod || m.type == VodType.Series)
        // Vods for which UVod.isLand is true get the program placeholder; all others get the VOD
        // placeholder.
        imageVm.posterPlaceHolder.set(if (UVod.isLand(m)) ImageArtHelper.programDrawable(context) else ImageArtHelper.vodDrawable(context))
        imageVm.posterUrl.set(UViewVod.getStandardIconUrl(m))
        imageVm.promoLabel.set(UViewVod.getMovieLabel(m, dataProvider))

        imageVm.aspectRatio.set(UIHelper.getFloatValue(context, R.dimen.moviePosterAspectRatio))
    }
}
