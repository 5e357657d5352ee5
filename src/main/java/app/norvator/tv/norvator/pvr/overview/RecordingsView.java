/*
 * One tab page of recordings: a recycler grid with a progress state, driven by its own presenter
 * that gets the page's argument bundle. The presenter sets the adapter and empty text through
 * setupRecyclerView, and gets new bundles through onBundleUpdate. A Maybe handed to the presenter
 * emits once when the view leaves the window. While attached, the view listens for stop-marker
 * broadcasts and forwards them to the presenter.
 */
package app.norvator.tv.norvator.pvr.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.databinding.ProgressRecyclerLayoutBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.tabsview.BaseTabView;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class RecordingsView extends BaseTabView implements RecordingsListContract.View {

    RecordingsListContract.Presenter presenter;
    /**
     * Set only when something subscribes to the Maybe passed to the presenter; until then it stays
     * null.
     */
    private MaybeEmitter<Boolean> onDetachSub;

    public RecordingsView(Context context, Bundle arguments) {
        super(context, arguments);
        DPi dataProvider = ExApplication.getDataProvider();
        ProgressRecyclerLayoutBinding layoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.progress_recycler_layout, this, true);
        assignViews(layoutBinding.getRoot(), R.id.recycler_view);
        initRecycler();
        // The create lambda runs on each subscription, so onDetachSub holds the emitter of the
        // most recent subscriber only.
        presenter = RecordingsPresenter.init(dataProvider, getContext(), this, Maybe.<Boolean>create(s -> onDetachSub = s));
        // Runs after the recycler is configured, so an adapter set through setupRecyclerView lands
        // on a grid that is ready.
        presenter.init(arguments);
    }


    private void initRecycler() {
        // The manager object is not kept; it only configures the grid from the poster aspect ratio
        // and height and sets the item padding.
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);
    }

    @Override
    public void setupRecyclerView(int emptyListTextRes, TvAdapter tvAdapter) {
        getRecycler().setAdapter(tvAdapter);
        getRecycler().scheduleLayoutAnimation();
        setTextOnEmptyList(getContext().getString(emptyListTextRes));
    }

    @Override
    public void showProgress(boolean isShow) {
        setInProgress(isShow);
    }

    @Override
    public void showError() {
        showProgress(false);
        // Fails with a ClassCastException if the hosting context is not a
        // LifecycleObservableActivity; confirming the dialog finishes that activity.
        LifecycleObservableActivity activity = (LifecycleObservableActivity) getContext();
        DialogsFactory.showOkDialog(activity, false,
                R.string.recording_error_reason_unknown,
                activity.getString(R.string.unknown_error_message),
                activity::finish
        );
    }

    @Override
    public void onBundleUpdate(Bundle bundle) {
        // The presenter gets the new bundle before the base class handles it.
        presenter.updateData(bundle);
        super.onBundleUpdate(bundle);
    }

    private BroadcastReceiver stopMarkersChanged = new SimpleReceiver(() -> presenter.updateStopMarkers());

    @Override
    public void onAttachedToWindow() {
        // Registering here and unregistering on detach keeps the pairs balanced when the pager
        // detaches and reattaches this page.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stopMarkersChanged, UPvr.getPastProgramStopMarkersFilter());
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // onSuccess completes the Maybe, so only the first detach reaches the subscriber; later
        // calls on the same emitter are ignored.
        if (onDetachSub != null) onDetachSub.onSuccess(true);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stopMarkersChanged);
        super.onDetachedFromWindow();
    }
}
