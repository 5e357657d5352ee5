package app.norvator.tv.norvator.ds.providers;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.NpvrIntsResponse;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;

import io.reactivex.Observable;

import java.util.List;

public interface NpvrDataAccess {

    String KEY = "recordingCacheKey";

    /**
     * Returning settings for all local recordings
     */
    Observable<AllRecordingsSettings> getAllRecordingsSettings();

    /**
     * Loads offer settings of all packages for recording
     */
    void getOffersSettings(long stationId, long startTimeInSeconds, long endTimeInSeconds);

    /**
     * Returns all local recordings together with the programs' schedule info
     */
    Observable<RecordingsContainer> getRecordings();

    /**
     * Returns program and all related recordings for this program.
     */
    Observable<List<Pair<Program, Recording>>> getAllRecordingPrograms();

    /**
     * Adding a local recording
     */
    Observable<NpvrIntsResponse> addRecording(long gracePeriod, long packageId, long epg_uid);

    /**
     * Adding look-up recording by series ID
     */
    Observable<NpvrIntsResponse> addSeriesRecording(Program program, long epg_uid);

    /**
     * Remove the selected recording
     */
    Observable<NpvrIntsResponse> removeRecording(long epg_uid, long recordingID);

    /**
     * Bulk form of removeRecording. It takes whole Recording objects instead of an epg_uid and id
     * pair.
     */
    Observable<NpvrIntsResponse> removeManyRecordings(List<Recording> recordings);

    /**
     * Removes planed recording series
     */
    Observable<NpvrIntsResponse> removePlannedSeriesRecording(int seriesId);

    Observable<NpvrIntsResponse> removeManyPlannedSeriesRecording(List<Integer> seriesId);

    /**
     * Removes already recorded recording series
     */
    Observable<Integer> removeRecordedSeriesRecording(int seriesId);

    Observable<Integer> removeManyRecordedSeriesRecording(List<Integer> seriesId);
}
