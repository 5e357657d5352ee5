/*
 * Shows the episodes of a series recording in a RecyclerView, one row per program/recording pair
 * taken from a list that the caller owns and fills. Each bind builds a new RecSeriesItemViewModel
 * and gives it three click actions: play the recording, open the program on the current channel,
 * or remove the recording. The activity sets the current channel after data loads. The click
 * actions read that field only when clicked, so rows bound earlier still use the latest channel.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.RecSeriesDetailItemBinding;
import app.norvator.tv.norvator.ds.common.Cache;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.listeners.RecordingClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.NpvrManager;

import java.util.List;

class RecSeriesListAdapter extends RecyclerView.Adapter<RecSeriesListAdapter.RecSeriesDetailsViewHolder> {


    /**
     * Shared with the presenter, so changes to it appear only after the owner calls a notify
     * method.
     */
    private final List<Pair<Program, Recording>> recordingsAndPlanned;
    private RecordingClickListener onItemCLick;
    private ProgramClickListener onProgramClick;
    private final LifecycleObservableActivity activity;
    /**
     * Null until setCurrentChannel is called.
     */
    private Channel channel;
    private ProgramClickListener onRemoveCLick;


    /**
     * The three listeners are created once and shared by all rows; each row only supplies its own
     * pair.
     */
    RecSeriesListAdapter(LifecycleObservableActivity activity, List<Pair<Program, Recording>> model) {
        this.activity = activity;
        this.recordingsAndPlanned = model;
        onItemCLick = (context, rec) -> {
            playRecording(context, rec);
        };
        onProgramClick = (context, channel, program) -> {
            activity.startActivity(PlayerIntents.getProgramOrReplay(context, channel, program));
        };
        // A negative station id skips removal. The view model copies the recording's lang station
        // id onto the program when it is not -1.
        onRemoveCLick = (context, channel, program) -> {
            if (program.getStationId() >= 0) {
                NpvrManager
                        .init(ExApplication.getDataProvider(), activity)
                        .recRemoveAction(program, program.getStationId());
            }
        };
    }

    private void playRecording(Context context, Recording rec) {
        // Drops the cached entry under this key before the player is launched.
        Cache.remove("recordingCacheKey");
        context.startActivity(PlayerIntents.getRecording(context, rec));
    }

    @Override
    public RecSeriesDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecSeriesDetailsViewHolder(LayoutInflater.from(activity).inflate(R.layout.rec_series_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecSeriesDetailsViewHolder holder, int position) {
        Pair<Program, Recording> pair = recordingsAndPlanned.get(position);
        // The remove action passes a null channel, as removal needs only the program and its
        // station id.
        holder.onBind(new RecSeriesItemViewModel(pair,
                () -> onItemCLick.onRecClick(holder.itemView.getContext(), pair.second),
                () -> onProgramClick.onProgramClicked(holder.itemView.getContext(), channel, pair.first),
                () -> onRemoveCLick.onProgramClicked(holder.itemView.getContext(), null, pair.first),
                activity.getString(R.string.h),
                activity.getString(R.string.min),
                activity.getString(R.string.scheduled_recordings),
                activity.getString(R.string.unwatched),
                activity.getString(R.string.recorded_recordings)
        ));

    }

    @Override
    public int getItemCount() {
        return recordingsAndPlanned.size();
    }

    /**
     * Takes effect on the next click without rebinding, because the row lambdas read the field
     * when they run.
     */
    void setCurrentChannel(Channel currentChannel) {
        this.channel = currentChannel;
    }

    class RecSeriesDetailsViewHolder extends RecyclerView.ViewHolder {

        private RecSeriesDetailItemBinding binding;

        RecSeriesDetailsViewHolder(View itemView) {
            super(itemView);
            binding = RecSeriesDetailItemBinding.bind(itemView);
        }

        void onBind(RecSeriesItemViewModel model) {
            this.binding.setVm(model);
        }
    }
}
