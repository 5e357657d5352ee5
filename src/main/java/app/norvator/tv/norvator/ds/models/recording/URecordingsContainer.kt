/*
 * Answers lookup questions over stored recordings and series for a program. It finds series by id,
 * filters recordings and stop markers by series or by station and start time, and reduces recorded
 * state to one UPvr.Recorded constant. The getRecordedType overloads form a chain: container to
 * lists, lists plus feature flags to two booleans, booleans to a constant.
 */
package app.norvator.tv.norvator.ds.models.recording

import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.program.UProgram
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.pvr.UPvr

object URecordingsContainer {

    @JvmStatic
    fun getSeriesMatchedToProgram(seriesRecordings: List<SeriesRecording>,  program: Program): SeriesRecording? {
        for (seriesRecording in seriesRecordings) {
            // Returns the first series whose id equals the program's seriesId, or null.
            if (seriesRecording != null && seriesRecording.id == program.seriesId) {
                return seriesRecording
            }
        }

        return null
    }

    @JvmStatic
    fun getSeriesMatchedToID(seriesRecordings: List<SeriesRecording>, id: Int): SeriesRecording? {
        for (seriesRecording in seriesRecordings) {
            if (seriesRecording != null && seriesRecording.id == id) {
                return seriesRecording
            }
        }

        return null
    }

    @JvmStatic
    fun getRecordingsMatchedToSeriesId(recordings: List<Recording>, id: Int): List<Recording> =
        recordings.filter { it.seriesId == id }

    @JvmStatic
    fun filterStopMarkers(recordings : List<Recording>, stopMarkers : List<RecordingStopMarker>) : List<RecordingStopMarker> {
        // Keeps only the markers for which some recording shares the station and the exact start
        // time. The order of the markers is kept.
        return stopMarkers.filter { getRecordingMatchedToStation( recordings, it.stationId, it.startTime) != null }
    }

    @JvmStatic
    fun getRecordingMatchedToStation(recordings: List<Recording>, stationId: Long, startTime: Long): Recording? {
        for (recording in recordings) {
            // Both ids go through stationIdFromLangStationId, so a recording's langStationId can
            // match a plain station id.
            if (recording != null && recording.startTime == startTime && UChannel.stationIdFromLangStationId(recording.langStationId) == UChannel.stationIdFromLangStationId(stationId)) {
                return recording
            }
        }

        return null
    }

    @JvmStatic
    fun getRecordedType(program: Program,  container: RecordingsContainer, dp: DPi): Int = getRecordedType(program, container.recordings, container.series, dp)

    @JvmStatic
    fun getRecordedType(program: Program,
                        recordingsList: List<Recording>?,
                        seriesRecordingsList: List<SeriesRecording>?,  dp: DPi): Int {
        // A single recording counts only when the PVR feature is on, LPVR is off in the server
        // params and UProgram finds a recording. A series counts only when FEATURE_NPVR_SERIES is
        // on.
        val hasAnyNPVr = dp.flavorConstants().FEATURE_PVR && !dp.serverParams().isLpvrEnabled && UProgram.isRecorded(program, recordingsList)
        //                PVR                  &&          !LPVR                                       && Recording
        return getRecordedType(hasAnyNPVr, dp.flavorConstants().FEATURE_NPVR_SERIES && UProgram.isSeriesRecorded(program, seriesRecordingsList))
    }

    @JvmStatic
    fun getRecordedType(hasRecording: Boolean,  hasSerie: Boolean): Int {
        // Both flags give BOTH, one flag gives SINGLE or SERIE, and neither gives NO.
        return if(hasRecording && hasSerie) {
            UPvr.Recorded.BOTH
        } else if(hasRecording) {
            UPvr.Recorded.SINGLE
        } else if(hasSerie) {
            UPvr.Recorded.SERIE
        } else {
            UPvr.Recorded.NO
        }
    }

}
