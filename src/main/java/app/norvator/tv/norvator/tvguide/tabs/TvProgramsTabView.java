/*
 * Shows one channel's programs in a vertical list with dividers. The presenter is built from
 * managers taken from the hosting activity, and it supplies the list adapter. initAdapter reads
 * the presenter, so initPresenter has to run first. Local broadcasts about reminders and PVR
 * changes start fresh presenter queries, and the presenter's change calls are passed on to the
 * adapter as full or single-row refreshes.
 */
package app.norvator.tv.norvator.tvguide.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import app.norvator.tv.norvator.abstract_channel_tabs.AbstractProgramsTabView;
import app.norvator.tv.norvator.abstract_channel_tabs.ProgramsContract;
import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.pvr.LpvrManager;
import app.norvator.tv.norvator.pvr.NpvrManager;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.replay.ReplayManager;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public class TvProgramsTabView extends AbstractProgramsTabView {
    private ProgramsContract.LivePresenter presenter;
    private ProgramsGuideAdapter programsAdapter;
    /**
     * After a reminder broadcast, reminders are fetched again and the whole list is redrawn once
     * the fetch finishes.
     */
    private final BroadcastReceiver remindersBroadcastReceiver = new SimpleReceiver(() ->
            presenter.getReminders().subscribe(this::notifyProgramsListChanged));
    /**
     * Subscribes with no callback, so nothing in this class reacts to the fetched recordings
     * directly.
     */
    private final BroadcastReceiver recordingsBroadcastReceiver = new SimpleReceiver(() ->
            presenter.getRecordings().subscribe());

    public TvProgramsTabView(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void initPresenter() {
        // Single.create runs its lambda only when the presenter subscribes, and only then is the
        // emitter stored in onDetachSub. The casts need the view to be hosted in a
        // LifecycleObservableActivity, or they throw ClassCastException.
        presenter = new TvProgramsPresenter(dp, this, mChannel, Single.create(subscriber -> onDetachSub = subscriber),
                NpvrManager.init(dp, (LifecycleObservableActivity) getContext()),
                LpvrManager.init(dp, (LifecycleObservableActivity) getContext()),
                new ReplayManager((LifecycleObservableActivity) getContext(), dp));
    }

    @Override
    public void initAdapter() {
        programsAdapter = presenter.getNewAdapterInstance();
        binding.programsRecycler.setAdapter(programsAdapter);
        binding.programsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        binding.programsRecycler.addItemDecoration(divider);
    }

    @Override
    public ProgramsContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void registerReceivers() {
        // Reminder and PVR broadcasts each get their own receiver, and unregisterReceivers removes
        // the same two instances.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.registerReceiver(remindersBroadcastReceiver, UReminder.getREMINDER_INTENT_FILTER());
        broadcastManager.registerReceiver(recordingsBroadcastReceiver, UPvr.getPvrFilter());
    }

    @Override
    public void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        broadcastManager.unregisterReceiver(remindersBroadcastReceiver);
        broadcastManager.unregisterReceiver(recordingsBroadcastReceiver);
    }

    @Override
    public int getFirstVisiblePosition() {
        // The cast holds only after initAdapter has set a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.programsRecycler.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void notifyProgramsListChanged() {
        // programsAdapter stays null until initAdapter runs; until then this call does nothing.
        if (programsAdapter != null)
            programsAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyNPVRChanged(@NotNull Recording rec) {
        // Unlike notifyProgramsListChanged, there is no null check here, so initAdapter must have
        // run.
        programsAdapter.notifyRecChanged(rec);
    }

    @Override
    public void notifyLPVRChanged(@NotNull LpvrRecording rec) {
        // The channel title is passed along so the local recording can be matched to a program in
        // this list.
        programsAdapter.notifyRecChanged(rec, mChannel.getTitle());
    }
}
