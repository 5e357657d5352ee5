/*
 * Loads the home TV guide data and serves the adapter's rows and clicks. downloadData resets the
 * lists and starts separate loads for reminders, channels, recordings and, when available,
 * recording settings. Each load refreshes the adapter when it arrives. Channels are first gathered
 * in allChannels and then moved in batches into channelsWithPrograms, the list the adapter shows,
 * through loadMore, which the view also calls on scroll. Click handlers start the channel guide,
 * live or replay playback.
 */
package app.norvator.tv.norvator.tvguide.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.norvator.tv.norvator.ds.common.UCollections;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.AllRecordingsSettings;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.ds.models.recording.URecordingsContainer;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.pvr.UPvr;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HomeGuidePresenter extends LifecyclePresenter {

    private final HomeGuideView view;
    private final Activity activity;
    private final HomeGuideAdapter adapter;
    /**
     * Channels still waiting to be shown; loadMore drains it batch by batch.
     */
    private final List<Channel> allChannels = new ArrayList<>();
    /**
     * The same list instance the adapter displays, so it must only be changed together with an
     * adapter notify call.
     */
    private final List<Channel> channelsWithPrograms = new ArrayList<>();
    private List<Reminder> reminders;
    /**
     * Batch size. A batch takes only the channels that remain when fewer are left.
     */
    private int CHANNELS_TO_LOAD_COUNT = 15;
    private List<SeriesRecording> seriesRecordingsList;
    private List<Recording> recordingsList;
    private Observable<Long> timeLine;
    private AllRecordingsSettings allRecordingsSettings;

    HomeGuidePresenter(DPi dp, LifecycleObservableActivity activity, HomeGuideView homeGuideView) {
        super(dp, activity.getDestroyEvent());
        this.activity = activity;
        view = homeGuideView;

        // The adapter is built from this presenter, so the view must have its recycler ready
        // before the presenter is created.
        adapter = new HomeGuideAdapter(this, channelsWithPrograms, dp);
        view.getRecycler().setAdapter(adapter);
    }


    public void downloadData() {
        // Both lists are cleared and the adapter told before the new loads start, so old rows
        // don't mix with a fresh load.
        channelsWithPrograms.clear();
        allChannels.clear();
        adapter.notifyDataSetChanged();
        getReminders();
        dp.epg().getChannelsList()
                .compose(this::bindToLifecycle)
                .subscribe(
                        this::onChannels
                );
        getRecordings();
        // Recording settings are fetched only when network PVR or replay is available; otherwise
        // they stay null and rows skip the replay state.
        if (UPvr.isNpvrAvailable(dp) || dp.flavorConstants().getFEATURE_REPLAY()) {
            dp.npvr().getAllRecordingsSettings()
                    .compose(this::bindToLifecycle)
                    .subscribe(
                            all -> {
                                allRecordingsSettings = all;
                                adapter.notifyDataSetChanged();
                            });
        }
    }

    private void onChannels(List<Channel> channelList) {
        if (dp.permissionManager().isLoggedIn()) {
            // A logged-in user sees only channels they can play. If that leaves nothing, every
            // channel is shown instead of an empty guide.
            allChannels.addAll(UCollections.findAll(channelList, UChannel::canUserPlayIt));
            if (allChannels.size() == 0) {
                allChannels.addAll(channelList);
            }
        } else {
            allChannels.addAll(channelList);
        }
        loadMore();
    }

    void loadMore() {
        // Once every channel has been moved into the shown list, a further scroll only hides the
        // progress indicator.
        if (allChannels.isEmpty()) {
            view.setInProgress(false);
        } else {
            List<Channel> channelsReferences = getSmallListWithChannelsReferencesToLoadPrograms();
            final int from = channelsWithPrograms.size();
            // Rows are inserted right away, before their programs arrive. For example, with 40
            // channels the calls add 15, 15 and then 10 rows.
            channelsWithPrograms.addAll(channelsReferences);
            adapter.notifyItemRangeInserted(from, channelsReferences.size());

            dp.epg().getSmallProgramsForChannels(channelsReferences,
                    -1L, -2L)
                    .compose(this::bindToLifecycle)
                    .subscribe(channelList -> {
                                // Rebinds the same range that was inserted, using the from value
                                // taken before the add, once the programs request completes.
                                adapter.notifyItemRangeChanged(from, channelsReferences.size());
                                view.setInProgress(false);
                            }
                    );
        }
    }

    /**
     * Removes those channels from model which are also asked from server
     */
    private List<Channel> getSmallListWithChannelsReferencesToLoadPrograms() {
        Iterator<Channel> allChannelsIterator = allChannels.iterator();
        List<Channel> channelsListSmallToLoad = new ArrayList<>();
        // Moves the first CHANNELS_TO_LOAD_COUNT channels, or all that remain when fewer are left,
        // out of allChannels, so later calls continue with the next batch.
        for (int i = 0; i < CHANNELS_TO_LOAD_COUNT && allChannelsIterator.hasNext(); i++) {
            Channel ch = allChannelsIterator.next();
            channelsListSmallToLoad.add(ch);
            allChannelsIterator.remove();
        }
        return channelsListSmallToLoad;
    }

    void onChannelClicked(Channel ch) {
        final Intent i = new Intent(activity, TvGuideTabsActivity.class);
        // The channel is passed to the guide tabs screen under the key "channel".
        i.putExtra("channel", ch);
        activity.startActivity(i);
    }

    void onPlayClicked(Channel ch) {
        activity.startActivity(PlayerIntents.getChannel(activity, ch));
    }

    void onReplayClick(Context context, Channel channel, Program program) {
        context.startActivity(PlayerIntents.getReplay(context, program, channel));
    }

    void onProgramClick(Context context, Channel channel, Program p) {
        context.startActivity(PlayerIntents.getProgramOrReplay(context, channel, p));
    }

    boolean hasReminder(Program p) {
        return UReminder.hasReminder(reminders, p);
    }

    public int hasRecording(Program p) {
        // Returns 0 until both recording lists have loaded. The series list is left empty when
        // the series feature is off.
        return recordingsList == null || seriesRecordingsList == null ? 0 : URecordingsContainer.getRecordedType(p, recordingsList, seriesRecordingsList, dp);
    }

    public AllRecordingsSettings getAllRecordingsSettings() {
        return allRecordingsSettings;
    }

    void getReminders() {
        // Reminders are replaced as a whole on each load and all rows are rebound, since any row
        // may show a reminder mark.
        dp.epg().getReminders()
                .compose(this::bindToLifecycle).subscribe(reminders1 -> {
            reminders = reminders1;
            adapter.notifyDataSetChanged();
        });
    }

    public void getRecordings() {
        // Without network PVR the recording lists stay null, and hasRecording keeps returning 0.
        if (UPvr.isNpvrAvailable(dp)) {
            dp.npvr().getRecordings().compose(this::bindToLifecycle)
                    .subscribe(recordingsContainer -> {
                        recordingsList = recordingsContainer.getRecordings();
                        if (dp.flavorConstants().getFEATURE_NPVR_SERIES()) {
                            seriesRecordingsList = recordingsContainer.getSeries();
                        } else {
                            seriesRecordingsList = new ArrayList<>();
                        }
                        adapter.notifyDataSetChanged();
                    });
        }
    }

    /**
     * Must be called before rows are bound, because the adapter subscribes to this stream in
     * onBind.
     */
    public void setObservable(Observable<Long> timeLine) {
        this.timeLine = timeLine;
    }

    Observable<Long> getTimeLine() {
        return timeLine;
    }
}
