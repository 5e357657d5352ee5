/*
 * Recycler view holder for one card in lists of programs, channels, catch-up items, reminders and
 * recordings. Each populate method stores the item it receives, asks the holder's model to parse
 * that item into display data, and binds the result. The poster setters change that same model and
 * ask the binding to refresh. A click goes to every listener that has been set, each receiving its
 * matching stored item, while long clicks and the selection checkbox report the position given to
 * populateSelectable. Listener setters return the holder so they can be chained while the holder
 * is set up.
 */
package app.norvator.tv.norvator.common.ui.tv;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.common.ui.VideoViewHolder;
import app.norvator.tv.norvator.databinding.TvProgramGridElementLayoutBinding;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.LpvrRecurringRecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingStopMarkerClickListener;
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

import java.util.Collection;
import java.util.List;

public class TvProgramViewHolder extends VideoViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private ChannelClickListener channelClickListener;
    private ProgramClickListener programClickListener;
    private ProgramClickListener reminderClickListener;
    private RecordingStopMarkerClickListener recordingStopMarkerClickListener;
    private SeriesRecordingClickListener seriesRecClickListener;
    private LpvrRecordingClickListener lpvrRecordingClickListener;
    private LpvrRecurringRecordingClickListener lpvrRecurringRecordingClickListener;
    private RecordingClickListener recordingClickListener;

    private MovieClickListener movieClickListener;
    private SelectableClickHandler selectableClickHandler;

    /**
     * Model bound in the constructor. Parse methods are called on it and their returned model
     * becomes the binding's vm, while the poster and cache setters always change this instance.
     */
    private TvProgramViewHolderModel vm;
    private Program program;
    private Channel channel;
    private RecordingStopMarker recordingStopMarker;
    private SeriesRecording seriesRecording;
    private LpvrRecording lpvrRecording;
    private LpvrRecurringRecording lpvrRecurringRecording;
    private Recording recording;
    private TvProgramGridElementLayoutBinding binding;
    /**
     * Index supplied by populateSelectable and passed back on long click and on checkbox click.
     */
    private int positionInModel;

    private Vod vod;
    private Reminder reminder;

    public TvProgramViewHolder(View itemView) {
        super(itemView);
        // The binding is created from the item view and given the model once here, so later
        // populate calls only swap in a parsed model.
        binding = DataBindingUtil.bind(itemView);
        vm = new TvProgramViewHolderModel();
        binding.setVm(vm);
        binding.executePendingBindings();
        // The whole card handles both click and long click; the checkbox gets its own listener in
        // populateSelectable.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public VideoViewHolder setPosterDimensions(float ratio, int height) {
        vm.setPosterDimensions(ratio, height);
        // Poster changes are made on the model directly, so the binding is told to refresh that
        // property.
        binding.notifyPropertyChanged(182);
        return this;
    }

    @Override
    public VideoViewHolder setPosterMatchWidth(boolean matchWidth) {
        vm.setMatchWidth(matchWidth);
        // Same refresh as for the dimensions, since the width mode is also stored on the model.
        binding.notifyPropertyChanged(182);
        return this;
    }

    public TvProgramViewHolder setRecordingStopMarkerClickListener(RecordingStopMarkerClickListener recordingStopMarkerClickListener) {
        this.recordingStopMarkerClickListener = recordingStopMarkerClickListener;
        return this;
    }

    public TvProgramViewHolder setSeriesRecordingClickListener(SeriesRecordingClickListener seriesRecClickListener) {
        this.seriesRecClickListener = seriesRecClickListener;
        return this;
    }

    public TvProgramViewHolder setProgramClickListener(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
        return this;
    }

    public TvProgramViewHolder setReminderClickListener(ProgramClickListener programClickListener) {
        this.reminderClickListener = programClickListener;
        return this;
    }

    public TvProgramViewHolder setChannelClickListener(ChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
        return this;
    }

    public TvProgramViewHolder setMovieClickListener(MovieClickListener movieClickListener) {
        this.movieClickListener = movieClickListener;
        return this;
    }

    public TvProgramViewHolder setSelectableClickHandler(SelectableClickHandler selectableClickHandler) {
        this.selectableClickHandler = selectableClickHandler;
        return this;
    }

    public TvProgramViewHolder setLpvrRecordingClickListener(LpvrRecordingClickListener lpvrRecordingClickListener) {
        this.lpvrRecordingClickListener = lpvrRecordingClickListener;
        return this;
    }

    public TvProgramViewHolder setLpvrRecurringRecordingClickListener(LpvrRecurringRecordingClickListener lpvrRecurringRecordingClickListener) {
        this.lpvrRecurringRecordingClickListener = lpvrRecurringRecordingClickListener;
        return this;
    }

    public TvProgramViewHolder setRecordingClickListener(RecordingClickListener recordingClickListener) {
        this.recordingClickListener = recordingClickListener;
        return this;
    }

    public TvProgramViewHolder setVmCacheSnap(boolean cache) {
        // cacheSnap is written to the base model directly, followed by the same property refresh.
        vm.cacheSnap = cache;
        binding.notifyPropertyChanged(182);
        return this;
    }

    public Program getProgram() {
        return program;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public void onClick(View v) {
        // Calls each listener that is set, in this fixed order, with the item stored by the last
        // populate call. A holder given several listeners fires all of them on one click, and an
        // item that was never populated arrives as null.
        if (movieClickListener != null) {
            movieClickListener.onMovieClicked(v.getContext(), vod);
        }
        if (channelClickListener != null) {
            channelClickListener.onChannelClicked(v.getContext(), channel);
        }
        if (reminderClickListener != null) {
            // The reminder listener gets the program taken from the reminder stored by
            // populateReminder, so populateReminder must have run before a click.
            reminderClickListener.onProgramClicked(v.getContext(), channel, reminder.getProgram());
        }
        if (programClickListener != null) {
            programClickListener.onProgramClicked(v.getContext(), channel, program);
        }
        if (recordingStopMarkerClickListener != null) {
            recordingStopMarkerClickListener.onRecordingStopMarkerClicked(v.getContext(), recordingStopMarker);
        }
        if (seriesRecClickListener != null) {
            seriesRecClickListener.onSeriesClicked(v.getContext(), seriesRecording);
        }
        if (lpvrRecordingClickListener != null) {
            lpvrRecordingClickListener.onLpvrRecordingClicked(v.getContext(), lpvrRecording);
        }
        if (lpvrRecurringRecordingClickListener != null) {
            lpvrRecurringRecordingClickListener.onLpvrRecurringRecordingClicked(v.getContext(), lpvrRecurringRecording);
        }
        if (recordingClickListener != null) {
            recordingClickListener.onRecClick(v.getContext(), recording);
        }
    }

    public void populateSelectable(int positionInModel, boolean selected) {
        // Runs on every bind. It stores the position for later callbacks, sets the checkbox state,
        // and reattaches the checkbox listener.
        this.positionInModel = positionInModel;
        binding.selectedItemCheckBox.setChecked(selected);
        binding.selectedItemCheckBox.setOnClickListener(this::checkBoxClick);
    }

    public void populateSeriesRec(SeriesRecording seriesRec, Collection<Channel> channels) {
        seriesRecording = seriesRec;
        // The channel is found by applying the filter built from the series recording to the whole
        // collection. If nothing matches, channel is null and is passed to the parser as it is.
        channel = UCollections.find(channels, UChannel.getChannelFilter(seriesRec));
        TvProgramViewHolderModel vmm = this.vm.parseSeriesRec(channel, seriesRec, itemView.getContext(), ExApplication.getDataProvider());
        binding.setVm(vmm);
    }

    public void populateCatchup(Vod vod) {
        this.vod = vod;
        // Same as the two-argument overload with shouldOmitDateAndOwners false, so the date and
        // owners are kept.
        TvProgramViewHolderModel vmm = this.vm.parseCatchup(vod, itemView.getContext(), false);
        binding.setVm(vmm);
    }

    public void populateCatchup(Vod vod, boolean shouldOmitDateAndOwners) {
        this.vod = vod;
        TvProgramViewHolderModel vmm = this.vm.parseCatchup(vod, itemView.getContext(), shouldOmitDateAndOwners);
        binding.setVm(vmm);
    }

    public void populateChannelWithoutPrograms(Channel channel) {
        this.channel = channel;
        // A null channel is still stored, but the binding keeps its previous model.
        if (this.channel != null) {
            TvProgramViewHolderModel vmm = this.vm.parseChannel(itemView.getContext(), this.channel);
            binding.setVm(vmm);
        }
    }

    public void populateProgramsForChannel(Channel channel, ProgramFinishListener programFinishListener) {
        // This is an identity check: programs are filled only when this holder still holds the
        // same channel object given to populateChannelWithoutPrograms. The first program in that
        // channel's list is then parsed as the live one. In any other case, including an empty
        // list, a null program is parsed with the same finish listener.
        if (this.channel == channel && channel.getPrograms().size() > 0) {
            Program pr = channel.getPrograms().get(0);
            TvProgramViewHolderModel vmm = this.vm.parseLiveProgram(pr, programFinishListener);
            binding.setVm(vmm);
        } else {
            TvProgramViewHolderModel vmm = this.vm.parseLiveProgram(null, programFinishListener);
            binding.setVm(vmm);
        }
    }

    public void populateReminder(Reminder reminder, List<Channel> channels) {
        this.reminder = reminder;
        // Program and channel are replaced before the null check, so getProgram and getChannel
        // reflect this reminder even when the binding is left as it was.
        this.program = reminder.getProgram();
        channel = UCollections.find(channels, UChannel.getChannelFilter(program));
        if (program != null && channel != null) {
            TvProgramViewHolderModel vmm = this.vm.parseReminder(itemView.getContext(), program, channel);
            binding.setVm(vmm);
        }
    }

    public void populateReplay(Program program, List<Channel> channels, boolean shouldOmitDateAndChannelIcon) {
        // Set dimensions to replay poster.
        setPosterDimensions(UIHelper.getFloatValue(itemView.getContext(), R.dimen.replayPosterAspectRatio), (int) itemView.getContext().getResources().getDimension(R.dimen.replayPosterHeight));

        // Replay posters take their ratio and height from dimension resources. A portrait poster
        // is used only when the flavor's feature flag is on.
        populateProgram(program, channels, shouldOmitDateAndChannelIcon, ExApplication.getFlavorConstants().getFEATURE_PORTRAIT_REPLAY_POSTERS());
    }

    public void populateProgram(Program program, List<Channel> channels, boolean shouldOmitDateAndChannelIcon) {
        // Uses the landscape poster by default.
        populateProgram(program, channels, shouldOmitDateAndChannelIcon, false);
    }

    public void populateProgram(Program program, List<Channel> channels, boolean shouldOmitDateAndChannelIcon, boolean usePortraitPoster) {
        this.program = program;
        // The channel is the one in the list that matches the program's filter. With a null
        // program or no match, program and channel are still overwritten, but the binding keeps
        // its previous model.
        this.channel = UCollections.find(channels, UChannel.getChannelFilter(program));
        TvProgramViewHolderModel vmm;
        if (program != null && channel != null) {
            if (usePortraitPoster) {
                vmm = this.vm.parseProgramWithPortraitPoster(itemView.getContext(), program, channel, shouldOmitDateAndChannelIcon);
            } else {
                vmm = this.vm.parseProgram(itemView.getContext(), program, channel, shouldOmitDateAndChannelIcon);
            }
            binding.setVm(vmm);
        }
    }

    public void populatePastProgram(@Nullable Recording recording, @Nullable RecordingStopMarker recordingStopMarker, @NonNull AllRecordingsSettings allRecordingsSettings, @NonNull List<StationGroup> stationGroups, @NonNull RecordingsContainer recordings) {
        this.recordingStopMarker = recordingStopMarker;
        this.recording = recording;
        // Relies on the program stored by an earlier populateProgram, populateReplay or
        // populateReminder call. Without one, only the recording and stop marker are stored for
        // click handling and the card is not re-parsed.
        if (program != null) {
            TvProgramViewHolderModel m = this.vm.parsePastProgram(recording, program, recordingStopMarker, allRecordingsSettings, stationGroups, recordings);
            binding.setVm(m);
        }
    }

    public void populateLpvrRecording(@NonNull LpvrRecording lpvrRecording) {
        this.lpvrRecording = lpvrRecording;
        // The recording is stored for the LPVR click listener and parsed with the item view's
        // context.
        TvProgramViewHolderModel m = this.vm.parseLpvrRecording(itemView.getContext(), lpvrRecording);
        binding.setVm(m);
    }

    public void populateLpvrRecurringRecording(@NonNull LpvrRecurringRecording lpvrRecurringRecording) {
        this.lpvrRecurringRecording = lpvrRecurringRecording;
        // Same pattern as populateLpvrRecording, for recurring recordings.
        TvProgramViewHolderModel m = this.vm.parseLpvrRecurringRecording(itemView.getContext(), lpvrRecurringRecording);
        binding.setVm(m);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the card's normal click is not delivered.
        // Without a handler, the press falls through to normal handling.
        if (selectableClickHandler != null) {
            selectableClickHandler.onLongClick(positionInModel);
            return true;
        }
        return false;
    }

    private void checkBoxClick(View v) {
        // Checkbox clicks report only the stored position, not the new checked state, so the
        // handler must track the selection itself.
        if (selectableClickHandler != null)
            selectableClickHandler.onCheckedChanged(positionInModel);
    }

    public void changeColors(@Nullable BrandingSettings colors) {
        // Null branding leaves the colors defined by the layout.
        if (colors != null) {
            binding.contentContainer.setBackgroundColor(colors.getRecommendationContentCardBgColorDef());
            binding.textProgramTitle.setTextColor(colors.getRecommendationContentCardTitleColorDef());
        }
    }
}
