/*
 * Shows one channel's programs as list rows and builds a ProgramGuideViewModel for each row from
 * presenter queries about recordings, replay and reminders. The program airing now gets a detailed
 * layout with the channel's live image, a play action and a program view that reports when the
 * program finishes. Every other program gets a normal layout with replay and reminder state. Row
 * types are chosen from the current time on every query, so the finish callback refreshes the
 * whole list to move the detailed layout to the next program. When a recording changes, only the
 * row of its matching program is refreshed.
 */
package app.norvator.tv.norvator.tvguide.tabs;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.abstract_channel_tabs.ProgramsContract;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.ProgramsGuideListCurrentItemBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideListCurrentItemTBinding;
import app.norvator.tv.norvator.databinding.ProgramsGuideListItemBinding;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.URecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.tvguide.ProgramGuideViewModel;

import java.util.List;

public class ProgramsGuideAdapter extends RecyclerView.Adapter<ProgramsGuideAdapter.ProgramViewHolder> {
    private final List<Program> mProgramsList;

    /**
     * View type of the row airing now; any other value returned by getItemViewType is NORMAL_ITEM.
     */
    private final int DETAIL_ITEM = 1;
    private final int NORMAL_ITEM = 0;
    private ProgramsContract.LivePresenter presenter;

    ProgramsGuideAdapter(List<Program> programsList, ProgramsContract.LivePresenter presenter) {
        mProgramsList = programsList;
        this.presenter = presenter;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int orientation = parent.getContext().getResources().getConfiguration().orientation;
        ProgramViewHolder holder;

        switch (viewType) {
            case DETAIL_ITEM:
                // Tablets and any landscape device use the wide detailed layout; only phones in
                // portrait use the narrow one.
                if (UIHelper.isTablet(parent.getContext()) || orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    holder = new DetailedLandscapeProgramViewHolder(ProgramsGuideListCurrentItemTBinding.inflate(LayoutInflater.from(parent.getContext())));
                } else {
                    holder = new DetailedProgramViewHolder(ProgramsGuideListCurrentItemBinding.inflate(LayoutInflater.from(parent.getContext())));
                }
                break;
            default:
                holder = new NormalProgramViewHolder(ProgramsGuideListItemBinding.inflate(LayoutInflater.from(parent.getContext())));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        Program program = mProgramsList.get(position);
        Channel channel = presenter.getChannel();

        // Built per bind but run only on click, when it opens the program or its replay for this
        // channel using the row's context at that moment.
        Runnable onProgramDetails = () ->
                holder.itemView.getContext().startActivity(
                        PlayerIntents.getProgramOrReplay(
                                holder.itemView.getContext(),
                                channel,
                                program));

        // Recording state goes into the shared view model first, because both row types show it;
        // the type-specific bind methods then add their own fields.
        ProgramGuideViewModel viewModel = getProgramGuideViewModel(program, onProgramDetails);

        // The holder's type was fixed in onCreateViewHolder, so it picks the bind path that
        // matches the holder's class.
        switch (holder.getItemViewType()) {
            case DETAIL_ITEM:
                bindDetailedViewHolder(holder, program, channel, viewModel);
                break;
            default:
                bindNormalViewHolder(holder, program, channel, viewModel);
                break;
        }
    }

    @NonNull
    private ProgramGuideViewModel getProgramGuideViewModel(Program program, Runnable onProgramDetails) {
        ProgramGuideViewModel viewModel = new ProgramGuideViewModel(program, onProgramDetails);

        // for recording
        int hasRecording = presenter.hasProgramRecording(program);
        boolean isProgramRecordable = presenter.isProgramRecordable(program);
        boolean isRecordingInUserOffer = presenter.isRecordingInUserOffer();

        // The data provider is only used by setVmRecording to check which PVR services are
        // available.
        DPi dp = ExApplication.getDataProvider();

        setVmRecording(program, hasRecording, isProgramRecordable, isRecordingInUserOffer, viewModel, dp);
        return viewModel;
    }

    private void bindNormalViewHolder(ProgramViewHolder holder, Program program, Channel channel, ProgramGuideViewModel viewModel) {
        // for replay
        viewModel.setReplay(presenter.isReplayable(program) && ExApplication.getFlavorConstants().getFEATURE_REPLAY(),
                channel, () -> presenter.replayIconClickAction(program));

        // for reminder
        viewModel.setIsReminderSet(presenter.hasProgramReminder(program));
        holder.onBind(viewModel);
    }

    /**
     * The detailed row gets a play action that opens the channel itself, the live image, and a
     * finish listener that ignores the location id and calls notifyDataSetChanged. That full
     * refresh queries every row's type again, so the finished program drops to the normal layout
     * and the next airing one becomes detailed.
     */
    private void bindDetailedViewHolder(ProgramViewHolder holder, Program program, Channel channel, ProgramGuideViewModel viewModel) {
        // for image
        Runnable onPlayClick = () -> holder.itemView.getContext().startActivity(PlayerIntents.getChannel(holder.itemView.getContext(), channel));
        viewModel.setOnPlayClick(onPlayClick);

        // A pin-protected channel is marked adult; urlIsAdult then picks the image URL from that
        // flag and the live URL, and the error drawable is chosen from the same flag.
        String liveUrl = UChannel.getLiveImageUrlHighQuality(channel.getLangStationId(), ExApplication.getDataProvider());
        boolean isAdult = UChannel.isPinProtected((int) channel.getFlags());
        String imgUrl = UChannel.urlIsAdult(isAdult, liveUrl);
        Drawable imgError = ImageArtHelper.adultOrWatchTvDrawable(holder.itemView.getContext(), isAdult);
        viewModel.setImage(imgUrl, imgError);

        // for progress and left time
        ProgramFinishListener programFinishListener = locId -> notifyDataSetChanged();
        // binding
        holder.onBind(viewModel, program, programFinishListener);
    }

    /**
     * pvrEnabled is true if either local or network PVR is available. The first flag is true only
     * when hasRecording is non-zero and the program has not started yet. The click action reuses
     * the hasRecording value read at bind time, not a fresh one.
     */
    private void setVmRecording(Program program, int hasRecording, boolean isProgramRecordable, boolean isRecordingInUserOffer, ProgramGuideViewModel viewModel, DPi dp) {
        boolean pvrEnabled = UPvr.isLpvrAvailable(dp) || UPvr.isNpvrAvailable(dp);
        viewModel.setRecording(hasRecording != 0 && UProgram.isFuture(program),
                isProgramRecordable, isRecordingInUserOffer, pvrEnabled,
                () -> presenter.recordingIconClickAction(program, hasRecording));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a program from 1000 to 2000 is DETAIL_ITEM at now 1000 and at 1999, and
        // NORMAL_ITEM at 2000.
        long time = System.currentTimeMillis();
        Program program = mProgramsList.get(position);
        // A program is live from its start (inclusive) until its end (exclusive). Now is read on
        // every call, so a row's type changes as time passes without the list changing.
        if (program.getStartTime() <= time && time < program.getEndTime()) {
            return DETAIL_ITEM;
        }
        return NORMAL_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mProgramsList.size();
    }

    /**
     * Each subclass fills only one of the two onBind overloads and leaves the other empty. Normal
     * holders must get the one-argument call and detailed holders the three-argument call, or
     * nothing is bound.
     */
    abstract class ProgramViewHolder extends RecyclerView.ViewHolder {
        ProgramViewHolder(View itemView) {
            super(itemView);
        }

        abstract void onBind(ProgramGuideViewModel viewModel);

        abstract void onBind(ProgramGuideViewModel viewModel, Program program, ProgramFinishListener programFinishListener);
    }

    class NormalProgramViewHolder extends ProgramViewHolder {
        ProgramsGuideListItemBinding binding;

        NormalProgramViewHolder(ProgramsGuideListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel) {
            binding.setVm(viewModel);
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel, Program program, ProgramFinishListener programFinishListener) {
        }
    }

    class DetailedLandscapeProgramViewHolder extends ProgramViewHolder {
        ProgramsGuideListCurrentItemTBinding binding;

        DetailedLandscapeProgramViewHolder(ProgramsGuideListCurrentItemTBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel) {
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel, Program program, ProgramFinishListener programFinishListener) {
            binding.setVm(viewModel);
            binding.programView.setProgram(program);
            binding.programView.setProgramFinishListener(programFinishListener);

        }
    }

    class DetailedProgramViewHolder extends ProgramViewHolder {
        ProgramsGuideListCurrentItemBinding binding;

        DetailedProgramViewHolder(ProgramsGuideListCurrentItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel) {
        }

        @Override
        void onBind(ProgramGuideViewModel viewModel, Program program, ProgramFinishListener programFinishListener) {
            binding.setVm(viewModel);
            binding.programView.setProgram(program);
            binding.programView.setProgramFinishListener(programFinishListener);
        }

    }


    /**
     * Finds the program that URecording matches to this recording, takes its first index in the
     * list by equals, and refreshes only that row.
     */
    void notifyRecChanged(Recording recording) {
        notifyItemChanged(mProgramsList.indexOf(URecording.getProgram(recording, mProgramsList)));
    }

    /**
     * Local recordings also need the channel name to be matched to a program in this list.
     */
    void notifyRecChanged(LpvrRecording recording, String channelName) {
        notifyItemChanged(mProgramsList.indexOf(URecording.getProgram(recording, mProgramsList, channelName)));
    }
}
