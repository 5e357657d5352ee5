/*
 * Lists the user's rented VOD titles. downloadData loads the owners, replaces mOwners with them,
 * and requests rentals for those owners; the results replace mRented, and a new VodAdapter with
 * movieClick is set. Both initObjects and deleteAllSelectedItems are empty here.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Maybe;

import java.util.List;

class RentalsPresenter extends AbstractViewAllPresenter<Vod> {
    RentalsPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    protected List<Vod> getDataList() {
        return mRented;
    }

    @Override
    protected void deleteAllSelectedItems() {
    }

    @Override
    protected void initObjects() {
    }

    @Override
    public void downloadData() {
        super.downloadData();
        // flatMap chains the rentals request after the owners arrive; bindToLifecycle is applied
        // to the combined chain, so it covers both requests.
        dp.vod().getOwners().flatMap(owners -> {
            mOwners.clear();
            mOwners.addAll(owners);
            return MyAccountPresenter.getRentals(dp, mOwners);
        }).compose(this::bindToLifecycle).subscribe(results -> {
            mRented.clear();
            mRented.addAll(results);
            setAdapter(new VodAdapter(mRented, movieClick));
        });
    }
}
