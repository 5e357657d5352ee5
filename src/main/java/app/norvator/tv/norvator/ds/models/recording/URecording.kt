/*
 * Helpers for recording lists: they serialize lists to an id string, match recordings to stop
 * markers or programs by station and start time, sum recorded time, and test start times against
 * windows relative to now. Each function is stateless and reads only its arguments and the shared
 * watched-flag mask. Station ids are compared only after UChannel.stationIdFromLangStationId has
 * run on both sides.
 */
package app.norvator.tv.norvator.ds.models.recording

import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

object URecording {
    @JvmField
    var dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMMM, yyyy")
    /**
     * Bit mask with value 2 (bit 1), tested against Recording.flag by isWatched.
     */
    private var FLAG_WATCHED = 1 shl 1

    @JvmStatic
    fun getAsIdList(recordings: List<Recording>?): String {
        // A null or empty list returns an empty string. Otherwise each recording adds
        // "langStationId,startSeconds!", so ids 7 and 9 starting at 5000 ms and 8000 ms give
        // "7,5!9,8".
        if (recordings != null && recordings.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            for (recording in recordings) {
                stringBuilder.append(recording.langStationId).append(',').append(recording.startTime / 1000L).append('!')
            }
            if (stringBuilder.isNotEmpty()) {
                // Drops the '!' after the last entry so entries appear only between separators.
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
            return stringBuilder.toString()
        }
        return ""
    }

    @JvmStatic
    fun findRecordingByStopMarker(stopMarker: RecordingStopMarker, recordings: List<Recording>): Recording? {
        for (recording in recordings) {
            // The first recording whose derived station id and exact start time both match the
            // marker is returned.
            if (UChannel.stationIdFromLangStationId(recording.langStationId) == UChannel.stationIdFromLangStationId(stopMarker.stationId) &&
                recording.startTime == stopMarker.startTime
            )
                return recording
        }

        return null
    }

    @JvmStatic
    fun getUsedTimeInSeconds(recordings: List<Recording>): Long {
        var measuredTime: Long = 0
        for (r in recordings) {
            measuredTime += r.endTime - r.startTime
        }
        // The total is in milliseconds and is cut down to whole seconds, so 90500 ms of recordings
        // gives 90.
        return measuredTime / TimeUnit.SECONDS.toMillis(1)
    }

    @JvmStatic
    fun isLastMonth(startTime: Long): Boolean {
        val currenDateTime = DateTime.now()
        // Uses a strict comparison, while isOlderThanMonth uses >=, so a start time exactly one
        // month back counts as older and not as last month.
        return currenDateTime.minusMonths(1).millis < startTime
    }

    @JvmStatic
    fun isLastWeek(startTime: Long): Boolean {
        val currenDateTime = DateTime.now()
        return currenDateTime.minusWeeks(1).millis < startTime
    }

    @JvmStatic
    fun isOlderThanMonth(startTime: Long): Boolean {
        val currenDateTime = DateTime.now()
        return currenDateTime.minusMonths(1).millis >= startTime
    }

    @JvmStatic
    fun getLPVRDurationReadableString(lpvrRecording: LpvrRecording): String {
        return UProgram.getProgramDurationReadableString(lpvrRecording.startTime, lpvrRecording.endTime, true)
    }

    @JvmStatic
    fun isWatched(r: Recording): Boolean = (r.flag and FLAG_WATCHED) != 0

    @JvmStatic
    fun getProgram(recording: Recording,  programs: List<Program>?): Program? {
        // Null programs give null. Otherwise the first program that UProgram accepts for the
        // recording wins.
        programs?.let {
            for (program in it) {
                if (UProgram.isProgramForThatRecording(program, recording)) {
                    return program
                }
            }
        }

        return null
    }

    @JvmStatic
    fun getProgram(recording: LpvrRecording, programs: List<Program>?, channelName: String): Program? {
        programs?.let {
            for (program in programs) {
                if (UProgram.isProgramForThatLpvr(program, recording, channelName)) {
                    return program
                }
            }
        }

        return null
    }
}
