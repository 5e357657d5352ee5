/*
 * Abstract base for the player's recording controls, built on LifecyclePresenter so that
 * subscriptions end with the owning activity. The static init chooses the implementation from the
 * PVR types the data provider offers.
 */
package app.norvator.tv.norvator.playback.presenters;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;

import io.reactivex.Maybe;

abstract class PvrChannelPresenter extends LifecyclePresenter {

    public abstract boolean isProgramRecordable(Channel channel, Program program);
    public abstract void onRecButtonClick(Channel currentChannel, Program currentLiveProgram);
    public abstract boolean isProgramRecorded(Program currentProgram);
    public abstract void downloadData(Runnable onDataDownload);

    /**
     * Returns the network-PVR presenter only when network PVR is available and local PVR is not.
     * In every other case it returns null, which callers must check for.
     */
    static PvrChannelPresenter init(DPi dataProvider, LifecycleObservableActivity activity) {
        boolean isLpvrAvailable =  UPvr.isLpvrAvailable(dataProvider);
        boolean isNpvrAvalable = UPvr.isNpvrAvailable(dataProvider);
        if (!isLpvrAvailable && isNpvrAvalable)
            return new NpvrChannelPresenterImp(dataProvider, NpvrManager.init(dataProvider, activity),  activity.getDestroyEvent());
        else
            return null;
    }

    /**
     * The destroy Maybe is passed to LifecyclePresenter, which uses it to end bound subscriptions.
     */
    PvrChannelPresenter(DPi dp, Maybe<Boolean> onDestroy){
        super(dp, onDestroy);
    }
}
