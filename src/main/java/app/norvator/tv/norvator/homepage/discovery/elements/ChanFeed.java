/*
 * Discovery row of channels from a station feed named after the element's data model name. Loading
 * takes the cached channel list, fetches the feed's station ids and keeps the matching channels in
 * feed order. It then fetches now/next programmes and merges them into the shared list through
 * mOnProgramDownloaded. onDataReceived appends results; getAllData replaces the list and then runs
 * the callback. Adapters share the list and refresh a channel's programmes when one finishes.
 */
package app.norvator.tv.norvator.homepage.discovery.elements;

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

import java.util.ArrayList;
import java.util.List;

public class ChanFeed extends DiscoveryElement<Channel, TvAdapter> {

    private final Consumer<List<Channel>> mOnProgramDownloaded = result -> {
        MyAccountPresenter.updateChannelListOnProgramFinish(getDataList(), result);
        notifyDataSetChanged();
    };

    public ChanFeed(HomeElement dataModel) {
        super(dataModel);
        setItemDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
    }

    @Override
    public void onDataReceived(ElementsPresenter elementsPresenter) {
        // No error handler is given here, so a failed load is passed to RxJava's global error
        // handler instead of being ignored.
        getStationFeed(elementsPresenter)
                .subscribe(
                        results -> {
                            SectionPresenter.addValues(results, getDataList());
                            notifyDataSetChanged();
                        }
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

    @Override
    public void getAllData(ElementsPresenter elementsPresenter, Runnable callback) {
        // The callback runs after each emitted list and on error, but not when the stream
        // completes empty.
        getStationFeed(elementsPresenter)
                .subscribe(
                        result -> {
                            updateDataList(result);
                            callback.run();
                        },
                        throwable -> callback.run()
                );
    }

    private Observable<List<Channel>> getStationFeed(ElementsPresenter elementsPresenter) {
        return elementsPresenter.getChannelsList()
                .flatMap(allChannels -> elementsPresenter.getStationFeed(getDataModel().getName())
                        .map(ids -> filterChannelsByStationFeed(allChannels, ids)))
                .flatMap(elementsPresenter::getProgramNowNext)
                .doOnNext(mOnProgramDownloaded);
    }

    /**
     * Output follows feed order, and ids without a channel are dropped. For each id only the first
     * matching channel is taken, and a repeated id yields a repeated channel. Example: ids [7, 3,
     * 9] with channels whose station ids are 3 and 7 gives [channel 7, channel 3].
     */
    private static List<Channel> filterChannelsByStationFeed(List<Channel> allChannels, List<Long> ids) {
        List<Channel> helper = new ArrayList<>();
        for (Long id : ids) {
            for (Channel ch : allChannels) {
                // Unboxing the id makes this a numeric comparison rather than a comparison of Long
                // references.
                if (ch.getLangStationId() == id.longValue()) {
                    helper.add(ch);
                    break;
                }
            }
        }
        return helper;
    }
}
