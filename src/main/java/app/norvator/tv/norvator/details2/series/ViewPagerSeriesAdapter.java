/*
 * A PagerAdapter that builds one page per season, each a vertical RecyclerView whose
 * SeriesEpisodesAdapter lists that season's episodes, or every episode when there are no seasons.
 * The constructor sorts the shared episode list in place with UVod.sortEpisodes, so each page
 * filters an already ordered list. Adapters of live pages are kept in mAdapters, so
 * notifyDataSetChanged also refreshes each page's episode list.
 */
package app.norvator.tv.norvator.details2.series;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;

import java.util.ArrayList;
import java.util.List;

class ViewPagerSeriesAdapter extends PagerAdapter {
    private final List<Vod> mDataList;
    private final List<String> mSeasons;
    private List<SeriesEpisodesAdapter> mAdapters;
    private Client<Intent> onContentReload;
    private final Client<Pair<Vod, Runnable>> onItemClick;
    private BrandingSettings colorsVM;

    ViewPagerSeriesAdapter(List<Vod> dataList, List<String> seasons, Client<Pair<Vod, Runnable>> onItemClick, Client<Intent> onContentReload, BrandingSettings colorsVM) {
        mDataList = dataList;
        mSeasons = seasons;
        mAdapters = new ArrayList<>();
        this.onContentReload = onContentReload;
        this.onItemClick = onItemClick;
        this.colorsVM = colorsVM;
        // The sort changes the caller's list itself, not a copy.
        UVod.sortEpisodes(mDataList);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (SeriesEpisodesAdapter mAdapter : mAdapters) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        RecyclerView recyclerView = new RecyclerView(collection.getContext());
        // The page index is an index into seasons as sorted by the caller.
        String season = mSeasons.isEmpty() ? null : mSeasons.get(position);
        List<Vod> movies = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            Vod movie = mDataList.get(i);
            // A null season collects every episode, and equals tolerates an episode whose season
            // id is null.
            if (season == null || season.equals(movie.getSeasonId())) {
                movies.add(movie);
            }
        }
        // onContentReload becomes the play callback of every episode row on this page.
        SeriesEpisodesAdapter adapter = new SeriesEpisodesAdapter(movies, onContentReload, onItemClick, colorsVM);

        recyclerView.setLayoutManager(new LinearLayoutManager(collection.getContext()));
        recyclerView.setAdapter(adapter);
        // notifyDataSetChanged forwards to every adapter created here. destroyItem removes the
        // page's entry from this list again.
        mAdapters.add(adapter);
        collection.addView(recyclerView);

        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
        // The page's adapter is removed by identity, so a destroyed page no longer receives
        // notifyDataSetChanged.
        mAdapters.remove(((RecyclerView) view).getAdapter());
    }

    @Override
    public int getCount() {
        // When there are no seasons there is one page holding every episode.
        return mSeasons.isEmpty() ? 1 : mSeasons.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own RecyclerView, as returned by instantiateItem.
        return view == object;
    }


    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

}
