/*
 * Configures a TvAdapter by writing straight into its package-private fields, with every setter
 * returning the builder for chaining. The adapter is created together with the builder, and
 * getTvAdapter hands out that same instance, so setters called afterwards still change it. Because
 * the adapter's loader creates a Handler, the builder must be created on a looper thread. Which
 * model setter is called decides what kind of rows the adapter shows.
 */
package app.norvator.tv.norvator.tv.tvadapter;

import android.support.v4.util.Pair;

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
import app.norvator.tv.norvator.ds.models.vod.Vod;

import java.util.List;

/**
 * Builder to create TvAdapters.
 */
@SuppressWarnings("WeakerAccess")
public class TvAdapterBuilder {
    /**
     * Created eagerly; every builder owns exactly one adapter.
     */
    private TvAdapter tvAdapter = new TvAdapter();

    /**
     * Pairs each program with its recording for past-program rows; unlike most other models, these
     * rows are bound without a bounds check.
     */
    public TvAdapterBuilder setProgramsRecordingsModel(List<Pair<Program, Recording>> programsRecordingsModel) {
        tvAdapter.programsRecordingsModel = programsRecordingsModel;
        return this;
    }

    /**
     * Searched with UStopMarker.getStopMarker for each program/recording row.
     */
    public TvAdapterBuilder setRecordingStopMarkersModel(List<RecordingStopMarker> recordingStopMarkersModel) {
        tvAdapter.recordingStopMarkersModel = recordingStopMarkersModel;
        return this;
    }

    /**
     * Along with the settings and container below, this is used only by program/recording rows.
     */
    public TvAdapterBuilder setStationGroups(List<StationGroup> stationGroups) {
        tvAdapter.stationGroups = stationGroups;
        return this;
    }

    public TvAdapterBuilder setAllRecordingsSettings(AllRecordingsSettings allRecordingsSettings) {
        tvAdapter.allRecordingsSettings = allRecordingsSettings;
        return this;
    }

    public TvAdapterBuilder setRecordingsContainer(RecordingsContainer recordingsContainer) {
        tvAdapter.recordingsContainer = recordingsContainer;
        return this;
    }

    /**
     * Has effect only together with setProgramsModel.
     */
    public TvAdapterBuilder setIsReplayProgram(boolean isReplayProgram) {
        tvAdapter.isReplayProgram = isReplayProgram;
        return this;
    }

    /**
     * Stored by reference; binding checks this model first, and the loader passes it to
     * mergeChannels when a batch arrives.
     */
    public TvAdapterBuilder setChannelModel(List<Channel> channelModel) {
        tvAdapter.channelModel = channelModel;
        return this;
    }

    public TvAdapterBuilder setChannelClickListener(ChannelClickListener channelClickListener) {
        tvAdapter.channelClickListener = channelClickListener;
        return this;
    }

    /**
     * Passed to populateProgramsForChannel, both on direct binds and when batched programs arrive.
     */
    public TvAdapterBuilder setProgramFinishListener(ProgramFinishListener programFinishListener) {
        tvAdapter.programFinishListener = programFinishListener;
        return this;
    }

    public TvAdapterBuilder setSelectableClickHandler(SelectableClickHandler selectableClickHandler) {
        tvAdapter.selectableClickHandler = selectableClickHandler;
        return this;
    }

    /**
     * Stored by reference, so later changes by the caller show on the next bind.
     */
    public TvAdapterBuilder setSelectedPositions(List<Integer> selectedPositions) {
        tvAdapter.selectedPositions = selectedPositions;
        return this;
    }

    public TvAdapterBuilder setProgramsModel(List<Program> programsModel) {
        tvAdapter.programsModel = programsModel;
        return this;
    }

    /**
     * Needed by reminder, program, replay and series rows.
     */
    public TvAdapterBuilder setAllChannels(List<Channel> allChannels) {
        tvAdapter.allChannels = allChannels;
        return this;
    }

    public TvAdapterBuilder setProgramClickListener(ProgramClickListener programClickListener) {
        tvAdapter.programClickListener = programClickListener;
        return this;
    }

    /**
     * getItemCountChild checks this model before any other.
     */
    public TvAdapterBuilder setCatchupModel(List<Vod> catchupModel) {
        tvAdapter.catchupModel = catchupModel;
        return this;
    }

    public TvAdapterBuilder setCatchupClick(MovieClickListener catchupClick) {
        tvAdapter.catchupClick = catchupClick;
        return this;
    }

    /**
     * Sets shouldOmitDateAndChannelIcon, read by catch-up, program and replay rows.
     */
    public TvAdapterBuilder setShouldOmit(boolean shouldOmit) {
        tvAdapter.shouldOmitDateAndChannelIcon = shouldOmit;
        return this;
    }

    public TvAdapterBuilder setRemindersModel(List<Reminder> remindersModel) {
        tvAdapter.remindersModel = remindersModel;
        return this;
    }

    /**
     * Typed as ProgramClickListener, like the program listener, but stored in a separate field and
     * set on holders through setReminderClickListener.
     */
    public TvAdapterBuilder setReminderClickListener(ProgramClickListener reminderClickListener) {
        tvAdapter.reminderClickListener = reminderClickListener;
        return this;
    }

    public TvAdapterBuilder setSeriesRecording(List<SeriesRecording> seriesRecording) {
        tvAdapter.seriesRecording = seriesRecording;
        return this;
    }

    public TvAdapterBuilder setSeriesClickListener(SeriesRecordingClickListener seriesRecordingListener) {
        tvAdapter.seriesRecordingClick = seriesRecordingListener;
        return this;
    }

    /**
     * Stored as lpvrRecordingClickListener and given to every holder.
     */
    public TvAdapterBuilder setLpvrClickListener(LpvrRecordingClickListener lrc) {
        tvAdapter.lpvrRecordingClickListener = lrc;
        return this;
    }

    /**
     * Checked after every model except recurring LPVR recordings.
     */
    public TvAdapterBuilder setLpvrRecordingsModel(List<LpvrRecording> lpvrCustomRecordings) {
        tvAdapter.lpvrRecordingsModel = lpvrCustomRecordings;
        return this;
    }

    public TvAdapterBuilder setLpvrRecurringRecordings(List<LpvrRecurringRecording> lpvrRecurringRecordings) {
        tvAdapter.lpvrRecurringRecordings = lpvrRecurringRecordings;
        return this;
    }

    public TvAdapterBuilder setLpvrRecurringRecordingsClickListener(LpvrRecurringRecordingClickListener lpvrRecurringRecordingsClickListener) {
        tvAdapter.lpvrRecurringRecordingsClickListener = lpvrRecurringRecordingsClickListener;
        return this;
    }

    public TvAdapterBuilder setRecordingClickListener(RecordingClickListener recordingClickListener) {
        tvAdapter.recordingClickListener = recordingClickListener;
        return this;
    }

    /**
     * Read only when holders are created, so it should be set before the adapter is attached.
     */
    public TvAdapterBuilder setCacheSnap(boolean snap) {
        tvAdapter.cacheSnap = snap;
        return this;
    }

    /**
     * Returns the same instance on every call; it is not a copy.
     */
    public TvAdapter getTvAdapter() {
        return tvAdapter;
    }
}
