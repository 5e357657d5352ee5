/*
 * Screen that lists the recorded and planned episodes of one series recording, chosen by an
 * integer id taken from the intent extras or the saved state. The activity reads the id, builds a
 * presenter and hands the presenter's episode list to the adapter. It then asks the presenter to
 * load data and redraws when the presenter calls onDataLoaded. A local broadcast matching the PVR
 * filter shows the progress bar and reloads. On destroy it signals the presenter through a Maybe
 * and unregisters the receiver.
 */
package app.norvator.tv.norvator.details2.series_recording;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.RecSeriesListBinding;
import app.norvator.tv.norvator.ds.engagement.StatsActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.program.UViewProgram;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.search.SearchActivity;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class RecSeriesListActivity extends LifecycleObservableActivity implements StatsActivity, RecSeriesListContract.View {


    /**
     * Extras and saved-state key for the series id; 0 is the default and means no id was given.
     */
    public static final String REC_SERIES_ID = "recSeriesId";
    private RecSeriesListContract.Presenter presenter;
    /**
     * Reloads on every PVR change broadcast; it touches binding and presenter, so it must only be
     * registered once both exist.
     */
    BroadcastReceiver onNpvrChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            binding.progress.setVisibility(View.VISIBLE);
            presenter.getData();
        }
    };
    private RecSeriesListBinding binding;
    private int recSeriesId = 0;
    /**
     * Filled when something subscribes to the Maybe given to the presenter, so it stays null until
     * then.
     */
    private MaybeEmitter<Boolean> onEnd;
    private DPi dp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh launch reads the intent extras; a recreated activity reads the id it saved
        // itself.
        if (savedInstanceState == null) {
            restoreFromBundle(getIntent().getExtras());
        } else {
            restoreFromBundle(savedInstanceState);
        }

        // Returns before any view or presenter is created, so binding, presenter and dp stay null
        // on this path.
        if (noData()) return;
        dp = ExApplication.getDataProvider();
        binding = DataBindingUtil.setContentView(this, R.layout.rec_series_list);
        binding.setImageBlock(new ObservableBoolean(false));

        initActionBar();
        // The presenter must exist before the recycler setup, because the adapter is built around
        // the list the presenter returns. The Maybe passes its emitter back into onEnd so that
        // onDestroy can complete it.
        presenter = new RecSeriesListPresenter(dp, recSeriesId, this, NpvrManager.init(dp, this), Maybe.create(emitter -> RecSeriesListActivity.this.onEnd = emitter));
        initializeRecyclerView();
        initializeActions();
        presenter.getData();
        // Registered last, after the presenter exists, because onReceive calls presenter.getData.
        LocalBroadcastManager.getInstance(this).registerReceiver(onNpvrChange, UPvr.getPvrFilter());
    }

    /**
     * With no series id the activity finishes at once and reports true so onCreate stops.
     */
    private boolean noData() {
        if (recSeriesId == 0) {
            finish();
            return true;
        }
        return false;
    }

    private void initActionBar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle("");
    }

    /**
     * Leaves recSeriesId unchanged when the bundle is null or has no id, so a missing id ends in
     * noData.
     */
    private void restoreFromBundle(Bundle recordings) {
        if (recordings != null) {
            if (recordings.containsKey(REC_SERIES_ID)) {
                recSeriesId = recordings.getInt(REC_SERIES_ID);
            }
        }
    }

    private void initializeRecyclerView() {
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this exact list, so onDataLoaded only signals a change and never
        // passes a new list.
        binding.recycler.setAdapter(new RecSeriesListAdapter(this, presenter.getProgramRecordings()));
        binding.recycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void initializeActions() {
        binding.setOnUnschedule(() -> presenter.unscheduleSeries());
        binding.setOnRemoveAll(() -> presenter.removeAllFromSeries());
    }

    @Override
    public void onDataLoaded(SeriesRecording seriesRecording) {
        binding.empty.setVisibility(presenter.getProgramRecordings().isEmpty() ? View.VISIBLE : View.GONE);
        // A null cover becomes an empty string so the hero cover URL can still be built.
        String cover = seriesRecording.getCover() == null ? "" : seriesRecording.getCover();
        String liveUrl = dp.webRequest().getBaseUrl() + UViewProgram.getProgramHeroCover(cover);

        RecSeriesListAdapter adapter = (RecSeriesListAdapter) binding.recycler.getAdapter();
        adapter.setCurrentChannel(presenter.getChannel());

        // Sets the image blocking flag from the presenter's result; an error only prints the stack
        // trace.
        presenter.blockAdultImage()
                .subscribe(imageBlock -> binding.getImageBlock().set(imageBlock)
                        , Throwable::printStackTrace);

        binding.setImageUrl(liveUrl);
        getSupportActionBar().setTitle(seriesRecording.getTitle());
        binding.progress.setVisibility(View.GONE);
        binding.recycler.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void showNoRecordingsToast() {
        Toast.makeText(this, getString(R.string.no_recordings),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a real id is saved, so a restore without the key keeps the default 0.
        if (recSeriesId != 0)
            outState.putInt(REC_SERIES_ID, recSeriesId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Completes the Maybe with true so the presenter learns the screen is gone.
        if (onEnd != null) onEnd.onSuccess(true);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onNpvrChange);
    }

    @Override
    public String getStatsName() {
        return "details_page";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and search are handled here and return true; any other item goes to the superclass.
        boolean ret = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;

        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
