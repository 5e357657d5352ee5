/*
 * Fills a details screen for one video-on-demand item: the title area, a more-information bundle,
 * and the action buttons with ratings. populate decides whether seasons must be fetched first. For
 * series, and for episodes before any seasons are cached, it subscribes to the seasons stream and
 * then runs populateData, which it also runs if the fetch fails. populateData writes the title,
 * the more-information bundle and the actions, in that order. The cached seasons list feeds the
 * series subtitle and the last argument of setRatings. Button callbacks lead to the view, the rent
 * manager, FavoriteManager and the rating transaction.
 */
package app.norvator.tv.norvator.details2.presenters

import android.os.Bundle
import android.support.v4.util.Pair
import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import app.norvator.tv.norvator.details2.DetailsResources
import app.norvator.tv.norvator.details2.viewmodels.MoreInformationViewModel
import app.norvator.tv.norvator.details2.views.ActionContainerView
import app.norvator.tv.norvator.details2.views.TitleContainerView
import app.norvator.tv.norvator.ds.common.FavoriteManager
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodType
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.providers.PermissionManager
import app.norvator.tv.norvator.vod.VodRentManager
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * Of the constructor arguments, only rentManager and permissionManager are kept by this class, and
 * only the rent and rating-touch handlers use them.
 */
class VodDetailsPresenter(view: DetailsContentContract.View, actionView: ActionContainerView,
                          detailsBrandingsettingsVM: BrandingSettings, titleView: TitleContainerView,
                          dp: DPi, res: DetailsResources, private val rentManager: VodRentManager,
                          private val permissionManager: PermissionManager,
                          onEnd: Maybe<Boolean>) : BaseDetailsPresenter(view, actionView, detailsBrandingsettingsVM, titleView, dp, res, onEnd) {

    /**
     * Stays null until a seasons fetch emits. Once set, later episode populates skip the fetch,
     * and setRatings receives true as its final flag.
     */
    internal var seasons: List<Pair<String, String>>? = null

    fun populate(vod: Vod, userRating: Double?, overallRating: Double?, isFavorite: Boolean) {
        // Example: a movie that is not an episode goes straight to populateData. An episode with
        // seasons still null takes the fetch path, and a Series always does.
        if (vod.type != VodType.Series && isVodOrEpisodeChange(vod)) populateData(vod, userRating, overallRating, isFavorite)
        else populateSeriesData(vod, userRating, overallRating, isFavorite)

        // This runs as soon as the chosen branch returns, which on the fetch path may be before
        // the seasons stream emits.
        view.isLoading(false)
    }

    /**
     * True for anything that is not an episode, or for an episode once seasons has been cached.
     */
    private fun isVodOrEpisodeChange(vod: Vod) = !UVod.isEpisode(vod) || seasons != null

    private fun populateSeriesData(vod: Vod, userRating: Double?, overallRating: Double?, isFavorite: Boolean) {
        // The error handler still fills the screen. In that case seasons keeps its earlier value,
        // which is null if it was never loaded. Each emission reruns populateData.
        getSeasons(vod).subscribe({ seasons ->
            this.seasons = seasons
            populateData(vod, userRating, overallRating, isFavorite)
        }, { populateData(vod, userRating, overallRating, isFavorite) })
    }

    private fun getSeasons(vod: Vod): Observable<List<Pair<String, String>>> {
        // A series uses its own id, while an episode uses the id of its parent series.
        val seriesId = if (vod.type == VodType.Series) vod.id else vod.seriesId
        return dp.vod().getSeasonsForSeries(vod.ownerId, seriesId).compose { bindToLifecycle(it) }
    }

    private fun populateData(vod: Vod, userRating: Double?, overallRating: Double?, isFavorite: Boolean) {
        populateTitleVM(vod)
        setMoreInformation(vod)
        populateActionVM(vod, userRating, overallRating, isFavorite)
    }

    internal fun populateTitleVM(vod: Vod) {
        // Clearing first keeps values from a previously shown item from lingering when populate
        // runs again.
        titleView.clearView()
        with(vod) {
            titleView.setPromoLabel(res.getMovieLabel(vod))
            titleView.setTitleWithPgIcon(title, detailsColorsVM.titleColorDef, res.getPgRatingIconRes(minimumAge))
            titleView.setDescription(description, detailsColorsVM.descriptionColorDef, detailsColorsVM.ellipsizeDescColorDef)
            titleView.setSubtitle(handleSubtitleType(vod), detailsColorsVM.subtitleColorDef)
            titleView.setGenres(translatedCategories.joinToString(), detailsColorsVM.genresDetailsColorDef)
        }
    }

    private fun handleSubtitleType(vod: Vod): String? {
        // A Series subtitle is built from the cached seasons, which may still be null here if the
        // fetch failed.
        return if (vod.type != VodType.Series && !UVod.isEpisode(vod)) res.getSingleVodSubtitle(vod)
        else if (vod.type == VodType.Series) res.getSeriesSubTitle(seasons)
        else res.getEpisodeSubTitle(vod)
    }

    private fun setMoreInformation(vod: Vod) {
        val moreInformationViewModel = MoreInformationViewModel()
        moreInformationViewModel.setVodInformation(vod)
        val moreInformationBundle = Bundle().apply {
            // The view model and the branding colors travel together as parcelables, so the
            // more-information screen gets both.
            putParcelable(MoreInformationContract.MORE_INFORMATION_EXTRA, moreInformationViewModel)
            putParcelable(MoreInformationContract.BRANDING_EXTRA, detailsColorsVM)
        }
        titleView.setMoreInformationClickListener(moreInformationBundle)
    }

    internal fun populateActionVM(vod: Vod, userRating: Double?, overallRating: Double?, isFavorite: Boolean) {
        val secondaryButtonText: String? = res.getTrailerButtonText(vod)
        // The trailer text is always computed, but the button gets an action only when
        // hasTrailerUrl is set.
        val secondaryButtonAction = if (vod.hasTrailerUrl) Runnable { view.playTrailer(vod) } else null

        var primaryButtonText: String? = null
        var primaryButtonAction: Runnable? = null

        // Content that cannot be watched yet: offer a subscription, or a rental for TVod
        if (!vod.canWatch && vod.availableTill <= 0 && vod.type != VodType.Series) {
            // When the outer check fails, both primary values stay null and are passed as null.
            // For a TVod, clicking rents using the first deal's name, so at least one deal must
            // exist by then.
            if (vod.type != VodType.TVod) {
                primaryButtonText = res.subscriptionText
                primaryButtonAction = Runnable { view.showSubscription() }
            } else {
                primaryButtonText = res.getRentText(vod)
                primaryButtonAction = Runnable { rentManager.onRentClicked(vod, vod.deals[0].name, false) }
            }
        }

        actionView.setPrimaryButton(primaryButtonText, primaryButtonAction)
        actionView.setSecondaryButton(secondaryButtonText, secondaryButtonAction)
        actionView.setIsRatingAvailable(true)
        actionView.setShareVodButton(vod, this.dp, detailsColorsVM.seriesHeaderSelectorColorDef)
        actionView.setFavoriteButton(isFavorite, onFavoriteClicked(vod))

        val rateThisMovieColorDef = detailsColorsVM.rateThisMovieColorDef
        val dividerColorDef = detailsColorsVM.dividerColorDef

        actionView.setRatings(userRating,
                overallRating,
                rateThisMovieColorDef,
                dividerColorDef,
                RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
                    var rating = rating
                    // The rating sent is twice the bar's value
                    if (fromUser) {
                        // The value is truncated after doubling. Example: a bar value of 3.5
                        // becomes 7.0, and 7 is sent; 2.25 would become 4.
                        rating = (rating * 2).toInt().toFloat()
                        onMovieRated(vod, rating.toInt())
                    }
                },
                // The touch is consumed while the user is not logged in
                View.OnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) permissionManager.isAllowed()
                    // The result of isAllowed is discarded. Only the logged-in check decides
                    // whether the touch is consumed.
                    !permissionManager.isLoggedIn()
                },
                seasons != null)
    }

    /**
     * Fails with a bare Throwable when permission is denied. Otherwise it writes the inverse of
     * the current favorite value and completes or fails as the FavoriteManager update does.
     */
    private fun onFavoriteClicked(vod: Vod): Completable {
        return Completable.create { e ->
            if (!dp.permissionManager().isAllowed()) {
                e.onError(Throwable())
            } else {
                FavoriteManager.updateFavVod(dp, !actionView.getIsFavoriteObs().get(), vod)
                        .compose { bindToLifecycle(it) }
                        .subscribe({ e.onComplete() }, { e.onError(it) })
            }
        }
    }

    private fun onMovieRated(vod: Vod, result: Int) {
        // Both series and episodes are rated as series. An episode's rating goes to its seriesId,
        // so every episode shares one rating.
        val isSeries = vod.type == VodType.Series || UVod.isEpisode(vod)
        val seriesId = if (UVod.isEpisode(vod)) vod.seriesId else vod.id

        dp.ratingTransaction().rateMovieRequest(seriesId, result, isSeries, object : Client<Int> {
            override fun give(it: Int?) {
                // Once the request reports back, its argument is ignored and the user's rating is
                // read again and shown. Errors from that read are dropped.
                dp.ratingTransaction().getMyMovieRate(seriesId, isSeries).subscribe({ newUserRating -> actionView.setUserRating(newUserRating) }, { })
            }
        })
    }
}
