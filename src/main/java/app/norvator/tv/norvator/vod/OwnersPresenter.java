/*
 * Loads the VOD owners of one owner type, sets their movie and series flags from category counts,
 * and works out whether a set of owners or a feed offers movies, series or both. getOwners chains
 * the filtered owner list into fixOwnerFlagsByCat and delivers the updated list to the callback.
 * The content-type methods turn flags or counts into a mask of HAS_MOVIES and HAS_SERIES, where 3
 * means both. The callback requests and the feed count are bound to the presenter's lifecycle.
 */
package app.norvator.tv.norvator.vod;

import android.support.v4.util.Pair;

import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.category.Category;
import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.models.owner.UOwner;
import app.norvator.tv.norvator.ds.providers.DPi;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public class OwnersPresenter extends LifecyclePresenter {
    /**
     * These are bits of a content-type mask: 0 means none, 1 movies, 2 series and 3 both.
     */
    public static final int HAS_MOVIES = 1;
    public static final int HAS_SERIES = 2;
    private final OwnersType mType;

    public OwnersPresenter(DPi dp, OwnersType type, Maybe<Boolean> onEnd) {
        super( dp, onEnd );
        mType = type;
    }

    Observable<List<Owner>> getOwnersRaw() {
        // Keeps only the owners that UOwner.isOwnerCorrect accepts for this presenter's type,
        // emitted again as a single list.
        return dp.vod().getOwners()
                .flatMap(Observable::fromIterable)
                .filter(owner -> UOwner.isOwnerCorrect(owner, mType))
                .toList()
                .toObservable();
    }

    public void getOwners(Client<List<Owner>> callback) {
        getOwnersRaw()
                .flatMap(this::fixOwnerFlagsByCat)
                .compose(this::bindToLifecycle)
                .subscribe(callback::give);
    }

    private Observable<List<Owner>> fixOwnerFlagsByCat(List<Owner> owners) {
        // zipWith pairs the n-th category list with the n-th owner. getCategoriesCount must
        // therefore return one list per requested id, in the same order. Zipping stops at the
        // shorter side, so owners without a matching list are left out of the result.
        return dp.vod().getCategoriesCount( UOwner.getIds(owners) )
                .flatMap(Observable::fromIterable)
                .zipWith(owners, Pair::new)
                .map(pair -> {
                    // The owner object is updated in place. This step only sets bits and never
                    // clears them. For example, flags 0x00 with one category holding 5 videos and
                    // 0 series become 0x80.
                    Owner o = pair.second;
                    for (Category c : pair.first) {
                        // 0x80: owner has movies, 0x10: owner has series
                        if ((o.getFlags() & 0x80L) == 0 && c.getVideosCount() != 0) {
                            o.setFlags(o.getFlags() | 0x80L);
                        }
                        if ((o.getFlags() & 0x10L) == 0 && c.getSeriesCount() != 0 ) {
                            o.setFlags(o.getFlags() | 0x10L);
                        }
                    }

                    return o;
                })
                .toList()
                .toObservable();
    }

    public void getGroupsForOwners(List<Owner> owners, Client<List<Category>> callback) {
        dp.vod().getVodGroups(UOwner.getIds(owners))
                .compose(this::bindToLifecycle)
                .subscribe(callback::give);
    }

    private Integer getContentTypeForOwner(Owner owner) {
        // Reads the two bits that fixOwnerFlagsByCat sets. For example, flags 0x90 give 1 + 2 = 3.
        boolean hasMovies = (owner.getFlags() & 0x80L) != 0;
        boolean hasSeries = (owner.getFlags() & 0x10L) != 0;

        return (hasMovies ? HAS_MOVIES : 0) + (hasSeries ? HAS_SERIES : 0);
    }


    private static int getContentTypeByListSize(int countMovies, int countSeries) {
        // For example, 4 movies and 0 series give 1, and counts of 0 and 0 give 0.
        return (countMovies > 0 ? HAS_MOVIES : 0 ) + (countSeries > 0 ? HAS_SERIES : 0 );
    }

    private Maybe<Integer> getVODForFeedCount(Feed feed) {
        // Combines the first movie count with the first series count. firstElement keeps only that
        // first pair, and the result is empty if either source completes without emitting.
        return Observable.zip(
                dp.vod().getMovies4CatForCount(feed.getOwnersInThisFeed(), feed.getId(), true ),
                dp.vod().getSeries4CatForCount(feed.getId(), feed.getOwnersInThisFeed(), true),
                OwnersPresenter::getContentTypeByListSize)
                .firstElement()
                .compose(this::bindToLifecycle);
    }

    private Maybe<Integer> getContentType(List<Owner> owners) {
        // ORs the owners' masks together, so one owner with movies and another with series yield
        // 3. An empty owner list gives an empty Maybe.
        return Observable.fromIterable(owners)
                .map(this::getContentTypeForOwner)
                .reduce((integer, integer2) -> integer | integer2);
    }

    public Maybe<Integer> getContentTypeMoviesAndSeries(List<Owner> owners, Feed feed) {
        // A non-null feed takes precedence and the owners list is ignored. Only the feed path is
        // bound to the lifecycle here.
        return feed != null ? getVODForFeedCount(feed) : getContentType(owners);
    }
}
