/*
 * Details presenter for a local recording. It builds a Program from the LpvrRecording, plus a
 * Channel that carries only the recording's channel title, and fills the title, extra information
 * and share button through ProgramDetailsPresenter helpers. It then asks recordingUpdate() for
 * availability. Only a true result adds the recording button and genres. The constructor passes
 * only the lpvr manager as a manager; the two arguments before it are null. parseLpvr is
 * overridden with an empty body, so the two recording responses are dropped.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.details2.DetailsResources;
import app.norvator.tv.norvator.details2.views.ActionContainerView;
import app.norvator.tv.norvator.details2.views.TitleContainerView;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecordingsResponse;
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.LpvrManager;

import io.reactivex.Maybe;

public class LpvrDetailsPresenter extends ProgramDetailsPresenter {

    LpvrDetailsPresenter(DetailsContentContract.View view,
                         ActionContainerView actionView,
                         BrandingSettings detailsColorsVM,
                         TitleContainerView titleView,
                         DPi dp,
                         DetailsResources res,
                         LpvrManager lpvrManager,
                         Maybe<Boolean> onEnd) {
        super(view, actionView, detailsColorsVM, titleView, dp, res, null, null, lpvrManager, onEnd);
    }

    public void populate(LpvrRecording lpvr) {
        // Stored before anything else because recordingUpdate(Boolean) reads lpvrRecording later
        // to build the button.
        lpvrRecording = lpvr;
        Program program = ULPVR.getProgram(lpvr);
        // A fresh Channel with only its title set, since the recording provides no fuller channel
        // object.
        Channel channel = new Channel();
        channel.setTitle(lpvr.getChannelTitle());
        initValues(program, channel);
        initTitleView(program);
        setMoreInformation(program);
        actionView.setShareEpgButton(program, dp, detailsColorsVM.seriesHeaderSelectorColorDef);
        view.isLoading(false);
        // The result goes to recordingUpdate(Boolean). Errors are only printed, so on failure the
        // button and genres never appear.
        recordingUpdate().subscribe(this::recordingUpdate, Throwable::printStackTrace);
    }

    @Override
    protected void recordingUpdate(Boolean isAvailable) {
        // false leaves the screen as populate drew it: no recording button and no genres.
        if (isAvailable) {
            initLpvrButton(lpvrRecording);
            // Reads the inherited program field, not the local one from populate.
            titleView.setGenres(program.getGenres(), detailsColorsVM.getGenresDetailsColorDef());
        }
    }

    /**
     * Intentionally empty: both responses are ignored.
     */
    @Override
    void parseLpvr(LpvrRecordingsResponse lpvrRecordingsResponse, LpvrRecurringRecordingsResponse lpvrRecurringRecordingsResponse) {
    }
}
