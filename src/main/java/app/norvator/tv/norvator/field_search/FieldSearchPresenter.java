/*
 * Loads the videos for a field query and hands them to the view's recycler as an adapter.
 * downloadQuery fetches owners and picks the catchup or non-catchup group. For a genre it then
 * merges movies and series; for any other field it runs one lookup. Results land in the shared
 * mMovies list, and showMovies builds the adapter on the main thread. The subscription is composed
 * through bindToLifecycle, with onEnd handed to the LifecyclePresenter superclass.
 */
package app.norvator.tv.norvator.field_search;

import android.support.annotation.MainThread;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.ui.VideoContentAdapter;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.models.vod.VodQuery;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;
import app.norvator.tv.norvator.vod.VodAdapter;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class FieldSearchPresenter extends LifecyclePresenter {

    private final FieldSearchView mView;
    private final ArrayList<Vod> mMovies = new ArrayList<>();
    private boolean isLandPosters;

    FieldSearchPresenter(DPi dp, FieldSearchView view, boolean isLandPosters, Maybe<Boolean> onEnd) {
        super(dp, onEnd);
        mView = view;
        // The view enters its loading state and gets its empty-list text before any data arrives;
        // showMovies turns the progress off.
        mView.setTextOnEmptyList(view.getContext().getString(R.string.empty_view_all_list, view.getContext().getString(R.string.movies)));
        mView.setInProgress(true);
        this.isLandPosters = isLandPosters;
    }


    Disposable downloadQuery(VodQuery query) {
        return dp.vod().getOwnersWithAdult()
                .observeOn(Schedulers.io())
                .flatMap(e -> {
                    // The split result is read by position: entry 0 for catchup queries, entry 1
                    // for all others, so it must hold at least two entries.
                    List<List<Owner>> dividedOwners = UOwner.splitOwners(e);

                    List<Owner> correctOwners;
                    if (query.isCatchup())
                        correctOwners = dividedOwners.get(0);
                    else
                        correctOwners = dividedOwners.get(1);
                    if (query.getField() == VodQuery.Field.GENRE) {

                        // A final copy is needed for the lambdas because correctOwners is assigned
                        // in two branches.
                        final List<Owner> finalCorrectOwners = correctOwners;
                        return dp.vod().getMovies4Cat(UOwner.getIds(finalCorrectOwners), query.getQuery(), false)
                            .flatMap(vods -> {
                                // Movies are stored first and series are appended after observeOn,
                                // so the list holds movies then series, e.g. 3 movies and 2 series
                                // give 5 items with the movies first; clear drops any earlier run.
                                mMovies.clear();
                                mMovies.addAll(vods);
                                return dp.vod().getSeries4Cat(query.getQuery(), UOwner.getIds(finalCorrectOwners), false);
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(vods -> {
                                mMovies.addAll(vods);
                                showMovies();
                                return vods;
                            });

                    } else {
                        return dp.vod().getVideosByField(query, UOwner.getIds(correctOwners))
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(vods -> {
                                // Non-genre results replace mMovies through onMoviesDownloaded.
                                onMoviesDownloaded.give(vods);
                                return vods;
                            });
                    }
                })
                .compose(this::bindToLifecycle)
                .subscribe();
    }

    /**
     * Replaces the list contents and rebuilds the adapter; it runs on the main thread because it
     * is called after observeOn.
     */
    private Client<List<Vod>> onMoviesDownloaded = results -> {
        mMovies.clear();
        mMovies.addAll(results);
        showMovies();

    };

    @MainThread
    private void showMovies() {
        // Clicking an item starts the intent PlayerIntents.getMovie builds for it.
        MovieClickListener movieClickListener = (ctx, m) -> ctx.startActivity(PlayerIntents.getMovie(ctx, m));

        VideoContentAdapter adapter;
        // The adapter type follows the view's query: catchup uses the TV adapter builder, anything
        // else a VodAdapter, and both are given mMovies.
        if(mView.getQuery().isCatchup()) {
            adapter = new TvAdapterBuilder().setCatchupModel(mMovies).setCatchupClick(movieClickListener).getTvAdapter();
        } else {
            adapter = new VodAdapter(mMovies, movieClickListener);
        }
        adapter.setPostersMatchWidth(true);
        // Landscape posters switch to TV poster dimensions; otherwise the adapter keeps its
        // defaults.
        if(isLandPosters) {
            adapter.setPostersDimensions(R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight);
        }
        mView.getRecycler().setAdapter(adapter);
        mView.setInProgress(false);
    }
}
