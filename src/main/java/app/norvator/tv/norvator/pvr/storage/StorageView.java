/*
 * The grid view of the storage screen, which creates and owns the presenter. The constructor
 * inflates the layout, sets up the recycler grid, and then builds the presenter through
 * StoragePresenter.init. It passes a Maybe whose emitter it keeps and an error handler that shows
 * a toast. While attached, it listens for local broadcasts: content and offer changes trigger a
 * full downloadData, and stop-marker changes trigger updateStopMarkers. On detach, it signals the
 * kept emitter and unregisters both receivers.
 */
package app.norvator.tv.norvator.pvr.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.myaccount.view_all.AbstractSelectableView;
import app.norvator.tv.norvator.myaccount.view_all.SelectableContract;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class StorageView extends AbstractSelectableView {
    StoragePresenter storagePresenter;
    private MaybeEmitter<Boolean> onDetachSub;
    private Context ctx;

    /**
     * Used for two registrations: the PVR filter and the "offerChanged" action.
     */
    private final BroadcastReceiver contentChangedBroadcastReceiver = new SimpleReceiver(() -> storagePresenter.downloadData());

    /**
     * Refreshes only the stop markers and leaves the rest of the list untouched.
     */
    private BroadcastReceiver stopMarkersChanged = new SimpleReceiver(() -> storagePresenter.updateStopMarkers());

    public StorageView(StorageActivity context) {
        super(context);

        ctx = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_recycler_layout, this, false);

        addView(view);
        assignViews(view, R.id.recycler_view);
        initGrid();

        // Built last, after the recycler exists. It is set here, before onAttachedToWindow can
        // register the receivers that call it.
        storagePresenter = StoragePresenter.init(ExApplication.getDataProvider(),
                context,
                this,
                Maybe.create(sub -> onDetachSub = sub),
                this::onError);
    }

    private void onError(String msg) {
        // Messages from both presenter subclasses go to LpvrManager's toast handler.
        LpvrManager.handleShowToastError(getContext(), msg);
    }

    private void initGrid() {
        // The grid takes its cell aspect ratio, height and padding from dimension resources.
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);
    }

    @Override
    public void onAttachedToWindow() {

        LocalBroadcastManager.getInstance(ctx).registerReceiver(contentChangedBroadcastReceiver, UPvr.getPvrFilter());
        LocalBroadcastManager.getInstance(ctx).registerReceiver(stopMarkersChanged, UPvr.getPastProgramStopMarkersFilter());
        // The same receiver is registered with a second filter. The single unregisterReceiver call
        // in onDetachedFromWindow removes both registrations.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(contentChangedBroadcastReceiver, new IntentFilter("offerChanged"));

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // onDetachSub is assigned only once something subscribes to the Maybe that was given to
        // the presenter.
        onDetachSub.onSuccess(true);

        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(contentChangedBroadcastReceiver);
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(stopMarkersChanged);

        super.onDetachedFromWindow();
    }

    @Override
    protected SelectableContract.Presenter getSelectablePresenter() {
        // Delegates to the presenter created in the constructor.
        return storagePresenter.getSelectablePresenter();
    }

    public StoragePresenter getStoragePresenter() {
        return storagePresenter;
    }
}
