/*
 * Fills a description view with details for either a TV program or a VOD item, chosen by the view
 * model's type. It also turns clicks on VOD genres, the director and actors into similar-content
 * searches. All filling happens during construction: one path sets the toolbar and colours and
 * clears old credits, then adds the common rows, then builds the remaining credit rows inside a
 * Completable. That Completable has no scheduler, so its body runs synchronously and initCredits
 * runs only after every row exists.
 */
package app.norvator.tv.norvator.details2.presenters

import app.norvator.tv.norvator.details2.DetailsResources
import app.norvator.tv.norvator.details2.viewmodels.MoreInformationViewModel
import app.norvator.tv.norvator.details2.views.DescriptionContainerView
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Credit
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.vod.UVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.models.vod.VodQuery
import app.norvator.tv.norvator.ds.models.vod.VodType

import io.reactivex.Completable
import io.reactivex.CompletableEmitter

import java.util.TreeMap

class MoreInformationPresenterImp(private val viewModel: MoreInformationViewModel, private val detailsBrandingsettingsVM: BrandingSettings,
                                  internal val descriptionView: DescriptionContainerView,
                                  val view: MoreInformationContract.View,
                                  val res: DetailsResources) : MoreInformationContract.Presenter {

    /**
     * Program durations are divided by this value (60,000) to get whole minutes; for example,
     * 5,400,000 becomes 90.
     */
    private val MS_IN_MINUTE = 1000 * 60

    init {
        // If the item matching the type is null, nothing is populated.
        when(viewModel.type) {
            MoreInformationViewModel.Type.VOD -> viewModel.vod?.let { populateVodDescription(it) }
            MoreInformationViewModel.Type.PROGRAM -> viewModel.program?.let{populateProgramDescription(it)}
        }
    }

    private fun populateProgramDescription(program: Program) {
        prepareView(program.title)
        // Programs have no year, so 0 is passed, and the common rows show a start–end time row for
        // them instead.
        addCommonInformationAssets(program.description, 0, program.duration.div(MS_IN_MINUTE).toLong(), program.minimumAge)
        Completable.create { e: CompletableEmitter ->

            run {
                if (program.genres.isNotEmpty()) {
                    // Trailing empty pieces are dropped, so "Drama,Comedy," counts 2 and picks the
                    // plural label. The array is only used for this count, because the credits get
                    // a fresh split.
                    val genres = program.genres.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                    descriptionView.addToAssetCredits(res.getGenreLabel(genres.size > 1), descriptionView.generateAssetCredits(program.genres.split(",".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray(), null, null))
                }
            }

            // Rows come out ordered by each occupation's r value, ascending. Occupations with
            // equal r share one key.
            val allCredits = TreeMap<Credit.Occupation, ArrayList<Credit>>(
                    Comparator<Credit.Occupation> { o1, o2 -> o1.r - o2.r }
            )
            for (credit in program.credits) {
                // The list is created the first time an occupation appears, and later credits
                // append in input order.
                if (allCredits[credit.occupation] == null)
                    allCredits[credit.occupation] = ArrayList()
                allCredits[credit.occupation]?.add(credit)
            }


            for ((key, value) in allCredits) {
                val credits = descriptionView.generateAssetCredits(value)
                descriptionView.addToAssetCredits(res.getOccupationText(key), credits)
            }
            e.onComplete()
        }.subscribe {
            descriptionView.initCredits(detailsBrandingsettingsVM)


        }
    }

    private fun addCommonInformationAssets(description: String, year: Int, duration: Long, minimalAge: Int) {
        // A zero or negative value gives an empty string, so the row is still added but left
        // blank.
        val durationString = if (duration > 0) res.getDuration(duration) else ""
        val ageLimit = if (minimalAge > 0) minimalAge.toString() else ""

        descriptionView.setDescription(description)

        if (viewModel.type == MoreInformationViewModel.Type.VOD)
            descriptionView.addToAssetCredits(res.getYearLabel(), descriptionView.generateAssetCredits(if (year > 0) year.toString() else ""))
        else
            descriptionView.addToAssetCredits(res.getTimeLabel(), descriptionView.generateAssetCredits(res.getProgramStartTimeEndTimeString(viewModel.program?.startTime?: 0L, viewModel.program?.endTime ?: 0L, true)))

        descriptionView.addToAssetCredits(res.getDurationLabel(), descriptionView.generateAssetCredits(durationString))
        descriptionView.addToAssetCredits(res.getMinimalAgeLabel(), descriptionView.generateAssetCredits(ageLimit))
    }

    /**
     * This must run before any rows are added, because it clears credits left from earlier
     * content.
     */
    private fun prepareView(title: String) {
        view.setupToolbar(title)
        descriptionView.setColorVM(detailsBrandingsettingsVM)
        descriptionView.clearCreditsData()
    }

    private fun populateVodDescription(vod: Vod) {
        prepareView(vod.title)

        addCommonInformationAssets(vod.description, vod.year, vod.duration, vod.minimumAge)

        addVodInformationAssets(vod.audio, vod.subtitles)


        // Genre, director and actor entries get click handlers that start searches, while country
        // entries get none.
        Completable.create { e: CompletableEmitter ->
            descriptionView.addToAssetCredits(res.getGenreLabel(vod.categories.size > 1),
                    descriptionView.generateAssetCredits(vod.categories, vod.translatedCategories, Client { s1 -> onGenreClick(vod, s1) }))

            // The director row is skipped when it is null or empty, whereas the actor and country
            // rows are added even for empty arrays.
            if (vod.director != null && vod.director!!.isNotEmpty()) descriptionView.addToAssetCredits(res.getDirectorLabel(false), descriptionView.generateAssetCredits(arrayOf(vod.director!!), null, Client { s1 -> onCastClick(vod, s1, true) }))

            descriptionView.addToAssetCredits(res.getActorsLabel(vod.actors.size > 1), descriptionView.generateAssetCredits(vod.actors, null, Client { s1 -> onCastClick(vod, s1, false) }))

            descriptionView.addToAssetCredits(res.getCountryLabel(vod.countries.size > 1),
                    descriptionView.generateAssetCredits(vod.countries, vod.translatedCountries, null))
            e.onComplete()
        }.subscribe {
            descriptionView.initCredits(detailsBrandingsettingsVM)

        }
    }

    private fun addVodInformationAssets(audio: Array<String>, subtitles: Array<String>?) {
        // The languages become one entry, so ["en", "de"] gives "en,de", and null subtitles give a
        // blank entry.
        descriptionView.addToAssetCredits(res.getAudioLabel(), descriptionView.generateAssetCredits(audio.joinToString(",")))
        descriptionView.addToAssetCredits(res.getSubtitlesLabel(), descriptionView.generateAssetCredits(subtitles?.joinToString(",") ?: ""))
    }

    internal fun onCastClick(vod: Vod, name: String, isDirector: Boolean) {
        // The third argument is true only for Catchup VOD items.
        view.searchSimilarContent(VodQuery(name, if (isDirector) VodQuery.Field.DIRECTOR else VodQuery.Field.ACTOR, vod.type == VodType.Catchup))
    }

    internal fun onGenreClick(vod: Vod, genre: String) {
        view.searchSimilarContent(VodQuery(genre, VodQuery.Field.GENRE,
                vod.type == VodType.Catchup, UVod.isLand(vod)))

    }

    override fun onShareClick() {
        // Nothing is shared when the item matching the type is null.
        when (viewModel.type) {
            MoreInformationViewModel.Type.PROGRAM ->  viewModel.program?.let { view.shareProgram(it) }
            MoreInformationViewModel.Type.VOD -> viewModel.vod?.let { view.shareVod(it) }
        }
    }
}
