/*
 * A tab view that lists video-on-demand items, setting up its layout and presenter from the Bundle
 * it is created with. The constructor fills a VodsPresenterBuilder from either an owner, a feed or
 * overview values, lays out the recycler, then builds the presenter that matches the tab type and
 * calls its init. The overridden View methods are the presenter-facing side: they create the
 * adapter, toggle progress, refresh rows and react to filter changes. Scrolling near the end asks
 * the presenter to load more. A Maybe completed on detach is handed to the presenter and the
 * banner header so they know when the view is gone.
 */
package app.norvator.tv.norvator.vod

import android.content.Context
import android.os.Bundle
import app.norvator.tv.norvator.tvguide.Filter
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.common.ui.LoadMoreRecyclerViewScrollListener
import app.norvator.tv.norvator.common.ui.RecyclerViewManager
import app.norvator.tv.norvator.common.ui.UIHelper
import app.norvator.tv.norvator.ds.models.AdType
import app.norvator.tv.norvator.ds.models.feed.Feed
import app.norvator.tv.norvator.ds.models.listeners.MovieClickListener
import app.norvator.tv.norvator.ds.models.owner.Owner
import app.norvator.tv.norvator.ds.models.owner.OwnersType
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.openx.BannerHeaderHolder
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.tabsview.BaseTabView
import app.norvator.tv.norvator.vod.pages.VodActivity

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class VodsView(context: Context, bundle: Bundle) : BaseTabView(context, bundle), VodTabContract.View {
    /**
     * Assigned inside the Maybe.create lambda, so it exists only after onDetach has been
     * subscribed, and each new subscription replaces it with that subscriber's emitter.
     */
    private lateinit var onDetachSub: MaybeEmitter<Boolean>
    private lateinit var presenter: VodTabContract.Presenter
    /**
     * Created in initAdapter, so notifyItemRangeChanged and onFiltersChange depend on initAdapter
     * having run first.
     */
    lateinit var adapter: VodAdapter

    init {
        val dp = ExApplication.getDataProvider()
        setupViews(context)
        val presenterBuilder = VodsPresenterBuilder()
        // The owner key wins over the feed key. If neither is present, the overview path expects a
        // type, category and filter list in the bundle instead.
        if (bundle.containsKey("OwnerActivity.extra_owner")) {
            prepareOwnerValues(bundle, presenterBuilder)
        } else if (bundle.containsKey("FeedVodActivity.extra_feed")) {
            prepareFeedValues(bundle, presenterBuilder)
        } else {
            prepareOverviewValues(bundle, presenterBuilder)
        }
        // The tab type must be in every bundle; a missing value makes this cast throw before
        // anything else is built.
        val tabType = bundle.getSerializable("VodActivity.extra_tab_type") as VodActivity.TabType
        val onDetach = Maybe.create<Boolean> {onDetachSub = it }
        // The layout manager is installed before the presenter exists. This keeps the grid cast in
        // setOnScrollListener valid on the non-HOMEFEED tabs.
        setupRecyclerView(context, tabType, bundle)
        presenter = buildPresenter(presenterBuilder, dp, onDetach, tabType) as VodTabContract.Presenter
        presenter.init()
    }

    private fun prepareOverviewValues(bundle: Bundle, presenterBuilder: VodsPresenterBuilder) {
        val type = bundle.getSerializable("VodActivity.extra_type") as OwnersType
        val categoryName = bundle.getString("VodActivity.extra_category_name")
        val filters: ArrayList<Filter> = bundle.getParcelableArrayList(VodActivity.EXTRA_FILTERS)
        presenterBuilder
                .setType(type)
                .setCategoryName(categoryName)
                .setFilters(filters)
    }

    private fun prepareFeedValues(bundle: Bundle, presenterBuilder: VodsPresenterBuilder) {
        val feed = bundle.getSerializable("FeedVodActivity.extra_feed") as Feed
        presenterBuilder.setFeed(feed)
    }

    private fun prepareOwnerValues(bundle: Bundle, presenterBuilder: VodsPresenterBuilder) {
        val owner = bundle.getSerializable("OwnerActivity.extra_owner") as Owner
        presenterBuilder
                .setOwner(owner)
                .setFilters(arrayListOf())
    }

    private fun setupViews(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false and then added explicitly, so the root's layout params
        // are resolved against this view.
        val view = inflater.inflate(R.layout.progress_recycler_layout, this, false)
        addView(view)
        assignViews(view, R.id.recycler_view)
    }

    private fun setupRecyclerView(context: Context, tabType: VodActivity.TabType, bundle: Bundle) {
        // HOMEFEED gets a vertical list. Every other tab gets a grid whose column width comes from
        // the poster size: ANTENA and KOOLNET use TV poster dimensions, and any other type,
        // including a missing one, uses movie poster dimensions.
        if (tabType == VodActivity.TabType.HOMEFEED) {
            RecyclerViewManager(recycler).setLinearLayoutManager(LinearLayoutManager.VERTICAL)
        } else {
            val type: OwnersType? = bundle.getSerializable("VodActivity.extra_type") as OwnersType?
            RecyclerViewManager(recycler)
                    .setGridLayoutManager(
                            if (type != OwnersType.ANTENA && type != OwnersType.KOOLNET)
                                UIHelper.getRecommendedWidth(context, R.dimen.moviePosterAspectRatio, R.dimen.moviePosterHeight)
                            else
                                UIHelper.getRecommendedWidth(context, R.dimen.tvPosterAspectRatio, R.dimen.tvPosterHeight)
                    ).setItemPadding(R.dimen.spaceQuarter)
        }
    }

    private fun buildPresenter(presenterBuilder: VodsPresenterBuilder, dp: DPi, onDetach: Maybe<Boolean>, tabType: VodActivity.TabType): VodsPresenter {
        presenterBuilder
                .setDp(dp)
                .setView(this)
                .setOnEnd(onDetach)
        // SERIES is the only tab with the series provider. FEED and HOMEFEED get a feed presenter
        // instead of an owners presenter, and HOMEFEED additionally turns on the extended view.
        return when (tabType) {
            VodActivity.TabType.SERIES -> presenterBuilder
                    .setVodProvider(VodSeriesProvider(dp))
                    .createVodOwnersPresenter()
            VodActivity.TabType.MOVIES -> presenterBuilder
                    .setVodProvider(VodMoviesProvider(dp))
                    .createVodOwnersPresenter()
            VodActivity.TabType.HOMEFEED -> presenterBuilder
                    .setShouldUseExtendedView(true)
                    .setVodProvider(VodMoviesProvider(dp))
                    .createVodFeedPresenter()
            VodActivity.TabType.FEED -> presenterBuilder
                    .setVodProvider(VodMoviesProvider(dp))
                    .createVodFeedPresenter()
        }
    }

    override fun initAdapter(movies: MutableList<Vod>, dp: DPi, adType: AdType?, optionalData: String?, ownersType: OwnersType?, shouldUseExtendedView: Boolean, onEnd: Maybe<Boolean>) {
        // A tap opens the player for the tapped item, starting it from the context passed to the
        // listener.
        adapter = VodAdapter(movies, MovieClickListener { c, m -> c.startActivity(PlayerIntents.getMovie(c, m)) })
        adapter.setPostersMatchWidth(true)
                .setHeaderViewHolder(adType?.let { BannerHeaderHolder(context, dp, it, optionalData, onEnd) })
        if (ownersType != null) adapter.setPostersDimensions(ownersType.aspectRatioResource, ownersType.heightResource)
        if (shouldUseExtendedView) {
            adapter.setUseExtendedView(true)
            adapter.setOnPlayClick(MovieClickListener { c, m -> context.startActivity(PlayerIntents.getMovie(c, m)) })
        }
        recycler.adapter = adapter
        recycler.scheduleLayoutAnimation()
        recycler.setEmptyText(R.string.empty_view_all_list_any_content)

        // setOnScrollListener casts the layout manager to GridLayoutManager, and only the
        // non-HOMEFEED branch of setupRecyclerView installs a grid.
        if (!shouldUseExtendedView) {
            setOnScrollListener()
        }
    }

    private fun setOnScrollListener() {
        recycler.addOnScrollListener(object : LoadMoreRecyclerViewScrollListener(recycler.layoutManager as GridLayoutManager) {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
    }

    override fun showLoading(isLoading: Boolean) {
        setInProgress(isLoading)
    }

    /**
     * endIndex is passed as the start position and listSize as the count, so 20 and 10 refresh
     * rows 20 through 29.
     */
    override fun notifyItemRangeChanged(endIndex: Int, listSize: Int) {
        adapter.notifyItemRangeChanged(endIndex, listSize)
    }

    override fun onFiltersChange() {
        adapter.notifyDataSetChanged()

        // This removes every scroll listener on the recycler, not only the load-more one. A new
        // load-more listener is then attached in its initial state.
        recycler.clearOnScrollListeners()
        setOnScrollListener()
    }

    override fun onBundleUpdate(newBundle: Bundle) {
        // Only the filter list is read from the new bundle; other changed extras are ignored here.
        val filters = newBundle.getParcelableArrayList<Filter>(VodActivity.EXTRA_FILTERS)
        presenter.updateFilters(filters)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Completes the Maybe held by the most recent subscriber, telling the presenter and banner
        // header that this view has left the window.
        onDetachSub.onSuccess(true)
    }
}
