/*
 * Sets up the VOD recommendation grid from the bundle and creates its presenter. The isVod extra,
 * true by default, chooses vertical movie posters or TV poster dimensions. It also tells the
 * presenter which adapter to build. A Maybe whose emitter is stored on subscription is resolved on
 * detach, ending the presenter's requests.
 */
package app.norvator.tv.norvator.recommendations;

import android.content.Context;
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

public class VODRecommendationsView extends BaseContentView {
    private MaybeEmitter<Boolean> onDetach;

    public VODRecommendationsView(Context context, Bundle bundle) {
        super(context);
        DPi dp = ExApplication.getDataProvider();
        View view = LayoutInflater.from(context).inflate(R.layout.progress_recycler_layout, this, false);
        assignViews(view, R.id.recycler_view);

        // A missing isVod key counts as VOD, so vertical posters and the VOD adapter are used.
        boolean isVod = bundle.getBoolean(VODRecommendationsPresenter.EXTRA_IS_VOD, true);
        RecyclerViewManager rm = new RecyclerViewManager<>(getRecycler()).setItemPadding(R.dimen.spaceQuarter);
        rm.setGridLayoutManager(getAspectRatio(isVod), getPosterHeight(isVod));

        addView(view);
        // The presenter sets itself as the recycler's adapter owner and starts loading in its
        // constructor, so no field is kept here.
        new VODRecommendationsPresenter(dp, this, bundle.getString(VODRecommendationsPresenter.EXTRA_VOD_ID), bundle.getString(VODRecommendationsPresenter.EXTRA_OWNER_ID), isVod, Maybe.create(sub -> onDetach = sub));
    }

    private int getPosterHeight(boolean isVod) {
        return isVod ? R.dimen.verticalPosterHeight : R.dimen.tvPosterHeight;
    }

    public int getAspectRatio(boolean isVod) {
        return isVod ? R.dimen.verticalAspectRatio : R.dimen.tvPosterAspectRatio;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The end signal is sent before the superclass detach runs, and only if the Maybe was
        // subscribed.
        if (onDetach != null) {
            onDetach.onSuccess(true);
        }
        super.onDetachedFromWindow();
    }
}
