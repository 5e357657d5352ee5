/*
 * Backs a RecyclerView that shows one of several kinds of list: channels, catch-up VODs,
 * reminders, programs, program/recording pairs, series recordings, LPVR recordings or recurring
 * LPVR recordings. Every kind is drawn by the same TvProgramViewHolder. The list shown is the
 * first non-null model field, so when just one model is set, the item count and the binding read
 * the same list. Channel rows whose channel has no programs are queued in DelayedTvProgramLoader,
 * which sends them as one EPG request once binding has paused and then fills the waiting holders.
 * Fields are filled by TvAdapterBuilder, and onDetach cancels a batch that is still waiting.
 */
package app.norvator.tv.norvator.tv.tvadapter;

import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolder;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecurringRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.SelectableClickHandler;
import app.norvator.tv.norvator.ds.models.listeners.SeriesRecordingClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.stopmarker.RecordingStopMarker;
import app.norvator.tv.norvator.ds.models.stopmarker.UStopMarker;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;

import java.util.ArrayList;
import java.util.List;

public class TvAdapter extends VideoContentAdapter implements Filterable {

    /**
     * Each list field below is a possible row source; getItemCountChild and onBindViewHolderChild
     * both pick the first non-null one, though they check in slightly different orders.
     */
    List<Vod> catchupModel;
    List<Channel> channelModel;
    /**
     * Passed to the holders for reminder, program, replay, past-program and series-recording rows;
     * it is never used as a row source itself.
     */
    List<Channel> allChannels;
    List<StationGroup> stationGroups;
    ChannelClickListener channelClickListener;
    ProgramFinishListener programFinishListener;
    ProgramClickListener programClickListener;
    /**
     * Row positions checked with contains during binding; null means no row is drawn as selected.
     */
    List<Integer> selectedPositions;
    SelectableClickHandler selectableClickHandler;
    Filter adapterFilter;
    List<RecordingStopMarker> recordingStopMarkersModel;
    List<Program> programsModel;
    AllRecordingsSettings allRecordingsSettings;
    MovieClickListener catchupClick;
    List<Reminder> remindersModel;
    ProgramClickListener reminderClickListener;
    List<SeriesRecording> seriesRecording;
    SeriesRecordingClickListener seriesRecordingClick;
    List<LpvrRecording> lpvrRecordingsModel;
    List<LpvrRecurringRecording> lpvrRecurringRecordings;
    LpvrRecordingClickListener lpvrRecordingClickListener;
    LpvrRecurringRecordingClickListener lpvrRecurringRecordingsClickListener;
    RecordingClickListener recordingClickListener;
    List<Pair<Program, Recording>> programsRecordingsModel;
    RecordingsContainer recordingsContainer;
    /**
     * Forwarded to the catch-up, program and replay populate calls only.
     */
    boolean shouldOmitDateAndChannelIcon = false;
    /**
     * Only matters for programsModel rows, where it picks populateReplay over populateProgram.
     */
    boolean isReplayProgram = false;
    /**
     * Handed to every new holder through setVmCacheSnap at creation time.
     */
    boolean cacheSnap = false;

    /**
     * Collects channels without programs and loads their programs in one batch after a short delay.
     */
    class DelayedTvProgramLoader {
        /**
         * Debounce window in milliseconds, as Handler.postDelayed expects.
         */
        private static final long DELAY = 300;
        /**
         * Passed as the final count argument of getProgramsForChannels.
         */
        private static final int PROGRAM_LIMIT = 2;
        /**
         * Both lists are appended together, so index i in one belongs with index i in the other
         * until a batch swaps them out.
         */
        private List<Channel> waitingChannels = new ArrayList<>();
        private List<TvProgramViewHolder> waitingViewHolders = new ArrayList<>();
        /**
         * The no-argument Handler binds to the looper of the constructing thread, so the adapter
         * (and its builder) must be created on a looper thread, normally the main thread.
         */
        private Handler handler = new Handler();
        /**
         * Held as a single instance so that removeCallbacks can find and cancel the pending post.
         */
        private final Runnable getProgramsRunnable = this::getPrograms;

        private DelayedTvProgramLoader() {
        }

        @MainThread
        private void requestPrograms(Channel channel, TvProgramViewHolder viewHolder) {
            // The same channel bound twice before the batch fires is queued twice.
            waitingChannels.add(channel);
            waitingViewHolders.add(viewHolder);

            // Cancelling and reposting restarts the timer on every bind; ten rows bound within 100
            // ms produce one request, 300 ms after the last of them.
            handler.removeCallbacks(getProgramsRunnable);
            handler.postDelayed(getProgramsRunnable, DELAY);
        }

        @MainThread
        private void getPrograms() {
            // The pending lists are swapped for fresh ones before the request, so rows bound while
            // it is in flight start a new batch instead of changing the lists being sent.
            List<TvProgramViewHolder> viewHolders = waitingViewHolders;
            List<Channel> channels = waitingChannels;
            waitingChannels = new ArrayList<>();
            waitingViewHolders = new ArrayList<>();

            // Programs are requested starting from the current time, with -1L passed as the next
            // argument.
            ExApplication.getDataProvider().epg()
                    .getProgramsForChannels(channels, System.currentTimeMillis(), -1L, PROGRAM_LIMIT)
                    .subscribe(gson -> {
                        MyAccountPresenter.mergeChannels(channelModel, gson);
                        for (Channel ch : gson) {
                            // Holders are matched by reference identity against their getChannel()
                            // result, so a fetched channel that finds no holder updates no row.
                            TvProgramViewHolder viewHolder = UCollections.find(viewHolders, vh -> ch == vh.getChannel());
                            if (viewHolder != null) viewHolder.populateProgramsForChannel(ch, programFinishListener);
                        }
                    });
        }
    }

    /**
     * One loader per adapter; its handler and runnable are also reached directly by onDetach.
     */
    DelayedTvProgramLoader delayedTvProgramLoader = new DelayedTvProgramLoader();

    /**
     * Package-private; adapters are meant to be created through TvAdapterBuilder.
     */
    TvAdapter() {
    }

    public void setAdapterFilter(Filter adapterFilter) {
        this.adapterFilter = adapterFilter;
    }

    public void setAllRecordingsSettings(AllRecordingsSettings allRecordingsSettings) {
        this.allRecordingsSettings = allRecordingsSettings;
    }

    public void setRecordingsContainer(RecordingsContainer recordingsContainer) {
        this.recordingsContainer = recordingsContainer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderChild(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_program_grid_element_layout, parent, false);
        // Every holder receives all listeners, whatever the list kind. They are copied at
        // creation, so they must be set before the first layout.
        return new TvProgramViewHolder(v)
                .setChannelClickListener(channelClickListener)
                .setMovieClickListener(catchupClick)
                .setReminderClickListener(reminderClickListener)
                .setProgramClickListener(programClickListener)
                .setSeriesRecordingClickListener(seriesRecordingClick)
                .setSelectableClickHandler(selectableClickHandler)
                .setLpvrRecordingClickListener(lpvrRecordingClickListener)
                .setLpvrRecurringRecordingClickListener(lpvrRecurringRecordingsClickListener)
                .setRecordingClickListener(recordingClickListener)
                .setVmCacheSnap(cacheSnap);
    }

    @Override
    public int getItemCountChild() {

        // Checks catch-up first, then channels, reminders, programs, series recordings,
        // program/recording pairs, LPVR and recurring LPVR; with no model set the list is empty.
        return catchupModel != null ? catchupModel.size() :
                channelModel != null ? channelModel.size() :
                        remindersModel != null ? remindersModel.size() :
                                programsModel != null ? programsModel.size() :
                                        seriesRecording != null ? seriesRecording.size() :
                                                programsRecordingsModel != null ? programsRecordingsModel.size() :
                                                        lpvrRecordingsModel != null ? lpvrRecordingsModel.size() :
                                                                lpvrRecurringRecordings != null ? lpvrRecurringRecordings.size() : 0;
    }

    @Override
    public <T extends RecyclerView.ViewHolder> void onBindViewHolderChild(T vht, int position) {
        // Other holder types skip straight to the superclass binding.
        if (vht instanceof TvProgramViewHolder) {
            TvProgramViewHolder viewHolder = (TvProgramViewHolder) vht;
            if (this.channelModel != null) {
                // A position past the end returns early, skipping the selection state and the
                // superclass call for that bind.
                if (channelModel.size() <= position) {
                    return;
                }
                Channel ch = channelModel.get(position);
                viewHolder.populateChannelWithoutPrograms(ch);
                // A null or empty program list defers the program part to the batched loader; the
                // channel part is drawn immediately.
                if (ch.getPrograms() == null || ch.getPrograms().isEmpty()) {
                    delayedTvProgramLoader.requestPrograms(ch, (TvProgramViewHolder) vht);
                } else {
                    viewHolder.populateProgramsForChannel(ch, programFinishListener);
                }

            } else if (this.catchupModel != null) {
                if (catchupModel.size() <= position) {
                    return;
                }
                Vod c = catchupModel.get(position);
                viewHolder.populateCatchup(c, shouldOmitDateAndChannelIcon);

            } else if (remindersModel != null) {
                if (remindersModel.size() <= position) {
                    return;
                }
                Reminder r = remindersModel.get(position);
                viewHolder.populateReminder(r, allChannels);
            } else if (programsModel != null) {
                if (programsModel.size() <= position) {
                    return;
                }
                Program p = programsModel.get(position);
                if (isReplayProgram) {
                    viewHolder.populateReplay(p, allChannels, shouldOmitDateAndChannelIcon);
                } else {
                    viewHolder.populateProgram(p, allChannels, shouldOmitDateAndChannelIcon);
                }
            } else if (programsRecordingsModel != null) {
                // The pair's program fills the normal program row, and its recording, together
                // with the stop marker found for that program, fills the past-program details.
                Program p = programsRecordingsModel.get(position).first;
                Recording r = programsRecordingsModel.get(position).second;
                viewHolder.populateProgram(p, allChannels, shouldOmitDateAndChannelIcon);
                RecordingStopMarker stopMarker = UStopMarker.getStopMarker(recordingStopMarkersModel, p);
                viewHolder.populatePastProgram(r, stopMarker, allRecordingsSettings, stationGroups, recordingsContainer);

            } else if (seriesRecording != null) {
                viewHolder.populateSeriesRec(seriesRecording.get(position), allChannels);
            } else if (lpvrRecordingsModel != null) {
                viewHolder.populateLpvrRecording(lpvrRecordingsModel.get(position));
            } else if (lpvrRecurringRecordings != null) {
                viewHolder.populateLpvrRecurringRecording(lpvrRecurringRecordings.get(position));
            }
            // Reached by every branch that did not return early, so selection is applied after the
            // content.
            viewHolder.populateSelectable(position, selectedPositions != null && selectedPositions.contains(position));
        }
        super.onBindViewHolderChild(vht, position);
    }

    /**
     * Only a batch still waiting on the timer is cancelled; a request already sent still delivers
     * to its holders.
     */
    public void onDetach() {
        delayedTvProgramLoader.handler.removeCallbacks(delayedTvProgramLoader.getProgramsRunnable);
    }

    @Override
    public Filter getFilter() {
        return adapterFilter;
    }
}
