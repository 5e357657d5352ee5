/*
 * Content view that inflates progress_recycler_layout, sets up a grid and starts a
 * FieldSearchPresenter for its query. Only the constructor taking a VodQuery does this wiring; the
 * other constructors leave mPerson null and start nothing. Detaching from the window signals the
 * presenter's onEnd Maybe and clears the disposables, which disposes the download subscription.
 */
package app.norvator.tv.norvator.field_search;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.BaseContentView;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.common.ui.UIHelper;
import app.norvator.tv.norvator.databinding.ProgressRecyclerLayoutBinding;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Grid of videos matching a field query.
 */

public class FieldSearchView extends BaseContentView {

    private final CompositeDisposable compositeSubscription = new CompositeDisposable();
    private VodQuery mPerson;
    /**
     * Emitter captured when the onEnd Maybe is subscribed; it stays null until then, which is why
     * detach checks it.
     */
    private MaybeEmitter<Boolean> onDetachSub;

    public FieldSearchView(Context context) {
        super(context);
    }

    public FieldSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FieldSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public FieldSearchView(Context context, VodQuery person) {
        super(context);
        DPi dp = ExApplication.getDataProvider();
        mPerson = person;

        ProgressRecyclerLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.progress_recycler_layout, this, true);

        assignViews(binding.getRoot(), R.id.recycler_view);

        initLayout();
        // Maybe.create runs its lambda only on subscription, so onDetachSub is set once the
        // presenter's lifecycle binding subscribes.
        compositeSubscription.add(new FieldSearchPresenter(dp, this, mPerson.isLandPosters(), Maybe.create(sub -> onDetachSub = sub)).downloadQuery(getQuery()));

    }

    private void initLayout() {
        // Column width comes from TV poster dimensions for landscape queries and movie poster
        // dimensions otherwise, matching the poster sizing the presenter applies to the adapter.
        new RecyclerViewManager<>(getRecycler())
                .setGridLayoutManager(mPerson.isLandPosters() ? UIHelper.getRecommendedWidth(getContext(), R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight) : UIHelper.getRecommendedWidth(getContext(), R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight))
                .setItemPadding(R.dimen.spaceQuarter);
    }


    public VodQuery getQuery() {
        return mPerson;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onDetachSub != null) {
            onDetachSub.onSuccess(true);
        }

        // clear disposes the added subscriptions but leaves the container usable for later
        // additions.
        compositeSubscription.clear();
    }

}
