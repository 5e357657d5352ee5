/*
 * Details presenter for a network recording. populate stores the program, channel, recording and
 * optional series recording, draws the title, extra information and share button, clears loading,
 * and then subscribes to recordingUpdate(). getNpvrRecordings loads station groups, recording
 * settings and all recordings together and caches them. It also replaces the recording and, when
 * series are enabled, the series recording. recordingUpdate(true) then uses these to set the
 * recording button, promo label and expiry subtitle.
 */
package app.norvator.tv.norvator.details2.presenters;

import app.norvator.tv.norvator.details2.DetailsResources;
import app.norvator.tv.norvator.details2.views.ActionContainerView;
import app.norvator.tv.norvator.details2.views.TitleContainerView;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.NpvrManager;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public class NpvrDetailsPresenter extends ProgramDetailsPresenter {
    /**
     * This field and the next two stay null until the zip function in getNpvrRecordings has run,
     * and recordingUpdate(Boolean) reads them.
     */
    private List<StationGroup> stationGroups;
    private AllRecordingsSettings allRecordingsSettings;
    private RecordingsContainer recordingsContainer;

    NpvrDetailsPresenter(DetailsContentContract.View view,
                         ActionContainerView actionView,
                         BrandingSettings detailsColorsVM,
                         TitleContainerView titleView,
                         DPi dp,
                         DetailsResources res,
                         NpvrManager npvrManager,
                         Maybe<Boolean> onEnd) {
        // Only the npvr manager is passed as a manager. The slots on either side of it are null.
        super(view, actionView, detailsColorsVM, titleView, dp, res, null, npvrManager, null, onEnd);
    }

    public void populate(Program program, Channel channel, Recording npvr) {
        // Overload with no series recording, so seriesRecording is set to null.
        populate(program, channel, npvr, null);
    }

    public void populate(Program program, Channel channel, Recording npvr, SeriesRecording seriesRecording) {
        initValues(program, channel);
        // Set after initValues, so these arguments take effect even if initValues touches the same
        // fields.
        this.recording = npvr;
        this.seriesRecording = seriesRecording;

        initTitleView(program);
        setMoreInformation(program);
        actionView.setShareEpgButton(program, dp, detailsColorsVM.seriesHeaderSelectorColorDef);
        view.isLoading(false);
        // Errors are only printed, so on failure the button, label and subtitle stay unset.
        recordingUpdate().subscribe(this::recordingUpdate, Throwable::printStackTrace);
    }

    @Override
    protected void recordingUpdate(Boolean isAvailable) {
        if (isAvailable) {
            initNpvrButton(channel, program, recording, seriesRecording);
            // With no recording the promo label is 0. Otherwise it is computed from the program
            // and the three cached values.
            titleView.setPromoLabel((recording == null) ? 0 : UViewProgram.getRecordingLabel(program,
                    recording, stationGroups, allRecordingsSettings, recordingsContainer));
            // The subtitle is the available-till text built from the expiry time, in milliseconds,
            // that UProgram works out from the same cached data.
            titleView.setSubtitle(res.getAvailableTill(
                    UProgram.getExpirationTimeInMilliSeconds(program, allRecordingsSettings, stationGroups, recordingsContainer)), detailsColorsVM.subtitleColorDef);
        }
    }

    @Override
    protected Observable<Boolean> getNpvrRecordings() {
        // zip pairs the nth item of each source and emits only when all three have one. If any
        // source errors, the whole stream errors.
        return Observable.zip(
                dp.epg().getStationGroups(),
                dp.npvr().getAllRecordingsSettings(),
                dp.npvr().getRecordings(),
                (stationGroups, allRecordingsSettings, recordingsContainer) -> {
                    this.recordingsContainer = recordingsContainer;
                    this.stationGroups = stationGroups;
                    this.allRecordingsSettings = allRecordingsSettings;

                    // Overwrites the recording passed to populate with the one whose station and
                    // start time match the program. The result may be null if nothing matches.
                    recording = URecordingsContainer.getRecordingMatchedToStation(recordingsContainer.getRecordings(), program.getStationId(), program.getStartTime());

                    // When series are disabled, seriesRecording keeps the value populate gave it.
                    if (dp.flavorConstants().getFEATURE_NPVR_SERIES()) {
                        seriesRecording = URecordingsContainer.getSeriesMatchedToProgram(recordingsContainer.getSeries(), program);
                    }
                    return true;
                });
    }
}
