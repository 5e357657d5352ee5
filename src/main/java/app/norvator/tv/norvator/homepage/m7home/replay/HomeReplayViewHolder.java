/*
 * Binds one replay card: a program with its channel, through a TvProgramViewHolderModel attached
 * to the data binding. The adapter sets the two click listeners and calls populateProgram, which
 * finds the program's channel in the given list. The poster-size methods update the model and ask
 * the binding to refresh. All setters return the holder so calls can be chained.
 */
package app.norvator.tv.norvator.homepage.m7home.replay;

import android.databinding.DataBindingUtil;
import android.view.View;

import app.norvator.tv.norvator.common.ui.VideoViewHolder;
import app.norvator.tv.norvator.common.ui.tv.TvProgramViewHolderModel;
import app.norvator.tv.norvator.databinding.M7homeReplayElementLayoutBinding;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.program.Program;

import java.util.List;

class HomeReplayViewHolder extends VideoViewHolder {

    private M7homeReplayElementLayoutBinding binding;
    private final TvProgramViewHolderModel vm;
    private ChannelClickListener channelClickListener;
    private ProgramClickListener programClickListener;

    HomeReplayViewHolder(View view) {
        super(view);
        binding = DataBindingUtil.bind(view);
        vm = new TvProgramViewHolderModel();
        binding.setVm(vm);
    }

    /**
     * Stores the poster size in the model and notifies that binding property so the layout picks
     * up the new size.
     */
    @Override
    public VideoViewHolder setPosterDimensions(float aspectRatio, int height) {
        vm.setPosterDimensions(aspectRatio, height);
        binding.notifyPropertyChanged(182);
        return this;
    }

    /**
     * Same refresh as setPosterDimensions, for the match-width flag.
     */
    @Override
    public VideoViewHolder setPosterMatchWidth(boolean matchWidth) {
        vm.setMatchWidth(matchWidth);
        binding.notifyPropertyChanged(182);
        return this;
    }

    HomeReplayViewHolder setChannelClickListener(ChannelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
        return this;
    }

    HomeReplayViewHolder setProgramClickListener(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
        return this;
    }

    /**
     * The channel is looked up with UChannel's filter for this program; the first match in
     * allChannels is used.
     */
    void populateProgram(Program program, List<Channel> allChannels) {
        Channel channel = UCollections.find(allChannels, UChannel.getChannelFilter(program));
        if (program != null && channel != null) {
            itemView.setVisibility(View.VISIBLE);
            vm.parseProgramWithPortraitPoster(itemView.getContext(), program, channel, false);
            // Both click lambdas read the listener fields only when tapped, so the listeners set
            // by the adapter are the ones called.
            vm.setOnChannelClicked(() -> channelClickListener.onChannelClicked(itemView.getContext(), channel));
            vm.setOnProgramClicked(() -> programClickListener.onProgramClicked(binding.getRoot().getContext(), channel, program));
        } else {
            // Nothing to show: hide the recycled view so stale content and clicks are not exposed.
            itemView.setVisibility(View.INVISIBLE);
        }
        // Reassigning the model makes the binding show the updated fields.
        binding.setVm(vm);
    }
}
