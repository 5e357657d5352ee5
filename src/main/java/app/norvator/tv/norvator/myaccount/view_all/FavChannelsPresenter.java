/*
 * Shows favourite channels with live program updates. Unlike the other lists, the adapter is built
 * in initObjects over the still-empty mFavChannels, so downloadData and deletion only refill that
 * list in place and notify. A program-finish listener merges refreshed programs into the
 * favourites and redraws. Edit-mode clicks toggle selection, and normal clicks start playback of
 * the channel.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.listeners.ChannelClickListener;
import app.norvator.tv.norvator.ds.models.listeners.ProgramFinishListener;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class FavChannelsPresenter extends AbstractViewAllPresenter<Channel> {

    private List<Channel> mFavChannels;

    FavChannelsPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    public void downloadData() {
        super.downloadData();
        MyAccountPresenter.getFavChannels(dp, mAllChannels)
                .compose(this::bindToLifecycle)
                .subscribe(result -> {
                    mFavChannels.clear();
                    mFavChannels.addAll(result);
                    // The adapter already exists, so a notify is enough. Progress is cleared
                    // explicitly because setAdapter is not called again here.
                    notifyDataSetChanged();
                    view.setInProgress(false);

                });
    }

    @Override
    protected List<Channel> getDataList() {
        return mFavChannels;
    }

    @Override
    protected void deleteAllSelectedItems() {
        FavoriteManager.updateManyFavChannels(dp, false, selectablePresenter.getSelectedObjects())
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    // Local actions
                    mFavChannels.clear();
                    // The list is rebuilt from mAllChannels and the update results rather than by
                    // removing items one by one.
                    mFavChannels.addAll(MyAccountPresenter.onFavChannelsDownloaded(mAllChannels, results));
                    // Update adapter
                    notifyDataSetChanged();
                });
    }

    @Override
    protected void initObjects() {
        mFavChannels = new ArrayList<>();
        ChannelClickListener channelClick = (ctx, ch) -> {
            // Action is different when edit mode active
            if (selectablePresenter.isEditMode) {
                // indexOf uses Channel equals to find the clicked row among the favourites.
                int index = mFavChannels.indexOf(ch);
                selectablePresenter.onSelectableItemClick(index);
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                ctx.startActivity(PlayerIntents.getChannel(ctx, ch));
            }
        };

        // Called with a locId when a program ends. Refreshed programs for the favourite channels
        // are merged into the list, and the whole adapter is redrawn.
        ProgramFinishListener programFinishListener = locId -> MyAccountPresenter.callUpdateProgramsForChannels(locId, mFavChannels, result -> {
            MyAccountPresenter.updateChannelListOnProgramFinish(mFavChannels, result);
            getAdapter().notifyDataSetChanged();
        }, dp);

        // Built before downloadData runs. setAdapter clears progress here, then the constructor's
        // downloadData turns it back on until the channels arrive.
        setAdapter(new TvAdapterBuilder()
                .setChannelModel(mFavChannels)
                .setChannelClickListener(channelClick)
                .setProgramFinishListener(programFinishListener)
                .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                .setSelectedPositions(selectablePresenter.getSelectedPositions())
                .setCacheSnap(true)
                .getTvAdapter());
    }
}
