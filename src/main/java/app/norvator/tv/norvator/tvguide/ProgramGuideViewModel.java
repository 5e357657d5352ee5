/*
 * Holds display data for one program in the guide and exposes record, replay and reminder flags to
 * data binding. The public constructor copies the title, description and a readable duration from
 * the program and keeps its loc id for isSameProgram. setRecording, setReplay and setIsReminderSet
 * change flags afterwards and notify observers so that bound views refresh. setReplay hides the
 * record icon for replayable programs, and a later setRecording call recomputes that flag, so the
 * order of the two calls matters.
 */
package app.norvator.tv.norvator.tvguide;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.replay.ReplayManager;

public class ProgramGuideViewModel extends BaseObservable {

    public String title;
    public String description;
    public String durationText;
    public Runnable onItemClick;
    protected Runnable onRecClick;
    protected boolean hasRecording;
    protected boolean isRecordingInUserOffer;
    protected boolean shouldRecordIconBeShown;
    private boolean isReminderSet;
    protected Runnable onReplayClick;
    protected boolean isReplayable;
    public Drawable imgError;
    private boolean isReplayInUserOffer;

    public String imgUrl;
    public Runnable onPlayClick;

    private String locId;

    public ProgramGuideViewModel(Program program, Runnable onItemClick) {
        this.onItemClick = onItemClick;
        locId = program.getLocId();
        setProgram(program);
    }

    /**
     * Leaves every field unset, including locId, so isSameProgram always returns false for such an
     * instance.
     */
    protected ProgramGuideViewModel(){}

    public void setProgram(Program program) {
        title = program.getTitle();
        description = program.getDescription();
        setDuration(program);
    }

    @Bindable
    public Runnable getOnRecClick() {
        return onRecClick;
    }

    @Bindable
    public boolean isHasRecording() {
        return hasRecording;
    }

    @Bindable
    public boolean isRecordingInUserOffer() {
        return isRecordingInUserOffer;
    }

    @Bindable
    public boolean isShouldRecordIconBeShown() {
        return shouldRecordIconBeShown;
    }


    public void setRecording(boolean isPlannedRecording, boolean isRecordable, boolean isRecordingInUserOffer, boolean isLpvrEnabled, Runnable onRecClick) {
        this.onRecClick = onRecClick;
        hasRecording = isPlannedRecording;
        this.isRecordingInUserOffer = isRecordingInUserOffer;
        // The record icon shows for a planned or recordable program, and only when lpvr is
        // enabled; e.g. planned false, recordable true and lpvr false gives false.
        shouldRecordIconBeShown = (hasRecording || isRecordable) && isLpvrEnabled;
        // Each call notifies one generated binding id, so views bound to the changed getters
        // re-read them.
        notifyPropertyChanged(114);
        notifyPropertyChanged(48);
        notifyPropertyChanged(149);
        notifyPropertyChanged(159);
    }


    @Bindable
    public boolean isReplayable() {
        return isReplayable;
    }

    @Bindable
    public Runnable getOnReplayClick() {
        return onReplayClick;
    }

    @Bindable
    public boolean isReplayInUserOffer() {
        return isReplayInUserOffer;
    }

    public void setReplay(boolean isReplayable, Channel channel, Runnable onReplayClick) {
        this.onReplayClick = onReplayClick;
        this.isReplayable = isReplayable;
        // Clears the record-icon flag for replayable programs, e.g. true & !true gives false, and
        // otherwise keeps it.
        shouldRecordIconBeShown = shouldRecordIconBeShown & ! this.isReplayable;
        isReplayInUserOffer = ReplayManager.isReplayInUserOffer(channel);
        notifyPropertyChanged(153);
        notifyPropertyChanged(118);
        notifyPropertyChanged(152);
        notifyPropertyChanged(159);
    }

    @Bindable
    public boolean isReminderSet() {
        return isReminderSet;
    }

    public void setIsReminderSet(boolean isReminderSet) {
        this.isReminderSet = isReminderSet;
        notifyPropertyChanged(150);
    }

    protected void setDuration(Program program) {
        durationText = UProgram.getProgramDurationReadableString(program, false);
    }

    public void setImage(String imgUrl, Drawable imgError) {
        this.imgUrl = imgUrl;
        this.imgError = imgError;
    }

    public void setOnPlayClick(Runnable click){
        onPlayClick = click;
    }

    boolean isSameProgram(String locId){
        // A null id or an id that differs from the stored one gives false.
        return locId != null && locId.equals(this.locId);
    }
}
