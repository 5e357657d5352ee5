/*
 * Opens live TV and the TV guide through their real activities, served by a StandIn EPG shared by
 * the whole class. Each test compares what the screens show with what the data layer returns for
 * the same channel and day. Viewer's helpers run the main looper's clock (waitFor, settle, quiet)
 * and walk view trees. channel and stubDay fetch the expected data through the same DPi calls the
 * screens make. filter works the shared filter sheet through its floating button, and started
 * reads the player intent a tap produced. The tests cover the now-playing list, genre narrowing,
 * guide days, programme details, reminders with their alarms and notifications, and filters that
 * combine.
 */
package app.norvator.tv.norvator.tvguide;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.common.ReminderManager;
import app.norvator.tv.norvator.common.ReminderManagerImp;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.network.NotificationReceiver;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.tv.LiveTvActivity;
import app.norvator.tv.norvator.tv.LiveTvView;
import app.norvator.tv.norvator.tvguide.tabs.TvGuideTabsActivity;
import app.norvator.tv.norvator.tvguide.tabs.TvProgramsTabView;
import tv.norvator.norvator_components.CounterFab;

import static app.norvator.tv.norvator.tvguide.Viewer.await;
import static app.norvator.tv.norvator.tvguide.Viewer.find;
import static app.norvator.tv.norvator.tvguide.Viewer.findText;
import static app.norvator.tv.norvator.tvguide.Viewer.settle;
import static app.norvator.tv.norvator.tvguide.Viewer.texts;
import static app.norvator.tv.norvator.tvguide.Viewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live TV and the TV guide, opened as the app opens them, against the stand-in's EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

    /**
     * One StandIn serves every test in the class; logIn signs in again before each test, so each
     * starts with a fresh data provider.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private DPi dp;

    @Before
    public void logIn() throws Exception {
        dp = standIn.signIn("viewer@example.org", "secret1");
    }

    /**
     * setup() runs create through resume, so the screen's first loads are already requested when
     * this returns.
     */
    private LiveTvActivity openLiveTv() {
        return Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class)).setup().get();
    }

    private Channel channel(String title) throws Exception {
        // Only the first emitted channel list is read, and a title must match exactly.
        for (Channel ch : await(dp.epg().getChannelsList())) {
            if (ch.getTitle().equals(title)) return ch;
        }
        // An unknown title fails the test with that title as the message.
        throw new AssertionError(title);
    }

    /** The stand-in's programmes of that day, as the guide asks for them. */
    private List<Program> stubDay(Channel ch, LocalDate day) throws Exception {
        // LocalDate.toDate() gives that day's local midnight; the guide's own start is derived
        // from it, and the window runs 24 hours from there.
        long start = UProgram.getStartTimeForProgramList(day.toDate().getTime());
        // a copy: the data layer refills the channel's own list on the next request
        return new ArrayList<>(await(dp.epg().getProgramsForChannels(Collections.singletonList(ch), start, start + TimeUnit.DAYS.toMillis(1))).get(0).getPrograms());
    }

    /** Opens the filter sheet with its button, taps the chips named, and closes it to apply them. */
    public static void filter(Activity a, String... chips) {
        // The filter sheet lives under the coordinator layout, so chips are looked up there, and
        // the first CounterFab in it both opens and closes the sheet.
        View coordinator = a.findViewById(R.id.coordinatorLayout);
        CounterFab fab = find(coordinator, CounterFab.class).get(0);
        fab.performClick();
        settle();
        for (String chip : chips) {
            // A "day:" prefix selects a day row: the text after the four-character prefix is
            // matched on R.id.day, and the click goes to that text's parent row. Any other name is
            // matched on R.id.chip, and the chip itself is clicked. For example, "day:" plus the
            // tomorrow label clicks the row holding that label.
            View item = chip.startsWith("day:") ? findText(coordinator, R.id.day, chip.substring(4)) : findText(coordinator, R.id.chip, chip);
            (chip.startsWith("day:") ? (View) item.getParent() : item).performClick();
            // Settling after each tap lets the sheet redraw before the next chip is looked up
            // among shown views only.
            settle();
        }
        // The second click closes the sheet; the closing is what applies the chips chosen.
        fab.performClick();
        settle();
    }

    private static MediaIdentifier started(Activity a) {
        // Reading the next started intent consumes it, so a later call sees only activities
        // started after this one.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), next.getComponent().getClassName());
        return (MediaIdentifier) next.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier");
    }

    @Test
    public void liveTvShowsWhatIsOnNowNarrowsByGenreAndOpensThePlayer() throws Exception {
        LiveTvActivity live = openLiveTv();
        LiveTvView view = find(live.getWindow().getDecorView(), LiveTvView.class).get(0);
        // This is the presenter's own list, so filtering changes it in place and later assertions
        // read it again without refetching.
        List<Channel> shown = view.getPresenter().getCurrentChannelList();
        waitFor(() -> shown.size() > 1 && !shown.get(0).getPrograms().isEmpty());
        settle();
        Channel first = shown.get(0);
        // The programme returned first from the current time must appear among the row titles.
        Program now = await(dp.epg().getProgramsForChannels(Collections.singletonList(first), System.currentTimeMillis(), -1L, 2)).get(0).getPrograms().get(0);
        assertTrue(texts(live.findViewById(R.id.recycler_view), R.id.program_title_text).contains(now.getTitle()));

        filter(live, "Sport");
        assertEquals(1, shown.size());
        assertEquals("Norvator Sport", shown.get(0).getTitle());

        RecyclerView grid = live.findViewById(R.id.recycler_view);
        settle();
        // The row at adapter position 1 is expected to open the player on the one channel left by
        // the filter.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        MediaIdentifier media = started(live);
        assertEquals(MediaIdentifier.Type.CHANNEL, media.getType());
        assertEquals(shown.get(0).getId(), media.getId());
    }

    @Test
    public void guideShowsTheDayProgrammesOfEachChannelAnotherDayAndOpensDetails() throws Exception {
        LiveTvActivity live = openLiveTv();
        // The guide is opened as a user does, from the drawer, and the activity is built from the
        // intent the drawer started.
        TvGuideTabsActivity guide = Viewer.openFromDrawer(live, live.getString(R.string.tab_tv_guide_name), TvGuideTabsActivity.class);
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class).get(0);
        // Pages are tagged with their position and exist only once the pager has created them, so
        // page 0 is awaited first.
        waitFor(() -> pager.findViewWithTag(0) != null);
        TvProgramsTabView page = (TvProgramsTabView) pager.findViewWithTag(0);
        RecyclerView programs = page.findViewById(R.id.programs_recycler);
        Channel ch = channel("Norvator One");
        List<Program> today = stubDay(ch, LocalDate.now());
        // Only the counts are compared here; the titles are checked on tomorrow's first row below.
        waitFor(() -> programs.getAdapter().getItemCount() == today.size());
        // the list scrolls to the programme on now: its first row, unless the day's last rows are shown
        int first = page.getFirstVisiblePosition();
        int last = ((LinearLayoutManager) programs.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        int current = 0;
        while (today.get(current).getEndTime() <= System.currentTimeMillis()) current++;
        // Either the current programme is the first visible row, or the list is scrolled to its
        // end, so the current row sits between the first visible row and the day's last row.
        assertTrue(current == first || (first < current && current <= last && last == today.size() - 1));

        filter(guide, "day:" + guide.getString(R.string.tomorrow));
        List<Program> tomorrow = stubDay(ch, LocalDate.now().plusDays(1));
        waitFor(() -> programs.getAdapter().getItemCount() == tomorrow.size());
        // Scrolling to the top makes sure a view holder exists for position 0.
        programs.scrollToPosition(0);
        settle();
        // The row's first child is the clickable programme view; texts with id 0 collects every
        // shown text under it.
        View row = ((ViewGroup) programs.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        assertTrue(texts(row, 0).contains(tomorrow.get(0).getTitle()));

        row.performClick();
        MediaIdentifier media = started(guide);
        assertEquals(MediaIdentifier.Type.CHANNEL, media.getType());
        assertEquals(ch.getId(), media.getId());
        // Besides the channel, the player must be told which programme through its loc id.
        assertEquals(tomorrow.get(0).getLocId(), media.getLocId());
    }
    private static TvProgramsTabView firstGuidePage(TvGuideTabsActivity guide) throws Exception {
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class).get(0);
        waitFor(() -> pager.findViewWithTag(0) != null);
        return (TvProgramsTabView) pager.findViewWithTag(0);
    }

    @Test
    public void futureProgrammeTakesAReminderShownInTheGuideAndNotifiedWhenDue() throws Exception {
        LiveTvActivity live = openLiveTv();
        TvGuideTabsActivity guide = Viewer.openFromDrawer(live, live.getString(R.string.tab_tv_guide_name), TvGuideTabsActivity.class);
        RecyclerView programs = firstGuidePage(guide).findViewById(R.id.programs_recycler);
        Channel ch = channel("Norvator One");
        List<Program> day = stubDay(ch, LocalDate.now().plusDays(1));
        // Any programme of tomorrow is still ahead, so the second one can take a reminder.
        Program future = day.get(1);
        filter(guide, "day:" + guide.getString(R.string.tomorrow));
        waitFor(() -> programs.getAdapter().getItemCount() == day.size());
        // The guide's own requests are let finish first, so their answers do not overwrite the row
        // states checked below.
        Viewer.quiet();

        // as the programme details screen builds it (DetailsMainFragment.populateProgram)
        ReminderManager reminders = new ReminderManagerImp(dp, guide.getApplicationContext(), NotificationReceiver.class);
        assertTrue(reminders.canReminderBeAdded(future));
        // The null second argument is passed exactly as in the guide test's other reminder calls.
        assertTrue(reminders.setReminder(future, null));

        // once the server has it, the guide row of the programme shows the reminder mark
        programs.scrollToPosition(0);
        // The mark appears only after the server round trip, hence the wait; row 0, which has no
        // reminder, must stay unmarked.
        waitFor(() -> programs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.alarm_icon).isShown());
        assertFalse(programs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_icon).isShown());
        // The server's list for the channel now starts with this programme's loc id.
        assertEquals(future.getLocId(), await(dp.epg().getReminders(ch)).get(0).getProgramLocId());

        // the alarm is due the server's lead time (1 minute) before the start, and posts the notification
        AlarmManager alarms = (AlarmManager) guide.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger is the start minus 60,000 ms: a programme starting at 20:00 is due at 19:59.
        assertEquals(future.getStartTime() - TimeUnit.MINUTES.toMillis(1), alarm.getTriggerAtMs());
        // The alarm's PendingIntent is sent directly, as if the alarm fired, and settling lets the
        // receiver post the notification.
        alarm.operation.send();
        settle();
        NotificationManager nm = (NotificationManager) guide.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        String text = shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString();
        // The notification text must name both the programme and its channel.
        assertTrue(text, text.contains(future.getTitle()) && text.contains(ch.getTitle()));
    }

    @Test
    public void remindersFollowTheLeadTimeAndTheServersList() throws Exception {
        // Built on the application context, so no screen is involved in this test.
        ReminderManager reminders = new ReminderManagerImp(dp, RuntimeEnvironment.getApplication(), NotificationReceiver.class);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Channel ch = channel("Kids Planet");
        List<Program> tomorrow = stubDay(ch, LocalDate.now().plusDays(1));

        // the one running now: too late, nothing is set nor sent
        Program running = await(dp.epg().getProgramsForChannels(Collections.singletonList(ch), System.currentTimeMillis(), -1L, 1)).get(0).getPrograms().get(0);
        assertFalse(reminders.canReminderBeAdded(running));
        // setReminder still returns true here, so only the alarm count shows that nothing was
        // scheduled.
        assertTrue(reminders.setReminder(running, null));
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // the server's list is the truth: an alarm whose reminder it does not list is cancelled
        reminders.setReminder(tomorrow.get(2), null);
        // A programme two rows into tomorrow is far enough ahead, so exactly one alarm is
        // scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // An empty list from the server cancels every alarm it does not name.
        reminders.updateReminders(Collections.emptyList());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // logged out: refused
        dp.sharedPrefs().onLogoutActions();
        // After the logout actions the manager refuses and returns false.
        assertFalse(reminders.setReminder(tomorrow.get(4), null));
    }

    @Test
    public void guideFilterKeepsChannelsPassingEveryChosenFilter() throws Exception {
        // The guide is opened directly this time, without live TV or the drawer.
        TvGuideTabsActivity guide = Robolectric.buildActivity(TvGuideTabsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TvGuideTabsActivity.class)).setup().get();
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class).get(0);
        // With no filter chosen, the pager holds one page per channel the EPG lists.
        waitFor(() -> pager.getAdapter().getCount() == await(dp.epg().getChannelsList()).size());

        // the viewer's favourites are Norvator One and Kids Planet
        filter(guide, guide.getString(R.string.tab_title_favourite));
        // Only the two favourite channels remain, each on its own page, in the order the
        // assertions below expect.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        settle();
        assertEquals("Norvator One", texts(pager.findViewWithTag(0), R.id.channel_name).get(0));
        assertEquals("Kids Planet", texts(pager.findViewWithTag(1), R.id.channel_name).get(0));

        // and a genre: both must hold
        filter(guide, "Kids");
        waitFor(() -> pager.getAdapter().getCount() == 1);
        settle();
        assertEquals("Kids Planet", texts(pager.findViewWithTag(0), R.id.channel_name).get(0));

        // genres too are combined with AND: no channel is Kids and Sport
        filter(guide, "Sport");
        // Every chosen chip must hold at once, so with no channel in both genres the pager is left
        // with no pages.
        waitFor(() -> pager.getAdapter().getCount() == 0);
    }
}
