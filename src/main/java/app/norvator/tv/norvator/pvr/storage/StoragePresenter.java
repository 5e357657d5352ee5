/*
 * Shared base for both storage presenters. init creates LpvrStoragePresenter when
 * UPvr.isLpvrAvailable is true and NpvrStoragePresenter otherwise, and the constructor picks the
 * gauge unit by the same test. Subclasses pass their gauge values through setProgress and refresh
 * stop markers in updateStopMarkers. filterList routes search text to the current adapter's
 * filter.
 */
package app.norvator.tv.norvator.pvr.storage;

import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.myaccount.view_all.AbstractViewAllPresenter;
import app.norvator.tv.norvator.myaccount.view_all.SelectableContract;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;

import io.reactivex.Maybe;

abstract class StoragePresenter<T> extends AbstractViewAllPresenter<T> {

    /**
     * Receives error messages. LpvrStoragePresenter passes it to ULPVR.isLpvrResponseSuccess.
     */
    Client<String> onError;

    protected StorageActivity activity;

    static StoragePresenter init(DPi dp, StorageActivity activity, SelectableContract.View view, Maybe<Boolean> onDetachSub, Client<String> onError) {
        boolean isLpvrServer = UPvr.isLpvrAvailable(dp);

        return isLpvrServer ? new LpvrStoragePresenter(dp, activity, view, onDetachSub, onError) : new NpvrStoragePresenter(dp, activity, view, onDetachSub, onError);
    }

    StoragePresenter(DPi dp, StorageActivity activity, SelectableContract.View view, Maybe<Boolean> onDetachSub, Client<String> onError) {
        super(dp, view, MyAccountPresenter.SectionTypes.NpvrStorage, onDetachSub);

        // Uses the same test as init, so the unit matches the chosen subclass: 2 for LPVR and 1
        // otherwise.
        activity.setStorageUnit(UPvr.isLpvrAvailable(dp) ? 2 : 1);

        this.onError = onError;
        this.activity = activity;
    }

    protected void setProgress(int maxProgress, int usedSpace) {
        // The maximum is set before the used value, so the gauge shows the new value against the
        // new range.
        activity.setMaxProgress(maxProgress);
        activity.updateProgress(usedSpace);
    }

    abstract void updateStopMarkers();

    void filterList(String text) {
        VideoContentAdapter adapter = getAdapter();

        // No adapter exists until a download has built one, so earlier queries are dropped without
        // an analytics event.
        if (adapter != null) {
            // Logs the query and then starts filtering, which android.widget.Filter completes
            // asynchronously.
            dp.analytics().eventSearchQuery(text, "pvr_search");
            ((TvAdapter) adapter).getFilter().filter(text);
        }
    }
}
