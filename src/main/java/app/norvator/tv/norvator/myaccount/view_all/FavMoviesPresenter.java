/*
 * Shows favourite movies for the section's owner, merged with rental data. downloadData loads
 * owners, then rentals into mRented, and only when that chain completes does it request favourites
 * with the movies callback. The callback merges the favourites with the rentals, filters them by
 * the section type's owner, and refills mFavMovies. It builds the VodAdapter on the first delivery
 * or notifies it on later ones.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

class FavMoviesPresenter extends AbstractViewAllPresenter<Vod> {

    private List<Vod> mFavMovies;
    private Client<List<Vod>> onFavMoviesCallback;

    FavMoviesPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    protected List<Vod> getDataList() {
        return mFavMovies;
    }

    @Override
    protected void deleteAllSelectedItems() {
        FavoriteManager.updateManyFavVod(dp, false, selectablePresenter.getSelectedObjects())
                .compose(this::bindToLifecycle)
                .subscribe(results -> {
                    List<List<Vod>> res = MyAccountPresenter.onFavMoviesDownloaded(results);
                    // Index 1 of the split is the movie list; index 0 is the catch-up list used by
                    // FavCatchupPresenter.
                    onFavMoviesCallback.give(res.get(1));
                });
    }

    @Override
    protected void initObjects() {
        mFavMovies = new ArrayList<>();
        onFavMoviesCallback = result -> {
            // Relies on mRented being loaded first, which downloadData arranges by requesting
            // favourites only on completion.
            MyAccountPresenter.mergeWithOtherMovies(mRented, result);
            List<Vod> list = MyAccountPresenter.filterMovies(mOwners, result, getType().owner);
            mFavMovies.clear();
            mFavMovies.addAll(list);
            if (getAdapter() != null) {
                notifyDataSetChanged();
                // Progress is cleared here because setAdapter, which also clears it, only runs on
                // the first delivery.
                view.setInProgress(false);
            } else {
                setAdapter(new VodAdapter(mFavMovies, movieClick, selectablePresenter.getSelectableClickHandler(), selectablePresenter.getSelectedPositions()));
            }
        };
    }

    @Override
    public void downloadData() {
        super.downloadData();
        dp.vod().getOwners()
                .compose(this::bindToLifecycle)
                .flatMap(owners -> {
                    mOwners.clear();
                    mOwners.addAll(owners);
                    return MyAccountPresenter.getRentals(dp, mOwners)
                            .doOnNext(vods -> {
                                mRented.clear();
                                mRented.addAll(vods);
                            });
                })
                .doOnComplete(() -> MyAccountPresenter.getFavourites(dp, mOwners, null, onFavMoviesCallback))
                .subscribe(vods -> { }, error -> view.setInProgress(false));
    }
}
