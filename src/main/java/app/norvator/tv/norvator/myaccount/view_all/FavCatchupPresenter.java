/*
 * Shows the user's favourite catch-up items. downloadData fetches owners, then calls
 * MyAccountPresenter.getFavourites with the catch-up callback set and the movies callback null.
 * That callback refills mFavCatchups and builds the adapter on the first delivery, or just
 * notifies it afterwards. Deletion unfavourites the selection and feeds the catch-up part of the
 * returned favourites back through the same callback.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class FavCatchupPresenter extends AbstractViewAllPresenter<Vod> {

    private List<Vod> mFavCatchups;
    private Client<List<Vod>> onFavCatchupsCallback;

    FavCatchupPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    protected List<Vod> getDataList() {
        return mFavCatchups;
    }

    @Override
    protected void deleteAllSelectedItems() {
        FavoriteManager.updateManyFavVod(dp, false, selectablePresenter.getSelectedObjects())
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    // onFavMoviesDownloaded splits the result into lists. Index 0 is the catch-up
                    // list used here, while FavMoviesPresenter takes index 1 from the same split.
                    List<List<Vod>> res = MyAccountPresenter.onFavMoviesDownloaded(results);
                    onFavCatchupsCallback.give(res.get(0));
                });
    }

    @Override
    protected void initObjects() {
        mFavCatchups = new ArrayList<>();
        onFavCatchupsCallback = results -> {
            mFavCatchups.clear();
            mFavCatchups.addAll(results);
            // The adapter exists after the first delivery, so later deliveries only refresh it.
            // The first delivery builds it, and setAdapter also clears progress.
            if (getAdapter() != null) {
                notifyDataSetChanged();
            } else {
                setAdapter(new TvAdapterBuilder()
                        .setCatchupModel(mFavCatchups)
                        .setCatchupClick(movieClick)
                        .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                        .setSelectedPositions(selectablePresenter.getSelectedPositions())
                        .getTvAdapter());
            }
        };
    }

    @Override
    public void downloadData() {
        super.downloadData();
        dp.vod().getOwners()
                .compose(this::bindToLifecycle)
                .subscribe(owners -> {
                    mOwners.clear();
                    mOwners.addAll(owners);
                    // The movies callback slot is null, and the catch-up callback receives the
                    // result.
                    MyAccountPresenter.getFavourites(dp, mOwners, onFavCatchupsCallback, null);
                });
    }
}
