/*
 * Hosts a progress-and-recycler layout for one home element, converted into a DiscoveryElement
 * that chooses the grid item width, and creates the presenter that fills it. The Maybe handed to
 * the presenter stores its emitter in onDetachSub once something subscribes. Detaching from the
 * window completes it with true, which gives the presenter its detach signal. While the view is
 * attached, local broadcasts trigger reloads: every element listens for "offerChanged",
 * "ChanFaves" elements also listen for favorite changes, and "NPVR" elements listen for recording
 * updates.
 */
package app.norvator.tv.norvator.homepage.discovery.view_all;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.common.FavoriteManager;
import app.norvator.tv.norvator.ds.models.HomeElement;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement;
import app.norvator.tv.norvator.homepage.models.UHomeElement;
import app.norvator.tv.norvator.pvr.UPvr;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class DiscoveryViewAllView extends BaseContentView {
    private DiscoveryViewAllPresenter mPresenter;
    private DiscoveryElement mElement;
    private MaybeEmitter<Boolean> onDetachSub;

    public DiscoveryViewAllView(Activity context, HomeElement element) {
        super(context);

        DPi dataProvider = ExApplication.getDataProvider();

        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, so the returned view is the
        // layout root that assignViews searches for the recycler.
        View view = inflate.inflate(R.layout.progress_recycler_layout, this, false);
        addView(view);

        mElement = UHomeElement.INSTANCE.createDiscoveryElement(element);
        assignViews(view, R.id.recycler_view);
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(mElement.getRecommendedItemWidth(context))
                .setItemPadding(R.dimen.spaceQuarter);

        // The emitter is stored only when the Maybe is subscribed, so onDetachSub can still be
        // null at detach time, which the null check there handles.
        mPresenter = new DiscoveryViewAllPresenter(dataProvider, this, mElement, Maybe.create(sub -> onDetachSub = sub));
    }

    public DiscoveryViewAllPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Shared by the offer and favorites filters. Each broadcast calls downloadContent, which
     * restarts the whole load.
     */
    private final BroadcastReceiver mChangedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            mPresenter.downloadContent();
        }
    };
    private BroadcastReceiver recordingsUpdateReceiver;

    @Override protected void onAttachedToWindow() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mChangedReceiver, new IntentFilter("offerChanged"));
        if (mElement.getType().equals("ChanFaves")) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mChangedReceiver, new IntentFilter(FavoriteManager.FAVORITES_CHANGED));
        }
        if (mElement.getType().equals("NPVR")) {
            // Created on each attach and only for NPVR elements, so recordingsUpdateReceiver stays
            // null for other types and is unregistered only under the same type check.
            recordingsUpdateReceiver = new SimpleReceiver(mPresenter::downloadContent);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(recordingsUpdateReceiver, UPvr.getPvrFilter());
        }

        super.onAttachedToWindow();
    }

    @Override protected void onDetachedFromWindow() {
        if (onDetachSub != null) {
            onDetachSub.onSuccess(true);
        }

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mChangedReceiver);
        if (mElement.getType().equals("ChanFaves")) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mChangedReceiver);
        }
        if (mElement.getType().equals("NPVR")) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(recordingsUpdateReceiver);
        }

        super.onDetachedFromWindow();
    }
}
