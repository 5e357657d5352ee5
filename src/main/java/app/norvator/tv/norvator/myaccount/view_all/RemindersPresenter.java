/*
 * Lists upcoming program reminders. downloadData first loads the channel list, bound to the
 * lifecycle, and stores it in mAllChannels; it then fetches reminders, and onRemindersDownloaded
 * keeps only future ones and builds a new adapter. A click on a reminder toggles its selection in
 * edit mode and otherwise opens the program. reminderUpdateReceiver, which the view registers,
 * refetches reminders and reuses the last channel list. Deletion logs one analytics event per
 * selected reminder and then removes them all in a single call.
 */
package app.norvator.tv.norvator.myaccount.view_all;

import android.content.BroadcastReceiver;

import app.norvator.tv.norvator.common.SimpleReceiver;
import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.models.listeners.ProgramClickListener;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.myaccount.MyAccountPresenter;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.tv.tvadapter.TvAdapterBuilder;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

class RemindersPresenter extends AbstractViewAllPresenter<Reminder> {
    /**
     * getDataList returns this same instance, so SelectablePresenter positions index into it; it
     * is cleared and refilled in place, never replaced.
     */
    private final List<Reminder> mReminders = new ArrayList<>();
    private Consumer<List<Reminder>> onRemindersDownloaded;
    private ProgramClickListener programClick;

    BroadcastReceiver reminderUpdateReceiver;

    RemindersPresenter(DPi dp, MyAccountViewAllView view, MyAccountPresenter.SectionTypes type, Maybe<Boolean> onEnd) {
        super(dp, view, type, onEnd);
    }

    @Override
    protected List<Reminder> getDataList() {
        return mReminders;
    }

    @Override
    protected void deleteAllSelectedItems() {
        // getSelectedObjects builds a new list on each call, mapping positions to reminders in the
        // order they were selected.
        for (Reminder r : selectablePresenter.getSelectedObjects()) {
            dp.analytics().eventIsReminder(IAnalyticsHelper.ContentType.REMINDER, r.getProgramLocId(), false);
        }
        dp.epg().removeManyReminders(selectablePresenter.getSelectedObjects());
    }

    @Override
    protected void initObjects() {
        onRemindersDownloaded = results -> {
            mReminders.clear();

            long now = System.currentTimeMillis();
            // Only reminders dated strictly after the current time are kept: with now = 1,000,000,
            // a reminder at 999,000 is dropped and one at 1,060,000 stays.
            mReminders.addAll(UCollections.filter(results, reminder -> reminder.getDate() > now));
            // The adapter is rebuilt on every download and receives the live selected-positions
            // list, so the current selection is still drawn after a refresh.
            setAdapter(new TvAdapterBuilder()
                    .setRemindersModel(mReminders)
                    .setAllChannels(mAllChannels)
                    .setReminderClickListener(programClick)
                    .setSelectableClickHandler(selectablePresenter.getSelectableClickHandler())
                    .setSelectedPositions(selectablePresenter.getSelectedPositions())
                    .getTvAdapter());
        };

        programClick = (context, channel, program) -> {
            if (selectablePresenter.isEditMode) {
                // Matches the clicked program by object identity (==), not by equals, so the
                // program object must be the same instance the adapter took from mReminders.
                int index = UCollections.findIndex(mReminders, obj -> {
                    return obj.getProgram() == program;
                });
                selectablePresenter.onSelectableItemClick(index);
                // Redraws only the toggled item so its checked state updates; recycler change
                // animations are disabled in SelectablePresenter.
                getAdapter().notifyItemChangedBannerAdapter(index);
            } else {
                context.startActivity(PlayerIntents.getProgramOrReplay(context, channel, program));
            }
        };
        reminderUpdateReceiver = new SimpleReceiver(() -> {
            // Refetches only the reminders and builds the adapter with whatever mAllChannels holds
            // from the last downloadData.
            MyAccountPresenter.getReminders(dp).subscribe(onRemindersDownloaded);
        });

    }

    @Override
    public void downloadData() {
        super.downloadData();
        // Channels are loaded first because the adapter built in onRemindersDownloaded needs
        // mAllChannels; nesting the reminders fetch inside this callback makes it run afterwards.
        dp.epg().getChannelsList().compose(this::bindToLifecycle).subscribe(channels -> {
            mAllChannels = channels;
            MyAccountPresenter.getReminders(dp).subscribe(onRemindersDownloaded);
        });
    }
}
