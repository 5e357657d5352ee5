/*
 * Hosts the program recommendation grid. It inflates the layout, sets up a grid and builds the
 * presenter from the bundle's locid and isReplay extras, with isReplay defaulting to false. The
 * Maybe passed as onEnd stores its emitter when it is subscribed to. Detaching from the window
 * resolves it with true, which ends the presenter's lifecycle-bound requests.
 */
package app.norvator.tv.norvator.recommendations;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class ProgramsRecommendationsView extends BaseContentView {
    private MaybeEmitter<Boolean> onDetachSub;
    /**
     * On any broadcast this reloads channels, stop markers and recommendations through the
     * presenter.
     */
    private final BroadcastReceiver mOfferChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.initDownloads();
        }
    };
    private ProgramsRecommendationsPresenter presenter;


    public ProgramsRecommendationsView(Context context, Bundle bundle) {
        super(context);
        DPi dp = ExApplication.getDataProvider();

        View view = LayoutInflater.from(context).inflate(R.layout.tv_programs_layout, this, false);
        this.addView(view);

        assignViews(view, R.id.recycler_view);
        RecyclerViewManager recyclerViewManager = new RecyclerViewManager<>(getRecycler());
        recyclerViewManager.setGridLayoutManager(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight).setItemPadding(R.dimen.spaceQuarter);

        // If the bundle has no locid, getString yields null and that value reaches the presenter
        // unchanged.
        presenter = new ProgramsRecommendationsPresenter(dp, this, bundle.getString(ProgramsRecommendationsPresenter.EXTRA_LOCID),  bundle.getBoolean(ProgramsRecommendationsPresenter.EXTRA_IS_REPLAY, false), Maybe.create(sub -> onDetachSub = sub));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The emitter stays null until the Maybe is subscribed to, so detaching before that
        // signals nothing.
        if (onDetachSub != null) {
            onDetachSub.onSuccess(true);
        }
    }
}
