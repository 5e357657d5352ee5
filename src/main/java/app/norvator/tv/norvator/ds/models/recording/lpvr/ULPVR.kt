/*
 * Stateless helpers for LPVR recordings. They sort and filter recording lists, turn objects into
 * Gson JSON trees, and check whether a response succeeded. They also match recordings and
 * recurring recordings to a Program to choose one of the UPvr.Recorded constants. A single
 * recording matches through recordingFilter, on channel title and exact start and end times. A
 * recurring recording matches on channel, duration and minute of day.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.pvr.UPvr

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import org.joda.time.DateTime

object ULPVR {

    /**
     * Sorts by startTime in descending order, because the arguments are swapped in compareTo, so a
     * later start comes first.
     */
    @JvmField
    var comparatorStarTimeNewestFirst: Comparator<LpvrRecording> =
        Comparator { pairL: LpvrRecording, pairR: LpvrRecording -> pairR.startTime.compareTo(pairL.startTime) }

    /**
     * Keeps only recordings whose isAdult is false and returns them as a new list, leaving the
     * input unchanged.
     */
    @JvmStatic
    fun filterOurAdult(recordings: List<LpvrRecording>): List<LpvrRecording> {
        return recordings.filter { !it.isAdult }
    }

    /**
     * Serialises the object with a fresh Gson and parses the text back into a tree. asJsonObject
     * throws IllegalStateException if the result is not a JSON object, for example for a string or
     * a list.
     */
    @JvmStatic
    fun toJsonObject(recording: Any): JsonObject {
        val gson = Gson()
        return JsonParser().parse(gson.toJson(recording)).asJsonObject
    }

    /**
     * Check for the success of the Response result and give the error if any result
     *
     * @param response Processed Response from API
     * @return True when Success otherwise False
     */
    @JvmStatic
    fun isLpvrResponseSuccess(onError: Client<String>, response: LpvrResponse): Boolean {
        // The error goes to onError only when the response failed and its message is non-empty. A
        // failure with an empty error still returns false, but nothing is reported.
        if (!response.isSuccess && !response.error.isEmpty()) {
            onError.give(response.error)
        }
        return response.isSuccess
    }

    /**
     * This has a side effect: it writes the channel title into program.channelName before
     * matching, because recordingFilter compares against that field. A null list or no match gives
     * NO, and a match gives SINGLE; this overload never returns RECURRING or BOTH.
     */
    @JvmStatic
    fun getRecordedType(program: Program, mChannel: Channel, mLpvrRecordingsList: List<LpvrRecording>?): Int {
        return if (mLpvrRecordingsList != null) {
            program.channelName = mChannel.title
            val recording = mLpvrRecordingsList.firstOrNull { recordingFilter(it, program) }
            recording?.run { UPvr.Recorded.SINGLE } ?: UPvr.Recorded.NO
        } else {
            UPvr.Recorded.NO
        }
    }

    /**
     * Requires an exact match on channel title, start time and end time, and a null element never
     * matches.
     */
    private fun recordingFilter(lpvrRecording: LpvrRecording?, program: Program): Boolean {
        return lpvrRecording != null && lpvrRecording.channelTitle == program.channelName && lpvrRecording.endTime == program.endTime && lpvrRecording.startTime == program.startTime
    }

    @JvmStatic
    fun getRecordingMatchedToProgram(lpvrRecordings: List<LpvrRecording>, program: Program): LpvrRecording? {
        return lpvrRecordings.firstOrNull { recordingFilter(it, program) }
    }

    /**
     * Turns two flags into a constant. For example, true with false gives SINGLE, false with true
     * gives RECURRING, and two trues give BOTH.
     */
    @JvmStatic
    fun getRecordedType(hasRecording: Boolean, hasRecurringRecording: Boolean): Int {
        return if (hasRecording && hasRecurringRecording) {
            UPvr.Recorded.BOTH
        } else if (hasRecording) {
            UPvr.Recorded.SINGLE
        } else if (hasRecurringRecording) {
            UPvr.Recorded.RECURRING
        } else {
            UPvr.Recorded.NO
        }
    }

    /**
     * Matches on the same channel, an equal duration, and the same minute of day for the series'
     * initialTime and the program's start. The date is ignored, and Joda's default time zone is
     * used. For example, both starting at 20:30 gives minute 1230.
     */
    @JvmStatic
    fun getRecurringRecordingMatchedToProgram(
        lpvrRecurringRecordings: List<LpvrRecurringRecording>,
        program: Program
    ): LpvrRecurringRecording? {
        return lpvrRecurringRecordings.firstOrNull {
            it.channelTitle == program.channelName && it.duration == program.duration && DateTime(it.initialTime).minuteOfDay() == DateTime(program.startTime).minuteOfDay()
        }
    }

    /**
     * Builds a Program from a recording, with an empty first constructor argument. Fields that are
     * not copied here keep the defaults of Program.
     */
    @JvmStatic
    fun getProgram(lpvrRecording: LpvrRecording): Program {
        val program = Program("", lpvrRecording.title, lpvrRecording.channelTitle)
        program.description = lpvrRecording.description
        program.startTime = lpvrRecording.startTime
        program.endTime = lpvrRecording.endTime
        program.cover = lpvrRecording.thumb
        return program
    }

    /**
     * Returns the text after the marker iphone/ only when the marker occurs exactly once, so
     * a/iphone/b.jpg gives b.jpg. With no marker, or with two markers, the cover is returned
     * unchanged.
     */
    @JvmStatic
    fun concatProgramCover(cover: String): String {
        val split = cover.split("iphone/")
        return if (split.size == 2) {
            split[1]
        } else {
            cover
        }
    }
}
