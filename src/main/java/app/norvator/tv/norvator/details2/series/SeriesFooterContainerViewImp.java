/*
 * A LinearLayout showing season tabs in a horizontal RecyclerView above a ViewPager with one
 * episode page per season. The constructors inflate the layout and attach the pager listener. init
 * keeps the callback and branding and creates SeriesFooterPresenterImp with a Maybe that completes
 * on detach. setData builds tab labels, a TabAdapter and a ViewPagerSeriesAdapter over one shared
 * sorted season list, then opens the page that holds the chosen episode. A tab click moves the
 * pager, and the page listener updates the highlight, logs analytics and scrolls the tabs. setData
 * reads colorsVm and presenter, so init must run first.
 */
package app.norvator.tv.norvator.details2.series;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.TabsLayoutBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.tabsview.TabAdapter;
import app.norvator.tv.norvator.tabsview.TabsView;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SeriesFooterContainerViewImp extends LinearLayout implements SeriesFooterContainerView{

	private BrandingSettings colorsVm;
	private TabAdapter tabAdapter;
	private Client<Intent> onContentReload;

	private SeriesFooterPresenterImp presenter;
	private String selectedEpisodeId;
	/**
	 * Set by the tab click listener and cleared by onPageSelected. It is true only between a click
	 * that changes page and the page event that follows.
	 */
	private boolean isFromClick = false;
	private MaybeEmitter<Boolean> onDetach;
	private TabsLayoutBinding binding;

	public SeriesFooterContainerViewImp(Context context) {
		super(context);
		initViews(context);
	}

	public SeriesFooterContainerViewImp(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@Override
	public void init(Vod vod, Client<Intent> onContentReload, BrandingSettings colorsVM) {
		this.onContentReload = onContentReload;
		this.colorsVm = colorsVM;
		initalizePresenter(ExApplication.getDataProvider(), vod);
		binding.executePendingBindings();
	}

	private void initalizePresenter(DPi dataProvider, Vod vod) {
		// The lambda keeps the emitter once the presenter subscribes, and onDetachedFromWindow
		// completes it with true.
		presenter = new SeriesFooterPresenterImp(dataProvider, this, vod,
				Maybe.create(sub -> onDetach = sub));
	}

	private void initViews(Context context) {
		initTabLayout(context);
		initViewPager();
	}

	private void initTabLayout(Context context) {
		binding = TabsLayoutBinding.inflate(LayoutInflater.from(context), this, true);

		// Fixed size lets RecyclerView skip a relayout of itself when the tab adapter's contents
		// change.
		binding.recyclerView.setHasFixedSize(true);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		binding.recyclerView.setLayoutManager(linearLayoutManager);
	}

	private void initViewPager() {
		binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				//Track select tab event
				ExApplication.getDataProvider().analytics().eventSelectTab(tabAdapter.getTabName(position));
				// The highlight moves for every page change, whether from a swipe or a tab click.
				tabAdapter.setSelected(position);
				// A page changed by a swipe redraws the whole tab list. After a tab click that
				// full redraw is skipped.
				if (!isFromClick) {
					tabAdapter.notifyDataSetChanged();
				}
				isFromClick = false;
				// The tab strip scrolls so the selected tab stays in view.
				binding.recyclerView.smoothScrollToPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void setData(final List<Vod> data, List<String> seasons, final String episodeId) {
		selectedEpisodeId = episodeId;

		Vod firstSeasonMovie = null;
		// Only the first episode's owner decides the label style for every season tab.
		if (data.size() > 0) {
			firstSeasonMovie = data.get(0);
		}

		List<TabsView.SlideTab> slideTabs = new ArrayList<>();

		// With no seasons there is one tab, matching the single page ViewPagerSeriesAdapter
		// returns in that case.
		if (seasons.isEmpty()) {
			TabsView.SlideTab tab = new TabsView.SlideTab(getContext().getString(R.string.available_episodes), null, null);
			slideTabs.add(tab);
		} else {
			if (seasons.size() > 1) {
				// This sorts the caller's list in place. The same list then goes to the pager
				// adapter and checkEpisodeSelection, so tab i, page i and index i all name the
				// same season.
				Collections.sort(seasons, UVod.seasonIdComparator);
			}
			for (String season : seasons) {
				// For the singled-out owner, season "2" is labelled " 2". Otherwise it is the
				// season string followed by " 2".
				String name = (firstSeasonMovie != null && firstSeasonMovie.getOwnerId().equals(SpecificOwners.KOOLNET.getOwnerName()) ? "" : getContext().getString(R.string.season)) + " " + season;
				TabsView.SlideTab tab = new TabsView.SlideTab(name, null, null);
				slideTabs.add(tab);
			}
		}

		TabAdapter.OnTabClickListener onTabClickListener;
		onTabClickListener = i -> {
			// Tapping the current tab leaves the flag false, since no page change and so no
			// onPageSelected follows to clear it.
			isFromClick = i != binding.viewpager.getCurrentItem();
			binding.viewpager.setCurrentItem(i);
		};

		tabAdapter = new TabAdapter(slideTabs, onTabClickListener, false);
		tabAdapter.setColors(colorsVm);
		binding.recyclerView.setBackgroundColor(colorsVm.getSeriesHeaderRecyclerBgColorDef());
		binding.recyclerView.setAdapter(tabAdapter);
		// The presenter's getItemDescription becomes the callback that episode rows call when
		// their description is empty.
		ViewPagerSeriesAdapter tabPagerAdapter = new ViewPagerSeriesAdapter(data, seasons, presenter.getItemDescription(), onContentReload, colorsVm);
		binding.viewpager.setAdapter(tabPagerAdapter);

		checkEpisodeSelection(data, seasons);
	}

	/**
	 * The selected episode's season is looked up, then the pager moves to that season's index.
	 * With seasons ["1","2","3"] and the episode in "2", page 1 is shown. If the episode is
	 * absent, the pager is left on the page the new adapter started with.
	 */
	private void checkEpisodeSelection(List<Vod> data, List<String> seasons) {
		String seasonId = null;
		for (Vod vod : data) {
			if (vod.getId().equals(selectedEpisodeId)) {
				seasonId = vod.getSeasonId();
				break;
			}
		}
		if (seasonId != null) {
			// With no seasons only page 0 exists.
			if (seasons.isEmpty())
				binding.viewpager.setCurrentItem(0);
			for (String season : seasons) {
				if (season.equals(seasonId)) {
					binding.viewpager.setCurrentItem(seasons.indexOf(season));
					break;
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers detaching before init created the presenter or before it
		// subscribed.
		if(onDetach != null) {
			onDetach.onSuccess(true);
		}
	}

	@Override
	public ProgressBar getProgressBar() {
		return binding.progressBar;
	}

	@Override
	public void setFooterHeight(int height) {
		// A height of 0 makes the footer fill its parent; any other value is an exact height in
		// pixels.
		if(height == 0) {
			binding.getRoot().setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			binding.getRoot().setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		}
		binding.executePendingBindings();
	}
}
