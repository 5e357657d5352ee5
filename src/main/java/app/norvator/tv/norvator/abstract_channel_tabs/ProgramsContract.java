package app.norvator.tv.norvator.abstract_channel_tabs;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tvguide.tabs.ProgramsGuideAdapter;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

/**
 * Contract between one channel's programs tab and its presenter. The TV guide tab uses
 * LivePresenter and the replay tab ReplayPresenter; both share Presenter.
 */
public interface ProgramsContract {

    interface View {
        void isLoading(boolean isLoading);

        /**
         * The presenter has refilled its programs list; the adapter should redraw.
         */
        void notifyProgramsListChanged();

        void setScrollPosition(int position);

        /**
         * Called when the chosen day has no programs.
         */
        void setEmptyText();

        /**
         * A network recording was added or removed since the last load.
         */
        void notifyNPVRChanged(Recording rec);

        /**
         * A local recording was added or removed since the last load.
         */
        void notifyLPVRChanged(LpvrRecording rec);
    }

    interface Presenter {
        /**
         * Loads what the tab needs and then the programs of the day starting at initDate.
         */
        void downloadData(long initDate);

        void changeChannel(Channel channel);

        /**
         * -1 means no position was saved, so the list scrolls to the current program instead.
         */
        void setLastScroll(int lastScroll);

        /**
         * Emits the updated list of favourite channel titles.
         */
        Observable<List<String>> updateFavChannel(boolean isFav);

        /**
         * @param selectedDate start of the day, in millis, whose programs are loaded.
         */
        void filterProgramsByDay(long selectedDate);
    }

    interface LivePresenter extends Presenter {
        ProgramsGuideAdapter getNewAdapterInstance();

        Channel getChannel();

        boolean hasProgramReminder(Program program);

        /**
         * 0 means the program has no recording.
         */
        int hasProgramRecording(Program program);

        boolean isProgramRecordable(Program program);

        boolean isRecordingInUserOffer();

        boolean isReplayable(Program program);

        void replayIconClickAction(Program program);

        void recordingIconClickAction(Program program, int hasRecording);

        /**
         * Reloads the reminders of the channel. Completes also when the load fails.
         */
        Completable getReminders();

        /**
         * Reloads the recordings of the channel. Completes also when the load fails.
         */
        Completable getRecordings();
    }

    interface ReplayPresenter extends Presenter {
        /**
         * Builds the adapter showing the presenter's programs list.
         */
        TvAdapter initAdapter();
    }
}
