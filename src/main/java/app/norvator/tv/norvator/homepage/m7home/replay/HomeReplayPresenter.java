/*
 * Loads the most-watched replay programs for the home screen and drives HomeReplayView. The
 * constructor sets up the adapter, text, layout and progress first, then starts the download. The
 * download fetches channels, keeps the replayable ones, and requests programs for their station
 * ids. The programs and channels lists are shared with the adapter by reference, so they are
 * cleared and refilled in place.
 */
package app.norvator.tv.norvator.homepage.m7home.replay;

import android.content.Intent;
import android.text.TextUtils;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.replay.tabs.ReplayTabsActivity;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

class HomeReplayPresenter extends LifecyclePresenter {
    /**
     * Passed as the count argument of the most-watched request.
     */
    private final static int MAX_REPLAY_PROGRAMS = 1;
    private HomeReplayView view;
    private HomeReplayAdapter adapter;
    private List<Program> programs = new ArrayList<>();
    private List<Channel> channels = new ArrayList<>();

    HomeReplayPresenter(DPi dp, HomeReplayView homeReplayView, Maybe<Boolean> onDetach) {
        super(dp, onDetach);

        view = homeReplayView;
        // Must run before downloadData so the adapter exists, and progress is on, before any
        // result can arrive.
        initAdapter();
        downloadData();
    }

    private void initAdapter() {
        // A program click starts replay playback for that program and channel; a channel click
        // opens the replay tabs activity for the channel.
        adapter = new HomeReplayAdapter(programs, channels,
                (context, channel, program) -> context.startActivity(PlayerIntents.getReplay(context, program, channel)),
                (ctx, ch) -> {
                    Intent i = new Intent(ctx, ReplayTabsActivity.class);
                    i.putExtra("channel", ch);
                    ctx.startActivity(i);
                });
        view.setTextOnEmptyList(view.getContext()
                .getString(R.string.empty_view_all_list, view.getContext().getString(R.string.programs)));
        view.getRecycler().setAdapter(adapter);
        new RecyclerViewManager<>(view.getRecycler())
                .setGridLayoutManager(R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight);
        view.setInProgress(true);
    }

    public void downloadData() {
         dp.epg().getChannelsList()
                .flatMap(Observable::fromIterable)
                .filter(channel -> UChannel.isReplayable(channel, dp))
                .toList()
                .subscribe(fetchedChannels -> {
                    // With no replayable channels, no program request is made and the progress
                    // is turned off.
                    if (!fetchedChannels.isEmpty()) {
                        // Refilled in place rather than replaced, because the adapter holds this
                        // very list.
                        channels.clear();
                        channels.addAll(fetchedChannels);

                        // Station ids are taken from each channel's language-station id and joined
                        // with commas, for example ids 12 and 34 become "12,34".
                        ArrayList<Integer> stationdIDs = new ArrayList<>();
                        for (Channel ch : fetchedChannels)
                            stationdIDs.add(UChannel.stationIdFromLangStationId(ch.getLangStationId()));

                        // Only this inner request is composed with bindToLifecycle, which ties its
                        // delivery to the presenter's lifecycle.
                        dp.epg().getCurrentMostWatchedTvPrograms(MAX_REPLAY_PROGRAMS, TextUtils.join(",", stationdIDs))
                                .compose(this::bindToLifecycle)
                                .subscribe(currentMostWatchedPrograms -> {
                                    programs.clear();
                                    programs.addAll(currentMostWatchedPrograms.getAllPrograms());
                                    // The notify comes after both lists are refilled, so bound
                                    // items can find their channels.
                                    adapter.notifyDataSetChanged();
                                    view.setInProgress(false);
                                }, throwable -> view.setInProgress(false));
                    } else {
                        view.setInProgress(false);
                    }
                }, throwable -> view.setInProgress(false));
    }
}
