/*
 * Loads genre names for a TvGenresView and opens a genre page when one is tapped. The constructor
 * binds a VodGenresAdapter over mContentList to the view's list and starts loading at once. For
 * the Catchup class type, genres are category names gathered from catchup owners; for any other
 * type they are the EPG channel genres. Both paths end in addGenresToListAndNotifyAdapter, which
 * replaces the list contents. Only Catchup leads to a page on click.
 */
package app.norvator.tv.norvator.tv;

import android.content.Intent;
import android.support.v4.util.Pair;

import app.norvator.tv.norvator.base_for_views.OnItemClickListener;
import app.norvator.tv.norvator.catchups.CatchupsGenreActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.category.Category;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.vod.VodGenresAdapter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TvGenresPresenter extends LifecyclePresenter implements OnItemClickListener<Pair<Object, VodGenresAdapter.ItemViewType>> {

    private final TvGenresView view;
    public static final String EXTRA_GENRE_NAME = "genre-name";
    public static final String EXTRA_TYPE = "type-name";
    private final VodGenresAdapter mAdapter;
    /**
     * Shared with the adapter and changed in place, never replaced, so the adapter sees new rows
     * after a notify.
     */
    private final List<Pair<Object, VodGenresAdapter.ItemViewType>> mContentList = new ArrayList<>();

    TvGenresPresenter(DPi dp, TvGenresView tvGenresView, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        this.view = tvGenresView;

        mAdapter = new VodGenresAdapter(view.getContext(), this, mContentList);
        view.getList().setAdapter(mAdapter);

        // Runs inside the constructor, so the view must already know its class type and have its
        // list set up.
        loadGenres();
    }

    private void loadGenres() {
        view.setInProgress(true);

        if (view.getClassType() == TvGenresView.ClassType.Catchup) {
            getCategoriesForCatchup();
        } else {
            dp.epg().getChannelsGenres()
                    .compose(this::bindToLifecycle)
                    .subscribe(this::addGenresToListAndNotifyAdapter);
        }
    }

    private void addGenresToListAndNotifyAdapter(List<String> genres) {
        view.setInProgress(false);

        if (mContentList != null) {
            mContentList.clear();

            // Each name becomes one GENRE row, in the order received; duplicate names are kept.
            for (String genreString : genres) {
                mContentList.add(new Pair<Object, VodGenresAdapter.ItemViewType>(genreString, VodGenresAdapter.ItemViewType.GENRE));
            }

            notifyAdapterAndShow();
        }
    }

    private void getCategoriesForCatchup() {
        // A null or empty owner list is filtered out, so addGenresToListAndNotifyAdapter is never
        // called and the progress state from loadGenres stays.
        dp.vod().getOwners()
                .filter(ownersList -> ownersList != null && !ownersList.isEmpty())
                .map(owners -> UOwner.getIds(UOwner.getOnlyCatchupOwners(owners)))
                .flatMap(ids -> dp.vod().getCategoriesCount(ids))
                .compose(this::bindToLifecycle)
                .subscribe(lists -> Observable.fromIterable(lists)
                        .flatMap(Observable::fromIterable)
                        .map(Category::getName)
                        .toList()
                        .subscribe(this::addGenresToListAndNotifyAdapter));
    }

    private void notifyAdapterAndShow() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void runCategoryActivity(String genreName, int genrePosition) {
        Intent intent = null;
        String genrePageStats = null;
        // Only Catchup has a target; other types leave intent null and return before analytics or
        // navigation.
        switch (view.getClassType()) {
            case TvGenresView.ClassType.Catchup:
                intent = new Intent(view.getContext(), CatchupsGenreActivity.class);
                genrePageStats = "catchup_genre_page";
                break;
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("genre-pos", genrePosition);
        intent.putExtra(EXTRA_TYPE, view.getClassType());
        intent.putExtra(EXTRA_GENRE_NAME, genreName);
        dp.analytics().eventSelectGenre(genreName, genrePageStats);
        view.getContext().startActivity(intent);
    }

    @Override
    public void onItemClicked(Pair<Object, VodGenresAdapter.ItemViewType> item) {
        // indexOf uses Pair equality, so with genres News, Sport, News, tapping the third row
        // sends position 0.
        runCategoryActivity((String) item.first, mContentList.indexOf(item));
    }
}
