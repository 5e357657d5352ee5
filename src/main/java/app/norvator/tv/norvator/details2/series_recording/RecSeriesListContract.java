/*
 * Contract between the series recording screen and its presenter. The view receives a loaded
 * SeriesRecording or shows a toast. The presenter exposes the episode list the view binds, a
 * reload, two bulk series actions, the current channel and an adult image blocking flag.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;

import io.reactivex.Single;

import java.util.List;

public interface RecSeriesListContract {
    interface View {
        void showNoRecordingsToast();

        void onDataLoaded(SeriesRecording recording);
    }

    interface Presenter {
        List<Pair<Program, Recording>> getProgramRecordings();

        void getData();

        void unscheduleSeries();

        void removeAllFromSeries();

        Channel getChannel();

        Single<Boolean> blockAdultImage();
    }
}
