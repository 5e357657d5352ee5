/*
 * Tab view that lists a channel's replay programs in a grid, built on the shared programs tab base
 * class. initAdapter takes its adapter from the presenter, so initPresenter must have run first.
 * This tab listens to no broadcasts and ignores recording change notifications.
 */
package app.norvator.tv.norvator.replay.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.abstract_channel_tabs.AbstractProgramsTabView;
import app.norvator.tv.norvator.abstract_channel_tabs.ProgramsContract;
import app.norvator.tv.norvator.common.ui.RecyclerViewManager;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapter;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public class ReplayProgramsTabView extends AbstractProgramsTabView {

    private TvAdapter replaysAdapter;

    private ProgramsContract.ReplayPresenter presenter;

    public ReplayProgramsTabView(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }

    @Override
    public void initPresenter() {
        // Single.create runs its lambda only when the presenter subscribes, and at that point it
        // stores the emitter in onDetachSub. This lets the view signal the presenter later through
        // that field.
        presenter = new ReplayProgramsPresenter(dp, this, mChannel, Single.create(e -> onDetachSub = e));
    }

    @Override
    public void initAdapter() {
        replaysAdapter = presenter.initAdapter();
        // The adapter is set first, then the grid layout manager and item padding are installed on
        // the same recycler.
        binding.programsRecycler.setAdapter(replaysAdapter);
        // set layout manager to recyclerview
        new RecyclerViewManager<>(binding.programsRecycler)
                .setGridLayoutManager(R.dimen.replayPosterAspectRatio, R.dimen.replayPosterHeight)
                .setItemPadding(R.dimen.spaceQuarter);

    }

    @Override
    public int getFirstVisiblePosition() {
        // Relies on initAdapter having installed a grid layout manager; the cast fails for any
        // other kind.
        GridLayoutManager layoutmanager = (GridLayoutManager) binding.programsRecycler.getLayoutManager();
        return layoutmanager.findFirstVisibleItemPosition();
    }

    @Override
    public ProgramsContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void unregisterReceivers() {
    }

    @Override
    public void notifyProgramsListChanged() {
        // Guards against a list change arriving before initAdapter has created the adapter.
        if (replaysAdapter != null) {
            replaysAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyNPVRChanged(@NotNull Recording rec) {
    }

    @Override
    public void notifyLPVRChanged(@NotNull LpvrRecording rec) {
    }

}
