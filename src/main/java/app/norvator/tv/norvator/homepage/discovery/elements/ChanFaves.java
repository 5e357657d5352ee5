/*
 * Discovery row showing the user's favourite channels with now/next programme info. Loading goes:
 * cached full channel list, then favourite names, then filtering through onFavChannelsDownloaded,
 * then getProgramNowNext. Each result passes mOnProgramDownloaded, which merges programmes into
 * the shared data list and refreshes adapters. onDataReceived appends results through
 * SectionPresenter.addValues, while getAllData replaces the list. Adapters from createAdapter read
 * the same list and re-request programmes for a channel when its current one finishes.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.models.StationGroup;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.homepage.discovery.ElementsPresenter;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.section.SectionPresenter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChanFaves extends DiscoveryElement<Channel, TvAdapter> {

    private final ArrayList<StationGroup> mStationGroups = new ArrayList<>();
    /**
     * Merges program info into the data list. Used both for the first load and when a program
     * finishes.
     */
    private final Consumer<List<Channel>> mOnProgramDownloaded = (List<Channel> result) -> {
        // Runs before the subscriber's own handler because it is attached with doOnNext, so on a
        // load the merge sees the list before addValues or updateDataList changes it.
        MyAccountPresenter.updateChannelListOnProgramFinish(getDataList(), result);
        notifyDataSetChanged();
    };

    public ChanFaves(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        // Errors are only printed; the returned subscription is not kept.
        getFavChannels(elementsPresenter)
                .subscribe(
                        results -> {
                            SectionPresenter.addValues(results, getDataList());
                            notifyDataSetChanged();
                        },
                        Throwable::printStackTrace
                );
    }

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable callback) {
        // The callback runs after each emitted list and once on error; if the stream completes
        // without emitting, it never runs.
        getFavChannels(elementsPresenter)
                .subscribe(
                        result -> {
                            updateDataList(result);
                            callback.run();
                        },
                        error -> callback.run()
                );
    }

    @Override
    public TvAdapter createAdapter() {
        return new TvAdapterBuilder()
                .setChannelModel(getDataList())
                .setChannelClickListener(SectionPresenter::runDefaultAction)
                .setProgramFinishListener(locId -> MyAccountPresenter.callUpdateProgramsForChannels(locId, getDataList(), mOnProgramDownloaded, ExApplication.getDataProvider()))
                .getTvAdapter();
    }

    /**
     * Two flatMaps: the first pairs the channel list with the favourite names, the second fetches
     * now/next for the filtered channels.
     */
    private Observable<List<Channel>> getFavChannels(ElementsPresenter elementsPresenter) {
        return elementsPresenter.getChannelsList()
                .flatMap(allChannels -> elementsPresenter.getFavChannels()
                        .map(favChannelsNames -> MyAccountPresenter.onFavChannelsDownloaded(allChannels, favChannelsNames)))
                .flatMap(elementsPresenter::getProgramNowNext)
                .doOnNext(mOnProgramDownloaded);
    }
}
