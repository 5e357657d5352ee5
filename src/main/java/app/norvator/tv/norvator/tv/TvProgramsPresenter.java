/*
 * Loads the channel list, and for the favorites tab the favorite titles, filters it by genre bit
 * and tab, and feeds the result to a grid adapter shown in a TvProgramView. Downloads go through
 * bindToLifecycle and end with the Maybe passed in as onEnd. The listeners share three lists:
 * downloads fill the full list and the favorites list, and filterModel rebuilds the shown list
 * that is handed to the adapter. When a channel's current program finishes, only that channel is
 * fetched again and swapped in. Static helpers decide which tabs exist and build their argument
 * Bundles.
 */
package app.norvator.tv.norvator.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.openx.BannerHeaderHolder;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tabsview.BaseTabView;
import app.norvator.tv.norvator.tabsview.TabsView;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TvProgramsPresenter extends LifecyclePresenter {


    /**
     * Bundle key for the classType handed to the genres tab in getTabs.
     */
    public static final String CLASS_TYPE = "class-type";

    public enum Tab {
        ALL, FAV, AVA, PVR
    }

    public static final String EXTRA_TYPE = "extra-type";
    public static final String EXTRA_GENRE_POS = "genre-pos";

    /**
     * Makes the recycler's layout animation play only on the first data fill.
     */
    private boolean mWasAnimationShown = false;

    /**
     * Registered by TvProgramView; on a favorites change only the FAV tab fetches favorite titles
     * again and refilters, and errors are ignored.
     */
    BroadcastReceiver favoritesChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mTab.equals(Tab.FAV)) {
                dp.epg().getFavChannels().subscribe(result -> {
                    mOnFavListener.accept(result);
                    filterModel();
                }, error -> {
                });
            }
        }
    };

    /**
     * Replaces the full channel list with each download; filterModel derives the shown list from
     * it.
     */
    private final Consumer<List<Channel>> mChannelsDownloadedListener = channels -> {
        this.mAllChannelsList.clear();
        this.mAllChannelsList.addAll(channels);
    };

    /**
     * Swaps the channel with the same langStationId in the shown list for the newly fetched copy
     * at the same position: the new one is inserted at the old index, which pushes the old one
     * forward, then the old one is removed. The break ends the loop right after the list changes,
     * so the iterator is not advanced over a modified list.
     */
    private final Consumer<List<Channel>> mSingleChannelListener = channels -> {
        if (channels.size() > 0) {
            Channel ch = channels.get(0);
            for (Channel channel : this.mCurrentChannelsList) {
                if (channel.getLangStationId() == ch.getLangStationId()) {
                    this.mCurrentChannelsList.add(this.mCurrentChannelsList.indexOf(channel), ch);
                    this.mCurrentChannelsList.remove(channel);
                    TvProgramsPresenter.this.mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    private final Consumer<List<String>> mOnFavListener = result -> {
        if (this.mFavouriteList != null) {
            this.mFavouriteList.clear();
            this.mFavouriteList.addAll(result);
        }
    };

    private final TvAdapter mAdapter;
    private final TvProgramView mView;

    private BannerHeaderHolder bannerHeaderHolder;

    private final Tab mTab;
    private final int mFilterGenre;

    private List<Channel> mAllChannelsList;
    private List<Channel> mCurrentChannelsList;
    private List<String> mFavouriteList;


    /**
     * onEnd ends lifecycle-bound downloads and is also given to the banner header.
     */
    public TvProgramsPresenter(DPi dataProvider, TvProgramView view, Tab tab, int filterGenre, Maybe<Boolean> onEnd) {
        super(dataProvider, onEnd);

        mView = view;
        mFilterGenre = filterGenre;

        mAllChannelsList = new ArrayList<>();
        mCurrentChannelsList = new ArrayList<>();
        mFavouriteList = new LinkedList<>();

        mAdapter = new TvAdapterBuilder().setChannelModel(mCurrentChannelsList)
                .setChannelClickListener((context, ch) -> context.startActivity(PlayerIntents.getChannel(context, ch)))
                .setProgramFinishListener(this::getNewProgramForChannel).getTvAdapter();

        bannerHeaderHolder = new BannerHeaderHolder(view.getContext(), dp, new AdType("tv"), null, onEnd);
        mAdapter.setPostersMatchWidth(true).setHeaderViewHolder(bannerHeaderHolder);

        mView.setTextOnEmptyList(view.getContext().getString(R.string.empty_view_all_list, view.getContext().getString(R.string.channels)));
        mView.getRecycler().setAdapter(mAdapter);
        // mTab must be set before initDownloads, which reads it.
        mTab = tab;

        initDownloads();

    }

    /**
     * zip pairs the channel list with the favorites stream and calls filterModel for each pair,
     * after the doOnNext listeners have filled the lists. For tabs other than FAV the favorites
     * side is a single empty list, so only the first channel emission is filtered. An error from
     * either source only hides the progress indicator.
     */
    void initDownloads() {
        Observable<List<String>> favs = Observable.just(Collections.emptyList());
        if (mTab.equals(Tab.FAV))
            favs = dp.epg().getFavChannels().compose(this::bindToLifecycle).doOnNext(mOnFavListener);

        Observable.zip(dp.epg().getChannelsList().compose(this::bindToLifecycle).doOnNext(mChannelsDownloadedListener), favs, (c, f) -> true).subscribe(t -> filterModel(), e -> mView.setInProgress(false));
    }

    /**
     * Called by the adapter with the locId of a program that finished. Finds the channel whose
     * first program has that locId and fetches its programs starting now, handing the result to
     * mSingleChannelListener. Channels without programs are skipped, and only the first match is
     * fetched.
     */
    private void getNewProgramForChannel(String locId) {
        for (Channel ch : mCurrentChannelsList) {
            if (ch.getPrograms().size() > 0) {
                Program pr = (Program) ch.getPrograms().get(0);
                if (pr.getLocId().equals(locId)) {
                    long startTime = System.currentTimeMillis();
                    LinkedList<Channel> channels = new LinkedList<Channel>();
                    channels.add(ch);

                    dp.epg().getProgramsForChannels(channels, startTime, -1L, 2).compose(this::bindToLifecycle)
                            .subscribe(mSingleChannelListener);
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the shown list from the full list sorted by channel number. A channel passes the
     * genre test when the genre is negative or its genres bit field has that bit set: genre 3
     * gives mask 8, so genres 10 (binary 1010) passes and genres 5 (0101) does not. FAV then keeps
     * only titles in the favorites list, AVA only channels the user can play, and PVR drops a
     * channel only when it is not recordable and LPVR is off.
     */
    private void filterModel() {
        final int genre = mFilterGenre;
        Collections.sort(mAllChannelsList, UChannel.getNumberComparator());
        mCurrentChannelsList.clear();
        for (Channel ch : mAllChannelsList) {
            if (genre < 0 || (ch.getGenres() & (1 << genre)) != 0) {
                if (mTab.equals(Tab.FAV) && !mFavouriteList.contains(ch.getTitle()))
                    continue;
                if (mTab.equals(Tab.AVA) && !UChannel.canUserPlayIt(ch))
                    continue;
                if (mTab.equals(Tab.PVR) && !UChannel.isRecordable(ch) && !dp.serverParams().isLpvrEnabled())
                    continue;

                mCurrentChannelsList.add(ch);
            }
        }
        // The banner gets a random channel name from the filtered list.
        bannerHeaderHolder.setOptionalData(UChannel.getRandomChannelName(mCurrentChannelsList));
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mView.setInProgress(false);
        mAdapter.notifyDataSetChanged();
        if (!mWasAnimationShown) {
            mView.getRecycler().scheduleLayoutAnimation();
            mWasAnimationShown = true;
        }
    }

    /**
     * Returns a bit mask of the optional tabs that would show at least one channel for the genre:
     * 1 favorites, 2 available to play, 4 recording, which also needs a logged-in user. The loop
     * stops once all three bits are set (7). Example: one matching channel is a favorite and
     * another is playable while the user is logged out, giving 1 | 2 = 3.
     */
    static Observable<Integer> checkWhichTabsShouldBeShown(DPi dp, int genre) {

        return Observable.zip(dp.epg().getChannelsList(), dp.epg().getFavChannels(), (channels, favourites) -> {
            int res = 0;
            for (Channel ch : channels) {
                if (res == 7)
                    break;
                if (genre < 0 || (ch.getGenres() & (1 << genre)) != 0) {
                    if ((res & 1) == 0 && favourites.contains(ch.getTitle()))
                        res |= 1;
                    if ((res & 2) == 0 && UChannel.canUserPlayIt(ch))
                        res |= 2;
                    if ((res & 4) == 0 && (UChannel.isRecordable(ch) || dp.serverParams().isLpvrEnabled())
                            && dp.permissionManager().isLoggedIn())
                        res |= 4;
                }
            }
            return res;
        });
    }

    /**
     * Builds tabs in this order: genres (only when genrePos is negative), available (bit 2 of
     * res), all programs (always), favorites (bit 1) and recording (bit 4). Each channel tab's
     * Bundle carries its Tab and genrePos, which TvProgramView reads back. With res 3 and genrePos
     * -1 the result is genres, available, all, favorites.
     */
    static List<TabsView.SlideTab> getTabs(Context ctx, DPi dp, int genrePos,
                                  Class<? extends BaseTabView> viewClass, int classType,
                                  Class<? extends BaseTabView> genreClass, Integer res) {
        TvProgramsPresenter.Tab tab;
        List<TabsView.SlideTab> list = new ArrayList<>();
        if (genrePos < 0) {
            Bundle b = new Bundle();
            b.putSerializable(CLASS_TYPE, classType);
            list.add(new TabsView.SlideTab(ctx.getString(R.string.tab_title_genres), genreClass, b));
        }
        if ((res & 2) != 0) {
            Bundle b = new Bundle();
            b.putInt(TvProgramsPresenter.EXTRA_GENRE_POS, genrePos);
            tab = TvProgramsPresenter.Tab.AVA;
            b.putSerializable(TvProgramsPresenter.EXTRA_TYPE, tab);
            // The available tab is titled free when the user has only free offers.
            list.add(new TabsView.SlideTab(UChannel.userHasOnlyFreeOffers(dp) ? ctx.getString(R.string.tab_title_free)
                    : ctx.getString(R.string.tab_title_available), viewClass, b));
        }
        Bundle b = new Bundle();
        tab = TvProgramsPresenter.Tab.ALL;
        b.putSerializable(TvProgramsPresenter.EXTRA_TYPE, tab);
        b.putInt(TvProgramsPresenter.EXTRA_GENRE_POS, genrePos);
        list.add(new TabsView.SlideTab(ctx.getString(R.string.tab_title_all_programs), viewClass, b));
        if ((res & 1) != 0) {
            Bundle b1 = new Bundle();
            b1.putInt(TvProgramsPresenter.EXTRA_GENRE_POS, genrePos);
            tab = TvProgramsPresenter.Tab.FAV;
            b1.putSerializable(TvProgramsPresenter.EXTRA_TYPE, tab);
            list.add(new TabsView.SlideTab(ctx.getString(R.string.tab_title_favourite), viewClass, b1));
        }
        if ((res & 4) != 0) {
            Bundle b1 = new Bundle();
            b1.putInt(TvProgramsPresenter.EXTRA_GENRE_POS, genrePos);
            tab = TvProgramsPresenter.Tab.PVR;
            b1.putSerializable(TvProgramsPresenter.EXTRA_TYPE, tab);
            list.add(new TabsView.SlideTab(ctx.getString(R.string.tab_title_avaible_for_recording), viewClass, b1));
        }
        return list;
    }

    /**
     * Called from TvProgramView.onDetachedFromWindow.
     */
    void onDetach() {
        mAdapter.onDetach();
    }

}
