/*
 * Gathers the settings for a VOD list presenter through chained setters, then builds one of two
 * presenter kinds. createVodOwnersPresenter uses the owner, type, category name and filters, while
 * createVodFeedPresenter uses the feed and the extended-view flag. Both also take the data
 * provider, view, VOD provider and end signal. Any setting that was never set is passed on as null
 * or false.
 */
package app.norvator.tv.norvator.vod;

import app.norvator.tv.norvator.ds.models.feed.Feed;
import app.norvator.tv.norvator.ds.models.owner.Owner;
import app.norvator.tv.norvator.ds.models.owner.OwnersType;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tvguide.Filter;

import io.reactivex.Maybe;

import java.util.ArrayList;

class VodsPresenterBuilder {
    private DPi dp;
    private VodsView view;
    private Feed feed;
    private boolean shouldUseExtendedView;
    private Owner owner;
    private OwnersType type;
    /**
     * Passed unchanged to whichever presenter is built.
     */
    private Maybe<Boolean> onEnd;
    private String categoryName;
    private ArrayList<Filter> filters;
    private VodTabContract.VodProvider vodProvider;

    public VodsPresenterBuilder setDp(DPi dp) {
        this.dp = dp;
        return this;
    }

    public VodsPresenterBuilder setView(VodsView view) {
        this.view = view;
        return this;
    }

    public VodsPresenterBuilder setFeed(Feed feed) {
        this.feed = feed;
        return this;
    }

    VodsPresenterBuilder setShouldUseExtendedView(boolean shouldUseExtendedView) {
        this.shouldUseExtendedView = shouldUseExtendedView;
        return this;
    }

    public VodsPresenterBuilder setOnEnd(Maybe<Boolean> onEnd) {
        this.onEnd = onEnd;
        return this;
    }

    public VodsPresenterBuilder setOwner(Owner owner) {
        this.owner = owner;
        return this;
    }

    public VodsPresenterBuilder setType(OwnersType type) {
        this.type = type;
        return this;
    }

    public VodsPresenterBuilder setVodProvider(VodTabContract.VodProvider vodProvider) {
        this.vodProvider = vodProvider;
        return this;
    }

    VodsPresenterBuilder setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    VodsPresenterBuilder setFilters(ArrayList<Filter> filters) {
        this.filters = filters;
        return this;
    }

    /**
     * Ignores feed and shouldUseExtendedView even when they are set.
     */
    VodsPresenter createVodOwnersPresenter() {
        return new VodOwnersPresenter(dp, owner, categoryName, view, vodProvider, type, filters, onEnd);
    }

    /**
     * Ignores owner, type, categoryName and filters.
     */
    VodsPresenter createVodFeedPresenter() {
        return new VodFeedPresenter(feed, dp, view, vodProvider, shouldUseExtendedView, onEnd);
    }
}
