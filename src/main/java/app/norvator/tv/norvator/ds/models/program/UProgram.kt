/*
 * Static helpers for EPG programs: time formatting, flag-bit tests, decoding fields packed into a
 * Base64 location id, matching programs to network and LPVR recordings, and working out expiry,
 * last-chance, live and next-program state. Most checks read the clock through
 * System.currentTimeMillis and force-unwrap a program's startTime and endTime, so both must be set
 * before calling. Expiry is computed in getExpirationTimeInMilliSeconds and reused by
 * isLastChance, which the recording labels in UViewProgram also rely on. All time values are epoch
 * milliseconds.
 */
package app.norvator.tv.norvator.ds.models.program

import android.support.v4.util.Pair
import android.util.Base64

import app.norvator.tv.norvator.ds.common.Utils
import app.norvator.tv.norvator.ds.models.StationGroup
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording
import app.norvator.tv.norvator.ds.providers.DPi

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object UProgram {

    /**
     * Shared 24-hour formatter whose locale is taken from the default once, when the object is
     * first loaded.
     */
    @JvmField
    val TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val LOCID_EPOCH = 1325376000000L // 20120101000000+0000

    /**
     * Width in days of the window before expiry in which isLastChance reports true.
     */
    private var DAYS_IN_LAST_CHANCE = 2

    @JvmStatic
    fun getDateAndTimeString(startTime: Long, endTime: Long): CharSequence {
        // Produces the day from SIMPLE_DATE_DAY_FORMAT followed by "HH:mm - HH:mm", because the
        // end time is always requested here.
        val date = UProgram.getProgramDurationReadableString(startTime, endTime, true)
        return "${Utils.SIMPLE_DATE_DAY_FORMAT.format(startTime)} $date"
    }

    @JvmStatic
    fun getStartTimeForProgramList(time: Long): Long {
        // Truncates to local midnight of the same day: Calendar zeroes hour, minute and second,
        // and the division drops the leftover milliseconds, so 14:25:37.512 becomes 00:00:00.000.
        val cal = Calendar.getInstance()
        cal.time = Date(time)
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        return cal.time.time / 1000 * 1000
    }

    @JvmStatic
    fun getProgramDurationReadableString(startTime: Long, endTime: Long, showEndTime: Boolean): String {
        val date = Date(startTime)
        // One Date is reused for both ends, so the start must be formatted before its time is
        // overwritten with endTime.
        var result = TIME_FORMAT.format(date)
        if (showEndTime) {
            date.time = endTime
            result += " - " + TIME_FORMAT.format(date)
        }
        return result
    }

    @JvmStatic
    fun getProgramDurationReadableString(program: Program, showEndTime: Boolean): String {
        return getProgramDurationReadableString(program.startTime!!, program.endTime!!, showEndTime)
    }

    @JvmStatic
    fun isReplayable(flags: Long): Boolean {
        // Bit 4 (value 16) marks a replayable program; for example flags 0x13 has it set and 0x0F
        // does not.
        return ((flags shr 4) and 1L) != 0L
    }

    @JvmStatic
    fun getOnlyReplaysFromReplayableChannels(allChannels: MutableList<Channel>, replays: List<Program>, dp: DPi): MutableList<Program> {
        return replays.filter {
            // The program's channelName is compared with channel titles, and only the first
            // channel with that title is checked; programs with no matching channel are dropped.
            val channel = allChannels.firstOrNull { channel -> it.channelName == channel.title }
            if (channel == null) {
                false
            } else {
                UChannel.isReplayable(channel, dp)
            }
        }.toMutableList()
    }

    // Bits 12..37 of the first long hold the start minute since LOCID_EPOCH, bits 0..11 the duration in minutes.
    @JvmStatic
    fun crackLocIdForStartTime(locId: String): Long {
        val locIdBytes = Base64.decode(locId, Base64.URL_SAFE or Base64.NO_PADDING)
        val locIdBuffer = ByteBuffer.wrap(locIdBytes)
        locIdBuffer.order(ByteOrder.BIG_ENDIAN)
        val epgId = locIdBuffer.long
        // The 26-bit minute count is scaled by 60000 to milliseconds, so a field value of 1 gives
        // LOCID_EPOCH plus one minute.
        return ((epgId shr 12) and ((1L shl 26) - 1)) * 60000 + LOCID_EPOCH
    }

    @JvmStatic
    fun crackLocIdForEndTime(locId: String): Long {
        val locIdBytes = Base64.decode(locId, Base64.URL_SAFE or Base64.NO_PADDING)
        val locIdBuffer = ByteBuffer.wrap(locIdBytes)
        locIdBuffer.order(ByteOrder.BIG_ENDIAN)
        val epgId = locIdBuffer.long
        // The low 12 bits are the duration in minutes, so the end is the decoded start plus
        // duration*60000; a field of 90 puts the end 5,400,000 ms after the start.
        val duration = epgId and ((1L shl 12) - 1)
        val startTime = LOCID_EPOCH + ((epgId shr 12) and ((1L shl 26) - 1)) * 60000
        return startTime + duration * 60000
    }

    @JvmStatic
    fun crackLocIdForProgramId(locId: String): String {
        val locIdBytes = Base64.decode(locId, Base64.URL_SAFE or Base64.NO_PADDING)
        val locIdBuffer = ByteBuffer.wrap(locIdBytes)
        locIdBuffer.order(ByteOrder.BIG_ENDIAN)
        // The program id is the 16 bytes that follow the first eight, re-encoded in the same
        // URL-safe unpadded form with no line breaks; the leading long is not part of it.
        return Base64.encodeToString(locIdBytes, 8, 16, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    @JvmStatic
    fun crackLocIdForStationId(locId: String): Long {
        val epgId = crackLocIdForLangStationId(locId)
        // Drops the six low language bits and keeps the next 16 bits as the station id.
        return epgId shr 6 and ((1L shl 16) - 1)
    }

    @JvmStatic
    fun crackLocIdForLangStationId(locId: String): Long {
        val locIdBytes = Base64.decode(locId, Base64.URL_SAFE or Base64.NO_PADDING)
        val locIdBuffer = ByteBuffer.wrap(locIdBytes)
        locIdBuffer.order(ByteOrder.BIG_ENDIAN)
        val epgId = locIdBuffer.long
        // Takes the high 32 bits of the first long and clears their low 6 bits, so the result
        // still holds the station id shifted left by 6.
        return (epgId ushr 32) and ((1L shl 6) - 1).inv()
    }


    /**
     * Masks for flag bits 6 and 5, read by isRecordable and isRestartable.
     */
    private val TOP_6 = 1L shl 6
    private val TOP_5 = 1L shl 5

    @JvmStatic
    fun isRecordable(flags: Long): Boolean = (flags and TOP_6) != 0L

    @JvmStatic
    fun isRestartable(flags: Long): Boolean = (flags and TOP_5) != 0L

    @JvmStatic
    fun getRecording(program: Program, recordings: List<Recording>?): Recording? {
        if (recordings == null) return null
        // Returns the first recording that covers the program, or null when the list is null or
        // nothing matches.
        return recordings.find { isProgramForThatRecording(program, it) }
    }

    @JvmStatic
    fun isProgramForThatRecording(program: Program, recording: Recording): Boolean {
        // Both sides are reduced to a plain station id first, so the same station under different
        // language ids still matches; the program must lie fully inside the recording window, with
        // equal boundaries allowed.
        return UChannel.stationIdFromLangStationId(program.stationId)
                .toLong() == UChannel.stationIdFromLangStationId(recording.langStationId)
                .toLong() &&
                program.startTime!! >= recording.startTime!! &&
                program.endTime!! <= recording.endTime!!
    }

    @JvmStatic
    fun isProgramForThatLpvr(program: Program, recording: LpvrRecording, channelName: String): Boolean {
        // LPVR recordings are matched on channel title instead of station id, with the same
        // containment check.
        return channelName == recording.channelTitle &&
                program.startTime!! >= recording.startTime!! &&
                program.endTime!! <= recording.endTime!!
    }

    @JvmStatic
    fun isRecorded(program: Program, recordings: List<Recording>?): Boolean = getRecording(program, recordings) != null

    @JvmStatic
    fun isSeriesRecorded(program: Program, seriesRecordings: List<SeriesRecording>?): Boolean {
        // Series recordings count only for programs that have not yet ended.
        if (seriesRecordings == null || program.endTime!! < System.currentTimeMillis()) {
            return false
        }
        // The first component of each SeriesRecording is compared with the program's seriesId.
        return seriesRecordings.any { (seriesId) -> seriesId == program.seriesId }
    }

    @JvmStatic
    fun getPositionPercentage(program: Program, settings: AllRecordingsSettings, positionMarker: Long): Int {
        // The denominator includes both overlaps, so a 30-minute program with 1-minute overlaps
        // spans 1,920,000 ms and a marker of 960,000 gives 50.
        return (100 * positionMarker / (program.endTime!! -
                program.startTime!! +
                settings.endOverlapInMilliseconds!! +
                settings.startOverlapInMilliseconds!!)).toInt()
    }

    @JvmStatic
    fun getPositionPercentage(startTime: Long, endTime: Long, positionMarker: Long): Int {
        // Integer division truncates, so a marker of 599,999 on a 1,200,000 ms span gives 49.
        return (100 * positionMarker / (endTime - startTime)).toInt()
    }

    @JvmStatic
    fun getExpirationTimeInMilliSeconds(program: Program, allRecordingsSettings: AllRecordingsSettings, stationGroups: List<StationGroup>, recordingsContainer: RecordingsContainer): Long {
        return getExpirationTimeInMilliSeconds(
                if (program.stationId == -1L) 0L else program.stationId, program.endTime!!, allRecordingsSettings, stationGroups, recordingsContainer)
    }

    @JvmStatic
    fun getExpirationTimeInMilliSeconds(stationId: Long, endTime: Long, allRecordingsSettings: AllRecordingsSettings, stationGroups: List<StationGroup>, recordingsContainer: RecordingsContainer): Long {
        val stationGroup = stationGroups.firstOrNull { it.hasStation(stationId) }

        // A matching group's own npvrExpirationTime applies unless it is 0; then the container's
        // default is used.
        val expirationTime = if (stationGroup == null || stationGroup.npvrExpirationTime == 0L) recordingsContainer.expirationTimeInMilliseconds else stationGroup.npvrExpirationTime

        // Retention is counted from the end of the recording, which is the program end plus the
        // end overlap.
        return expirationTime + endTime + allRecordingsSettings.endOverlapInMilliseconds!!
    }

    @JvmStatic
    fun isLastChance(program: Program, stationGroups: List<StationGroup>, allRecordingsSettings: AllRecordingsSettings, recordingsContainer: RecordingsContainer): Boolean {
        return isLastChance(
                if (program.stationId == -1L) 0L else program.stationId, program.endTime!!, allRecordingsSettings, stationGroups, recordingsContainer)
    }

    @JvmStatic
    fun isLastChance(stationId: Long, endTime: Long, allRecordingsSettings: AllRecordingsSettings, stationGroups: List<StationGroup>, recordingsContainer: RecordingsContainer): Boolean {
        val expirationTimeInMilliSeconds = getExpirationTimeInMilliSeconds(
                stationId, endTime, allRecordingsSettings, stationGroups, recordingsContainer)

        // True once now is within DAYS_IN_LAST_CHANCE days of expiry, and still true after expiry;
        // with two days, an expiry 36 hours away counts and one 3 days away does not.
        return expirationTimeInMilliSeconds - TimeUnit.DAYS.toMillis(DAYS_IN_LAST_CHANCE.toLong()) < System.currentTimeMillis()
    }

    @JvmStatic
    fun isReadyToWatch(program: Program, allRecordingsSettings: AllRecordingsSettings): Boolean = isReadyToWatch(program.endTime!!, allRecordingsSettings)

    @JvmStatic
    fun isReadyToWatch(endTime: Long, allRecordingsSettings: AllRecordingsSettings): Boolean =
            endTime + allRecordingsSettings.endOverlapInMilliseconds!! < System.currentTimeMillis()

    @JvmStatic
    fun isLive(program: Program): Boolean = program.startTime!! < System.currentTimeMillis() &&
            System.currentTimeMillis() < program.endTime!!

    /**
     * Only the end time is checked, so live programs count as well as upcoming ones.
     */
    @JvmStatic
    fun isFuture(program: Program): Boolean = System.currentTimeMillis() < program.endTime!!

    /**
     * Get next program from list of programs
     *
     * @param currentProgram program to which we are looking for next program
     * @param list           list of programs
     * @return next program or null
     */
    @JvmStatic
    fun findNextProgram(currentProgram: Program?, list: List<Program>): Program? {
        if (currentProgram == null) return null
        var nextProgram: Program? = null
        for (program in list) {
            if (!ProgramDiffUtil.areTheSame(currentProgram, program)) {
                // Candidates must start at or after the current program's end, and the one that
                // ends earliest wins, so the list does not need to be sorted.
                if (program.startTime!! >= currentProgram.endTime!!) {
                    if (nextProgram == null || nextProgram.endTime!! > program.endTime!!) {
                        nextProgram = program
                    }
                }
            }
        }
        return nextProgram
    }

    @JvmField
    var comparatorStarTimeNewestFirst: Comparator<Pair<Program, Recording>> = Comparator { l: Pair<Program, Recording>, r: Pair<Program, Recording> -> r.first?.startTime?.compareTo(l.first?.startTime ?: 0L) ?: 0 }
}
