/*
 * Holds what a home guide row shows beyond the base program data: adult and live flags, whether
 * the channel is in the user's offer, and the click handlers. The row holder calls setLive and
 * setProgram on it when the current program changes.
 */
package app.norvator.tv.norvator.tvguide.home;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.tvguide.ProgramGuideViewModel;

public class HomeGuideRowViewModel extends ProgramGuideViewModel {
    public boolean isAdult;
    public boolean isLive;
    public boolean isLiveInUserOffer;
    public Runnable onChannelClick;

    HomeGuideRowViewModel(Runnable onChannelClick, Runnable onPlayClick){
        this.onChannelClick = onChannelClick;
        this.onPlayClick = onPlayClick;
    }

    void setLive(Program program, Channel channel){
        isAdult = UChannel.isPinProtected(channel.getFlags());
        // A missing program counts as live, so a channel with nothing airing is still shown as
        // live.
        isLive = program == null || UProgram.isLive(program);
        isLiveInUserOffer = UChannel.canUserPlayIt(channel);
    }

    void setProgram(Program program, Runnable onItemClick, Channel channel){
        super.setProgram(program);
        this.onItemClick = onItemClick;
        // The adult flag is set again here, so it stays correct even if setLive has not run.
        isAdult = UChannel.isPinProtected(channel.getFlags());
    }

    @Override
    protected void setDuration(Program program) {
        // Duration text comes from the readable-duration helper called with true.
        durationText = UProgram.getProgramDurationReadableString(program, true);

    }
}
