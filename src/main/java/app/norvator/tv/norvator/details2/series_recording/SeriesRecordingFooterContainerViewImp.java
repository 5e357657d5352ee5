/*
 * Shows a series recording's episodes in two tab groups, recorded and scheduled, with a horizontal
 * tab strip above a ViewPager. The constructors inflate and wire the strip and pager. init must
 * then run to store the colors, the reload callback and the NPVR manager and to build the
 * presenter. The presenter is given a Maybe that succeeds when this view leaves the window.
 * setData, reached through the View contract, splits the episodes, builds the tab adapter and the
 * pager adapter, and hides the progress bar; tab clicks and page swipes are kept in step through
 * the isFromClick flag.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.TabsLayoutBinding;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.tabsview.TabAdapter;
import app.norvator.tv.norvator.tabsview.TabsView;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SeriesRecordingFooterContainerViewImp extends LinearLayout implements SeriesRecordingFooterContract.View{

    private SeriesRecordingFooterContract.Presenter presenter;
    private TabsLayoutBinding binding;

    private TabAdapter tabAdapter;
    private BrandingSettings colorsVm;
    private Client<Intent> onContentReload;
    private Recording selectedEpisode;
    private NpvrManager npvrManager;
    /**
     * Filled only when the Maybe handed to the presenter is subscribed, so it may still be null at
     * detach time.
     */
    private MaybeEmitter<Boolean> onDetach;

    /**
     * True only while a tab click is moving the pager to a different page; onPageSelected reads it
     * to skip a full adapter refresh for that change and then clears it.
     */
    private boolean isFromClick = false;

    public SeriesRecordingFooterContainerViewImp(Context context) {
        super(context);
        initViews(context);
    }

    public SeriesRecordingFooterContainerViewImp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }


    /**
     * Must run before setData and reload, because setData reads colorsVm, onContentReload and
     * npvrManager, and reload needs the presenter created here.
     */
    @Override
    public void init(@NonNull Recording episodeToPlay, @NonNull SeriesRecording seriesRecordingVm, @NonNull NpvrManager npvrManager, @NonNull Client<Intent> onContentReload, @NonNull BrandingSettings colorsVm){
        this.onContentReload = onContentReload;
        this.colorsVm = colorsVm;
        initalizePresenter(ExApplication.getDataProvider(),episodeToPlay,seriesRecordingVm);
        binding.executePendingBindings();
        this.npvrManager = npvrManager;
    }


    private void initalizePresenter(DPi dataProvider,Recording recording,SeriesRecording seriesRecordingVm){
        // Maybe.create runs its lambda per subscription, so each subscriber's emitter replaces
        // onDetach; the last one stored is the one signalled from onDetachedFromWindow.
        presenter = new SeriesRecordingFooterPresenterImp(dataProvider,this,recording,seriesRecordingVm.getId(),Maybe.create(sub -> onDetach = sub));
    }


    private void initViews(Context context){
        initTabLayout(context);
        initViewPager();
    }

    private void initTabLayout(Context context){

        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child and
        // binding.getRoot() is that child.
        binding = TabsLayoutBinding.inflate(LayoutInflater.from(context),this,true);
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);

    }



    private void initViewPager(){
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // tabAdapter is only assigned in setData, so this listener relies on setData
                // having run before any page change.
                ExApplication.getDataProvider().analytics().eventSelectTab(tabAdapter.getTabName(position));
                tabAdapter.setSelected(position);
                // A swipe forces notifyDataSetChanged so the strip redraws the new highlight; a
                // click that changed the page skips it.
                if(!isFromClick) tabAdapter.notifyDataSetChanged();

                isFromClick = false;
                binding.recyclerView.smoothScrollToPosition(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    @Override
    public void setData(@NotNull ArrayList<Pair<Program, Recording>> episodes,@NotNull  Recording episodeToPlay) {
        selectedEpisode = episodeToPlay;
        List<Pair<Program, Recording>> recorded = new ArrayList<>();
        List<Pair<Program, Recording>> scheduled = new ArrayList<>();
        List<String> mTabs = new ArrayList<>();
        for (Pair<Program, Recording> r : episodes) {
            // A pair whose program ends after now counts as scheduled; a null program or an end
            // time at or before now counts as recorded. For example, a program ending one hour
            // from now goes to scheduled.
            if(r.first != null && r.first.getEndTime() > System.currentTimeMillis()){
                scheduled.add(r);
                continue;
            }
            recorded.add(r);
        }
        List<TabsView.SlideTab> list = new ArrayList<>();
        // Recorded comes before Scheduled, and each tab appears only if its group is non-empty. So
        // if every episode is in the future, Scheduled is the only tab, at position 0. mTabs holds
        // the same titles for the pager adapter.
        if(!recorded.isEmpty()){
            list.add(new TabsView.SlideTab(getContext().getString(R.string.recorded_recordings),null,null));
            mTabs.add(getContext().getString(R.string.recorded_recordings));
        }
        if(!scheduled.isEmpty()){
            list.add(new TabsView.SlideTab(getContext().getString(R.string.scheduled_recordings),null,null));
            mTabs.add(getContext().getString(R.string.scheduled_recordings));
        }
        TabAdapter.OnTabClickListener listener = position -> {
            // Clicking the tab that is already current leaves isFromClick false, because
            // setCurrentItem then selects no new page.
            isFromClick = binding.viewpager.getCurrentItem() != position;
            binding.viewpager.setCurrentItem(position);
        };

        tabAdapter = new TabAdapter(list,listener, false);
        tabAdapter.setColors(colorsVm);
        binding.recyclerView.setBackgroundColor(colorsVm.getSeriesHeaderRecyclerBgColorDef());

        binding.recyclerView.setAdapter(tabAdapter);

        binding.progressBar.setVisibility(GONE);
        // The pager gets the full unsplit episode list plus the tab titles; grouping by tab is
        // left to ViewPagerRecordingSeriesAdapter.
        binding.viewpager.setAdapter(new ViewPagerRecordingSeriesAdapter(episodes,mTabs,onContentReload,npvrManager,colorsVm));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(onDetach != null) onDetach.onSuccess(true);

    }

    @Override
    public ProgressBar getProgressBar() {
        return binding.progressBar;
    }

    @Override
    public void setFooterHeight(int footerHeight) {
        // Zero means fill the parent in both directions; any other value is used as a fixed pixel
        // height at full width.
        if(footerHeight == 0){
           binding.getRoot().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }else {
            binding.getRoot().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
        }
        binding.executePendingBindings();
    }

    @Override
    public void reload() {
        presenter.getData();
    }
}
