/*
 * Binds one home guide row: channel image and click handlers on bind, then the current program
 * whenever the adapter's timeline callback finds one. Each bind builds a new view model. The
 * holder keeps one timeline subscription and disposes the previous one when a new one is set, so
 * the stream from a recycled row's earlier binding is disposed when the row is bound again.
 */
package app.norvator.tv.norvator.tvguide.home;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.norvator.tv.norvator.databinding.M7homeGuideSingleRowBinding;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.ImageArtHelper;
import app.norvator.tv.norvator.replay.ReplayManager;

import io.reactivex.disposables.Disposable;

class HomeGuideViewHolder extends RecyclerView.ViewHolder {


    private Disposable subscription = null;
    private M7homeGuideSingleRowBinding binding;

    /**
     * Field initializers run after the super constructor, so itemView is already set here.
     */
    private Drawable channelDraw = ImageArtHelper.channelDrawable(this.itemView.getContext());
    private AllRecordingsSettings allRecordingsSettings;
    private HomeGuideRowViewModel vm;

    HomeGuideViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    void onBind(Channel channel, Runnable onChannelClick, Runnable onPlayClick, AllRecordingsSettings allRecordingsSettings, DPi dp) {
        // A new view model on every bind drops state left from the channel this holder showed
        // before.
        this.vm = new HomeGuideRowViewModel(onChannelClick, onPlayClick);
        this.allRecordingsSettings = allRecordingsSettings;

        vm.setImage(UViewChannel.getUrlToImageForChannel(channel), channelDraw);
        binding.setVm(vm);
        // The progress view is cleared until the timeline supplies a current program.
        binding.programProgress.setProgram(null);
    }

    /**
     * Depends on onBind having created vm for this holder.
     */
    void populateChangeableData(Program program, Channel channel, boolean isReminderSet, Runnable onItemClick, Runnable onReplayClick, DPi dp) {
        vm.setLive(program, channel);
        binding.programProgress.setProgram(program);

        // The replay state is set only when the replay feature is on and recording settings have
        // loaded; otherwise the view model keeps its previous replay values.
        if (dp.flavorConstants().getFEATURE_REPLAY() && allRecordingsSettings != null) {
            boolean isReplayable = ReplayManager.isProgramReplayable(channel, program, allRecordingsSettings.getEndOverlapInMilliseconds(), dp);
            vm.setReplay(isReplayable, channel, onReplayClick);
        }
        vm.setProgram(program, onItemClick, channel);

        vm.setIsReminderSet(isReminderSet);
        binding.setVm(vm);
        // Applies the binding at once, because this runs from a timeline callback rather than
        // during the normal bind pass.
        binding.executePendingBindings();
    }

    public void setSubscription(Disposable subscription) {
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
        this.subscription = subscription;
    }

    void populateNoChangeableData(Channel channel) {
        // Passing null marks the row live and clears the program progress, while keeping the
        // channel flags.
        vm.setLive(null, channel);
        binding.setVm(vm);
        binding.programProgress.setProgram(null);
    }
}
