/*
 * Tracks the user's LPVR recordings for a channel player. downloadData loads all recordings
 * through the data provider, bound to the presenter lifecycle, caches them on success and then
 * runs the callback. Recorded-state lookups and record-button presses match the current program
 * against that cached list. Before the first successful download every program counts as not
 * recorded, so a press asks the manager to create a recording. An unsuccessful response keeps the
 * old list and skips the callback.
 */
package app.norvator.tv.norvator.playback.presenters;

import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.ULPVR;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.LpvrManager;

import io.reactivex.Maybe;

import java.util.List;

/**
 * Channel presenter that checks and toggles LPVR recordings of programs.
 */

class LpvrChannelPlayerPresenterImp extends PvrChannelPresenter {

    private List<LpvrRecording> recordings;
    private LpvrManager manager;

    LpvrChannelPlayerPresenterImp(DPi dp, LpvrManager manager, Maybe<Boolean> viewOnDestroyEvent) {
        super(dp, viewOnDestroyEvent);

        this.manager = manager;
    }

    @Override
    public boolean isProgramRecordable(Channel mCurrentChannel, Program program) {
        return manager.isProgramRecordable(program);
    }

    @Override
    public boolean isProgramRecorded(Program currentProgram) {
        return getLpvrRecording(currentProgram) != null;
    }

    @Nullable
    private LpvrRecording getLpvrRecording(Program currentProgram) {
        // A null cache means the data has not arrived yet, and the program is treated as
        // unmatched.
        return recordings != null ? ULPVR.getRecordingMatchedToProgram(recordings, currentProgram) :
                null;
    }

    @Override
    public void onRecButtonClick(Channel currentChannel, Program currentLiveProgram) {
        LpvrRecording lpvrRecording = getLpvrRecording(currentLiveProgram);

        // The manager gets the program and channel with 0 when nothing matches, or the matched
        // recording with a null channel and 1.
        if (lpvrRecording == null) {
            manager.onRecButtonClicked(currentLiveProgram, currentChannel, 0);
        } else {
            manager.onRecButtonClicked(lpvrRecording, null, 1);
        }
    }

    @Override
    public void downloadData(Runnable onLpvrDataReady) {
        dp.lpvr()
                .getAllRecordings()
                .compose(this::bindToLifecycle)
                .subscribe(lpvrRecordingsResponse -> {
                    // The callback runs only after the list is stored, so lookups made inside it
                    // see the new data.
                    if (lpvrRecordingsResponse.isSuccess()) {
                        recordings = lpvrRecordingsResponse.getRecordings();
                        onLpvrDataReady.run();
                    }
                });
    }
}
