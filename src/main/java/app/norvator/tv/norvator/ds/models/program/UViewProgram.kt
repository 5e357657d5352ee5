/*
 * Builds what the UI shows for programs and recordings: a live label, string-resource ids for
 * recording badges, placeholder drawables and image URLs with a size segment inserted. The
 * recording badge calls UProgram.isLastChance, so it follows the same expiry rules. Every sized
 * cover URL passes through addResolutionToCover.
 */
package app.norvator.tv.norvator.ds.models.program

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable

import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.models.StationGroup
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.channel.UViewChannel
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.URecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.network.ImageArtHelper

import kotlin.jvm.JvmStatic

object UViewProgram {

    @JvmStatic
    fun getProgramLabel(activity: Activity, program: Program): String {
        val time = System.currentTimeMillis()
        // A program is live only while now is strictly between its start and end; any other
        // program gets an empty label.
        return if (program.startTime!! < time && program.endTime!! > time) {
            activity.getString(R.string.live)
        } else {
            ""
        }
    }

    @JvmStatic
    fun getRecordingLabel(program: Program, recording: Recording, stationGroups: List<StationGroup>, allRecordingsSettings: AllRecordingsSettings, recordingsContainer: RecordingsContainer)
            = when {
        // Order matters: a recording whose end overlap has not yet passed is shown as scheduled
        // before expiry or watched state is checked, and 0 means no label.
        program.endTime!! + allRecordingsSettings.endOverlapInMilliseconds!! > System.currentTimeMillis() -> R.string.scheduled
        UProgram.isLastChance(program, stationGroups, allRecordingsSettings, recordingsContainer) -> R.string.old_movie_text
        !URecording.isWatched(recording) -> R.string.unwatched
        else -> 0
    }

    @JvmStatic
    fun getRecordingLabel(lpvrRecording: LpvrRecording) = when {
        // LPVR recordings have no overlap and no expiry check, so they stay scheduled until their
        // end time passes.
        lpvrRecording.endTime!! >= System.currentTimeMillis() -> R.string.scheduled
        !lpvrRecording.isWatched -> R.string.unwatched
        else -> 0
    }

    @JvmStatic
    fun getProgramCoverPlaceholder(context: Context, channel: Channel): Drawable {
        // Only the low 32 bits of the flags reach the pin check.
        return ImageArtHelper.adultOrWatchTvDrawable(context, UChannel.isPinProtected(channel.flags.toInt().toLong()))
    }

    /**
     * Portrait posters use 202x308; otherwise the landscape 260x145 size is used.
     */
    @JvmStatic
    fun getPortraitProgramCover(cover: String, featurePortraitReplayPosters: Boolean): String? = addResolutionToCover(cover, if (featurePortraitReplayPosters) "202x308" else "260x145")

    private fun addResolutionToCover(programUrl: String, size: String): String {
        // A URL with no slash, or one that ends in a slash, cannot take a size segment and yields
        // an empty string.
        if (!programUrl.contains("/") || programUrl.endsWith("/")) {
            return ""
        }

        val stringBuilder = StringBuilder(programUrl)
        val indexOfResolution = stringBuilder.lastIndexOf("/")
        // The size is added as a path segment before the file name, so ".../img/a.jpg" with
        // "447x251" becomes ".../img/447x251/a.jpg".
        stringBuilder.insert(indexOfResolution + 1, "$size/")
        return stringBuilder.toString()
    }

    @JvmStatic
    fun getProgramHeroCover(cover: String): String = addResolutionToCover(cover, "447x251")

    @JvmStatic
    fun getProgramCoverWithFallBacks(cover: String, channel: Channel): String {
        return getProgramCoverWithFallBacks(cover, channel.iconUrl)
    }

    @JvmStatic
    fun getProgramCoverWithFallBacks(cover: String, channelIconUrl: String): String {
        // An empty cover falls back to the channel's large icon URL instead.
        return if (cover.isNotEmpty()) {
            addResolutionToCover(cover, "260x145")
        } else {
            UViewChannel.getUrlToImageForChannelLarge(channelIconUrl)
        }
    }

}
