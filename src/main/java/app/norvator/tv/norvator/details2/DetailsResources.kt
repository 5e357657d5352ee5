package app.norvator.tv.norvator.details2

import android.support.v4.util.Pair

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.UView
import app.norvator.tv.norvator.ds.models.program.Credit
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.program.UViewProgram
import app.norvator.tv.norvator.ds.models.vod.UViewVod
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi

import java.util.concurrent.TimeUnit

import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder

/**
 * Maps program and video-on-demand values to display strings and resource ids for the details
 * screens; text comes from the activity's resources, and age limits come from the flavor constants
 * of dp.
 */
class DetailsResources(private val activity: LifecycleObservableActivity, private val dp: DPi) {
    /**
     * Returns 0 both when the age is not above MIN_SUPPORTED_AGE and when getMinimumAgeView throws
     * IllegalArgumentException, so callers get 0 in either case.
     */
    fun getPgRatingIconRes(minimumAge: Int): Int {
        var iconRes = 0
        if (minimumAge > dp.flavorConstants().MIN_SUPPORTED_AGE) {
            try {
                iconRes = MinimumAgeViewHandler.MinimumAgeView.getMinimumAgeView(minimumAge).mRes
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

        }
        return iconRes
    }

    /**
     * The argument is in minutes. A new formatter is built on each call, printing hours then
     * minutes, each followed by its localized suffix. For example, 135 gives a period of 2 hours
     * and 15 minutes. Under Joda's default zero-printing rule, a zero hours field is left out.
     */
    fun getDuration(duration: Long): String {
        val hoursString = activity.getString(R.string.h)
        val minsString = activity.getString(R.string.min)
        val durationFormatter = PeriodFormatterBuilder()
                .appendHours()
                .appendSuffix(hoursString)
                .appendMinutes()
                .appendSuffix(minsString)
                .toFormatter()
        val standardMinutes = Duration.standardMinutes(duration)
        val period = standardMinutes.toPeriod()
        return durationFormatter.print(period)
    }


    /**
     * Uppercased with the no-argument toUpperCase, so the result follows the device's default
     * locale.
     */
    val subscriptionText: String
        get() = activity.getString(R.string.subscribe_to_watch).toUpperCase()

    fun getMovieLabel(v: Vod) = UViewVod.getMovieLabel(v, dp)

    fun getSingleVodSubtitle(v: Vod): String {
        // The availability date is added on a new line only for a positive availableTill.
        // Otherwise, the subtitle is just the year and the duration.
        val availTill = if (v.availableTill > 0) "\n" + getAvailableTill(v.availableTill) else ""
        return "${v.year} | ${getDuration(v.duration)}${availTill}"
    }

    /**
     * A null or empty list gives "". Three seasons give "3 " followed by the plural label plus the
     * available text. One season uses the singular label.
     */
    fun getSeriesSubTitle(seasons: List<Pair<String, String>>?) =
            if ((seasons?.size ?: 0) > 0) "${seasons?.size} ${getAvailableSeasonsLabel((seasons?.size
                    ?: 0) > 1)}"
            else ""

    fun getEpisodeSubTitle(v: Vod): String {
        // Builds the season label and seasonName, then the episode label and episode number, all
        // joined by single spaces.
        return "${getSeasonLabel()} ${v.seasonName} ${getEpisodeLabel() + " " + v.episode}"
    }

    fun getAvailableTill(availableTill: Long) = UView.getAvailableTillString(activity, availableTill, false)

    fun getTrailerButtonText(v: Vod) = if (v.hasTrailerUrl) activity.getString(R.string.watch_trailer) else ""

    fun getRentText(v: Vod) = activity.resources.getString(R.string.rent_for, UViewVod.getPriceString(activity, v.price))

    fun getGenreLabel(isPlural: Boolean) = if (isPlural) activity.getString(R.string.genres) else activity.getString(R.string.genre)

    fun getActorsLabel(isPlural: Boolean) = activity.getString(R.string.cast)

    fun getDirectorLabel(isPlural: Boolean) = if (isPlural) activity.getString(R.string.directors) else activity.getString(R.string.director)

    fun getCountryLabel(isPlural: Boolean) = if (isPlural) activity.getString(R.string.countries) else activity.getString(R.string.country)

    fun getYearLabel() = activity.getString(R.string.year_label)

    fun getAvailableSeasonsLabel(isPlural: Boolean) = (if (isPlural) activity.getString(R.string.seasons) else activity.getString(R.string.season)) + " " + activity.getString(R.string.available)

    fun getSeasonLabel() = activity.getString(R.string.season)

    fun getEpisodeLabel() = activity.getString(R.string.episode)

    fun getProgramLabel(program: Program) = UViewProgram.getProgramLabel(activity, program)

    /**
     * program.duration is divided by the millis in one minute to get minutes, with integer
     * division dropping any remainder. For example, 5,430,000 becomes 90, which getDuration then
     * formats in parentheses after the date and time.
     */
    fun getProgramTimeAndDateStringAndDuration(program: Program) = "${UProgram.getDateAndTimeString(program.startTime, program.endTime)} (${getDuration(program.duration / TimeUnit.MINUTES.toMillis(1))})"

    /**
     * Returns "" when either time is 0, so the readable range is built only when both ends are
     * set.
     */
    fun getProgramStartTimeEndTimeString(startTime: Long, endTime: Long, showEndTime: Boolean) =
            if (startTime != 0L && endTime != 0L) UProgram.getProgramDurationReadableString(startTime, endTime, showEndTime) else ""

    fun getReminderText(addReminder: Boolean) = if (addReminder) activity.getString(R.string.remind_me) else activity.getString(R.string.disable_reminder)

    /**
     * Returns a string resource id rather than text, unlike most methods here.
     */
    fun getReminderCannotBeAddedRes() = R.string.reminder_cannot_be_added

    /**
     * Also returns a resource id. A true argument picks the removed message, and false picks the
     * added one.
     */
    fun getReminderUndoAction(hasBeenRemoved: Boolean) = if (hasBeenRemoved) R.string.reminder_has_been_removed else R.string.reminder_has_been_added


    /**
     * A true argument gives the remove-recording text and false the add-recording text, so the
     * caller passes whether a recording already exists.
     */
    fun getRecordText(isRecordingAvailable: Boolean) = if (isRecordingAvailable) activity.getString(R.string.recording_remove) else activity.getString(R.string.recording_add)

    /**
     * Each listed occupation maps to its own string, and every other occupation falls back to the
     * cast string.
     */
    fun getOccupationText(occupation: Credit.Occupation) = activity.getString(
            when (occupation) {
                Credit.Occupation.DIRECTOR -> R.string.director
                Credit.Occupation.PRODUCER -> R.string.producer
                Credit.Occupation.SCRIPTWRITER -> R.string.scriptwriter
                Credit.Occupation.PRESENTER -> R.string.presenter
                Credit.Occupation.COMMENTATOR -> R.string.commentator
                Credit.Occupation.GUEST -> R.string.guest
                else -> R.string.cast
            })

    fun getDurationLabel() = activity.getString(R.string.duration_label)

    /**
     * Keeps only the text before the first " :". If that separator is absent, substringBefore
     * returns the whole string.
     */
    fun getMinimalAgeLabel() = activity.getString(R.string.minimal_age).substringBefore(" :")

    fun getAudioLabel() = activity.getString(R.string.audio_label)

    fun getSubtitlesLabel() = activity.getString(R.string.subtitles_label)

    fun getTimeLabel() = activity.getString(R.string.time_label)

    fun getSeriesButText() = activity.getString(R.string.edit_recording)
}
