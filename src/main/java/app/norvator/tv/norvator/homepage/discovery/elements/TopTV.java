/*
 * Shows the most-watched TV channels with their now/next programs and keeps the row current.
 * getTopChannels loads the channel list, asks for the current most-watched channels, merges the
 * two, fetches now/next programs and applies them through mOnProgramDownloaded. Each response
 * reschedules a refresh on a Handler at its expiry time; the refresh reuses the presenter saved by
 * onDataReceived or getAllData and appends ten more channels. onActivityKill cancels the pending
 * refresh, and a program-finish event in the adapter reloads programs for that channel.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import android.os.Handler;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TopTV extends DiscoveryElement<Channel, TvAdapter> {

    /**
     * Count requested when loading the full list; the row load asks for ten.
     */
    private static final int ALL_COUNT = 15;

    /**
     * Created lazily on the first load, on the thread making that call; Handler() with no Looper
     * argument needs that thread to have one.
     */
    private Handler handler;
    private Runnable onExpire;
    private ElementsPresenter elementsPresenter;

    /**
     * Runs after each now/next fetch and after programs for finished shows are reloaded, then
     * redraws the row.
     */
    private final Consumer<List<Channel>> mOnProgramDownloaded = data -> {
        MyAccountPresenter.updateChannelListOnProgramFinish(getDataList(), data);

        notifyDataSetChanged();
    };

    public TopTV(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        this.elementsPresenter = elementsPresenter;
        getTopChannels(elementsPresenter);
    }

    private void getTopChannels(ElementsPresenter elementsPresenter) {
        getTopChannels(elementsPresenter, 10).subscribe(destination -> {
            SectionPresenter.addValues(destination, getDataList());
            notifyDataSetChanged();
        });
    }

    @Override
    public void onActivityKill() {
        super.onActivityKill();
        if (handler != null) {
            // Stops a scheduled expiry refresh from running after the activity is gone.
            handler.removeCallbacks(onExpire);
        }
    }

    @Override
    public TvAdapter createAdapter() {
        // A program-finish event for a channel reloads programs for the row's channels and feeds
        // them to mOnProgramDownloaded.
        return new TvAdapterBuilder()
                .setChannelModel(getDataList())
                .setChannelClickListener(SectionPresenter::runDefaultAction)
                .setProgramFinishListener(locId -> MyAccountPresenter.callUpdateProgramsForChannels(locId, getDataList(), mOnProgramDownloaded, ExApplication.getDataProvider())).getTvAdapter();
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable endCallback) {
        this.elementsPresenter = elementsPresenter;
        // Replaces the list using ALL_COUNT, where the row load appends with a count of ten.
        getTopChannels(elementsPresenter, ALL_COUNT).subscribe(channels -> {
            updateDataList(channels);
            endCallback.run();
        });
    }

    private Observable<List<Channel>> getTopChannels(ElementsPresenter elementsPresenter, int maxCount) {
        // Builds the handler and refresh runnable once, before the map below needs them.
        if (handler == null) {
            initRunnable();
        }

        // reschedule a refresh for when the most-watched list expires
        Observable<List<Channel>> observable = elementsPresenter.getChannelsList()
                .flatMap(channels -> elementsPresenter.getCurrentMostWatchedTvChannels(maxCount)
                                .map(currentMostWatchedChannels -> {
                                    // Only one refresh stays pending: the earlier one is dropped
                                    // first. Example: an expiry of now plus 60000 ms gives a 60000
                                    // ms delay, while an expiry already passed gives zero or less
                                    // and nothing is scheduled.
                                    handler.removeCallbacks(onExpire);
                                    long duration = currentMostWatchedChannels.getExpires() - System.currentTimeMillis();
                                    if (duration > 0) {
                                        handler.postDelayed(onExpire, duration);
                                    }
                                    return MyAccountPresenter.getMergedChannels(channels, currentMostWatchedChannels.getChannels());
                                })
                );


        // doOnNext applies the program data before the subscriber adds or replaces channels, so it
        // works on the row as it stood before this load.
        return observable.flatMap(elementsPresenter::getProgramNowNext).doOnNext(mOnProgramDownloaded);
    }

    private void initRunnable() {
        handler = new Handler();
        onExpire = () -> {
            // Skips the refresh when no presenter has been saved yet.
            if (elementsPresenter != null) {
                getTopChannels(elementsPresenter);
            }
        };
    }
}
