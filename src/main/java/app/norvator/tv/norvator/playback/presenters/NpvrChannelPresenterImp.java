/*
 * Recording support for the player when network PVR is in use. Recordability checks and
 * record-button clicks are delegated to NpvrManager. The recorded state is read from a
 * RecordingsContainer that downloadData caches. Until that download delivers, isProgramRecorded
 * reports false for every programme.
 */
package app.norvator.tv.norvator.playback.presenters;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.RecordingsContainer;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.NpvrManager;

import io.reactivex.Maybe;

class NpvrChannelPresenterImp extends PvrChannelPresenter {

    private NpvrManager manager;
    private RecordingsContainer recordingsContainer;

    NpvrChannelPresenterImp(DPi dp, NpvrManager manager, Maybe<Boolean> onDestroy) {
        super(dp, onDestroy);
        this.manager = manager;
    }

    @Override
    public boolean isProgramRecordable(Channel channel, Program program) {
        return manager.isProgramRecordable(channel, program);
    }

    @Override
    public boolean isProgramRecorded(Program currentProgram) {
        // A programme counts as recorded when a recording matches its station id and start time.
        return recordingsContainer != null &&
                URecordingsContainer.getRecordingMatchedToStation(recordingsContainer.getRecordings(), currentProgram.getStationId(), currentProgram.getStartTime()) != null;
    }

    @Override
    public void onRecButtonClick(Channel currentChannel, Program currentLiveProgram) {
        // recordingsContainer can still be null here if downloadData has not yet delivered.
        manager.onRecButtonClicked(currentLiveProgram, currentChannel,
                URecordingsContainer.getRecordedType(currentLiveProgram, recordingsContainer, dp));
    }


    @Override
    public void downloadData(Runnable onDataDownloaded) {
        // bindToLifecycle ties the subscription to the destroy event given at construction. The
        // callback runs only after the new container is stored, so isProgramRecorded already sees
        // it.
        dp.npvr().getRecordings().compose(this::bindToLifecycle).subscribe(userRecordings -> {
            this.recordingsContainer = userRecordings;
            onDataDownloaded.run();
        });
    }


}
