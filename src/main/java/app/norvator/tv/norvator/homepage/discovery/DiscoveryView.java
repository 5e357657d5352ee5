/*
 * Builds the discovery tab screen: a vertical list whose empty state names the tab. initAdapter
 * must be called after construction to fill the list. It wraps the given elements in a
 * DiscoveryAdapter headed by a banner for the "discovery_top" ad type. The banner gets a Maybe
 * that succeeds when this view leaves the window: its emitter is captured on subscription and
 * fired from onDetachedFromWindow.
 */
package app.norvator.tv.norvator.homepage.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.models.AdType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.discovery.elements.DiscoveryElement;
import app.norvator.tv.norvator.openx.BannerHeaderHolder;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.List;

public class DiscoveryView extends BaseContentView {

    /**
     * Stays null until the banner subscribes to its Maybe; each new subscription overwrites it
     * with that subscription's emitter.
     */
    private MaybeEmitter<? super Boolean> onDetachSub;
    private final DPi dp;
    private DiscoveryAdapter adapter;

    public DiscoveryView(Context context, DPi dp) {
        super(context);

        this.dp = dp;

        View view = LayoutInflater.from(context).inflate(R.layout.progress_recycler_layout, this, false);
        addView(view);
        assignViews(view, R.id.recycler_view);

        // 1 = vertical orientation
        new RecyclerViewManager<>(getRecycler()).setLinearLayoutManager(1);

        setTextOnEmptyList(context.getString(
                R.string.empty_view_all_list, context.getString(R.string.tab_discovery_name)
        ));
    }

    public void initAdapter(List<DiscoveryElement> mElements) {
        EmptyableRecyclerView recyclerView = getRecycler();

        adapter = new DiscoveryAdapter(mElements);
        // Each call builds a new adapter and a new Maybe, so the detach signal goes to whichever
        // banner subscribed last.
        adapter.setHeaderViewHolder(new BannerHeaderHolder(getContext(), dp, new AdType("discovery_top"), null, Maybe.<Boolean>create(e -> {
            onDetachSub = e;
        })));

        recyclerView.setAdapter(adapter);
    }

    public DiscoveryAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach before initAdapter ran or before the banner subscribed;
        // in that case nothing is signalled.
        if (onDetachSub != null) {
            onDetachSub.onSuccess(true);
        }
    }
}
