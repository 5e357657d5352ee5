/*
 * Genre tab view: it inflates the genres layout, sets up a vertical list, reads the class type
 * from the bundle and creates a TvGenresPresenter, which attaches the adapter and loads the
 * genres. The presenter receives a Maybe that this view completes on detach.
 */
package app.norvator.tv.norvator.tv;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.base_for_views.EmptyableRecyclerView;
import app.norvator.tv.norvator.base_for_views.ProgressWidget;
import app.norvator.tv.norvator.databinding.GenresLayoutBinding;
import app.norvator.tv.norvator.tabsview.BaseTabView;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TvGenresView extends BaseTabView {

    /**
     * Source-only int constants; TvGenresPresenter treats Catchup specially and sends every other
     * value down the channel-genre path.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassType {
        int Live = 1;
        int Catchup = 2;
        int Guide = 3;
        int Replay = 4;
    }

    private final GenresLayoutBinding binding;
    private MaybeEmitter<Boolean> onDetach;
    /**
     * Stays 0, which matches no ClassType value, when the bundle has no "class-type"; the
     * presenter then loads channel genres and clicks open nothing.
     */
    private int mClassType;

    public TvGenresView(Context context, Bundle ex) {
        super(context, ex);

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = GenresLayoutBinding.inflate(inflater, this, true);
        assignViews(binding.getRoot(), R.id.recycler_view);

        setTextOnEmptyList(context.getString(R.string.empty_view_all_list, context.getString(R.string.tab_title_genres)));

        binding.recyclerEmptyLayout.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        binding.recyclerEmptyLayout.recyclerView.setHasFixedSize(true);

        // Must be read before the presenter is built, because its constructor calls getClassType
        // while loading.
        if (ex.containsKey("class-type")) {
            mClassType = ex.getInt("class-type");
        }

        // The presenter is not kept in a field; the view only feeds it the detach signal below.
        new TvGenresPresenter(ExApplication.getDataProvider(), this,
                Maybe.create((MaybeOnSubscribe<Boolean>) maybeEmitter -> {
                    onDetach = maybeEmitter;
                }));
    }

    public int getClassType() {
        return mClassType;
    }

    public EmptyableRecyclerView getList() {
        return binding.recyclerEmptyLayout.recyclerView;
    }

    @Override
    public ProgressWidget getMultiStateView() {
        return binding.multiStateView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Null if the presenter's Maybe was never subscribed.
        if (onDetach != null)
            onDetach.onSuccess(true);
        super.onDetachedFromWindow();
    }
}
