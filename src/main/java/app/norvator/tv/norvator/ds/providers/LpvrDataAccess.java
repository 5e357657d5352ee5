/*
 * Declares the Lpvr recording contract: scheduling and removing one-off and recurring recordings,
 * listing, search, settings and conflict resolution, each returning an RxJava Observable of a
 * response model.
 */
package app.norvator.tv.norvator.ds.providers;

import android.support.annotation.NonNull;

import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrScheduleResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrSettingsResponse;

import io.reactivex.Observable;

public interface LpvrDataAccess {

    /**
     * Schedule changes, for single and recurring recordings alike, answer with
     * LpvrScheduleResponse. Listing and search answer with LpvrRecordingsResponse.
     */
    Observable<LpvrScheduleResponse> addRecording(@NonNull LpvrRecording lpvrRecording);

    Observable<LpvrScheduleResponse> removeRecording(LpvrRecording lpvrRecording);

    /**
     * channelIds travel as one String rather than a list. cacheBreakerNumber is a separate long
     * next to the start date.
     */
    Observable<LpvrRecordingsResponse> getRecordings(long cacheBreakerNumber, long dateBegin, String channelIds);

    Observable<LpvrSettingsResponse> getSettings();

    Observable<LpvrRecordingsResponse> search(String query);

    Observable<LpvrScheduleResponse> removeRecurring(@NonNull LpvrRecurringRecording recurringRecording);

    Observable<LpvrScheduleResponse> addRecurringRecording(@NonNull LpvrRecurringRecording recurringRecording);

    Observable<LpvrRecordingsResponse> getAllRecordings();

    /**
     * Both arguments are int ids: the conflict and the recording chosen for it.
     */
    Observable<LpvrResponse> resolveConflict(int conflictId, int selectedRecording);

    Observable<LpvrRecurringRecordingsResponse> getRecurringRecordings();

}
