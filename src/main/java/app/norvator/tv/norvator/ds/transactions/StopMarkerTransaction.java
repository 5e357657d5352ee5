/*
 * Stores and reads playback stop positions in milliseconds, keyed by video id for VOD and by chid
 * and eid for recordings. Setting a VOD marker returns nothing, while a recording write and bulk
 * removal report a String via Maybe. Single markers are read as Single<Long>, and
 * getAllStopMarkers returns them in one container.
 */
package app.norvator.tv.norvator.ds.transactions;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarkersContainer;
import app.norvator.tv.norvator.ds.models.vod.Vod;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface StopMarkerTransaction {
    void setVodStopMarker(String videoId, long ms);

    Maybe<String> setRecordingStopMarker(long chid, long eid, long ms);


    Single<Long> getVodStopMarker(String videoId);

    Single<Long> getRecordingStopMarker(long chid, long eid);


    Maybe<StopMarkersContainer> getAllStopMarkers();

    Maybe<String> removeManyStopMarkers(@Nullable List<Vod> removeVods, @Nullable List<RecordingStopMarker> removeStoppedRecordings);

}
