package app.norvator.tv.norvator.pvr;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.details2.MoreInformationActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecording;
import app.norvator.tv.norvator.ds.models.recording.lpvr.LpvrRecurringRecording;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerViewImp;
import app.norvator.tv.norvator.playback.presenters.LpvrPlayerPresenter;
import app.norvator.tv.norvator.pvr.overview.RecordingsOverviewActivity;
import app.norvator.tv.norvator.pvr.overview.RecordingsView;
import app.norvator.tv.norvator.pvr.storage.StorageActivity;
import app.norvator.tv.norvator.stb.StbTest;
import norvator.stub.StandInServer;
import norvator.stub.devices.StbBoxStandIn;

import static app.norvator.tv.norvator.SignedIn.await;
import static app.norvator.tv.norvator.SignedIn.until;
import static app.norvator.tv.norvator.SignedIn.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recordings on the user's set-top box (LPVR): the service's parameters switch remote recording on
 * and the user has picked the box STB-0001, whose recorder has two tuners.
 */
@RunWith(RobolectricTestRunner.class)
public class LpvrRecordingsTest {

    @ClassRule   // the data file with remote recording on
    public static final StandIn standIn = new StandIn(data -> data.getAsJsonObject("parameters").addProperty("LPVR.Remote.Recording", true));

    private final Application app = RuntimeEnvironment.getApplication();

    /** The box the user picked; opening a box recording connects the phone to it. */
    private final StbBoxStandIn box = new StbBoxStandIn("STB-0001");

    @Before
    public void listenAsTheBox() {
        StandInServer.onAnnounce = box::onAnnounce;
    }

    @After
    public void releaseTheBox() {
        // Runs after every test, so each test's box is released before the next test registers a
        // new one.
        StbTest.release(box);
    }

    private DPi signIn() throws Exception {
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        // The selection must be stored before the check below, because UPvr decides availability
        // from the signed-in provider.
        dp.sharedPrefs().setSelectedAbox("STB-0001");   // what the box selection stores
        // Fails fast when the parameter and the box selection together do not make LPVR available,
        // rather than failing later inside a dialog.
        assertTrue(UPvr.isLpvrAvailable(dp));
        return dp;
    }

    @Test
    public void recordedOnTheBoxIsListedTakesStorageAndIsGoneAfterDeletion() throws Exception {
        DPi dp = signIn();
        Channel docu = channel(dp, "Docu World");
        // the other tests' recordings stay on the box: a programme that takes no tuner they hold
        List<LpvrRecording> held = await(dp.lpvr().getAllRecordings()).getRecordings();
        Program p = null;
        // Keeps the first upcoming programme that overlaps none of the held recordings; the loop
        // keeps running, but p is set only once.
        for (Program f : future(dp, docu)) {
            boolean free = true;
            // An interval is free when it ends by the time r starts, or starts after r ends, and
            // touching counts as free: f 10:00–11:00 against r 11:00–12:00 gives 11:00 <= 11:00,
            // so free.
            for (LpvrRecording r : held) free &= f.getEndTime() <= r.getStartTime() || r.getEndTime() <= f.getStartTime();
            if (free && p == null) p = f;
        }
        // This is the box's count before adding, and the first tab must grow to exactly before +
        // 1.
        int before = held.size();
        RecordingsOverviewActivity overview = open(RecordingsOverviewActivity.class);
        LpvrManager.init(dp, overview).onRecButtonClicked(p, docu, 0);
        choose(R.string.single_recording);
        // The isEmpty check comes first so that get(0) does not throw while the overview has no
        // tab with an adapter yet.
        until(() -> !listed(overview).isEmpty() && listed(overview).get(0) == before + 1);

        // storage: the box's disk, in KB, 1 GB an hour of recording
        List<LpvrRecording> onBox = await(dp.lpvr().getAllRecordings()).getRecordings();
        long used = 0;
        // Integer division drops partial hours before scaling: a 90-minute recording gives
        // 5,400,000 / 3,600,000 = 1, so it counts as 1,000,000 KB.
        for (LpvrRecording r : onBox) used += (r.getEndTime() - r.getStartTime()) / 3600_000 * 1_000_000;
        // The lambda below needs an effectively final copy of the running sum.
        final long expected = used;
        StorageActivity storage = open(StorageActivity.class);
        ProgressBar ring = views(storage.findViewById(R.id.circle_progress), ProgressBar.class).get(0);
        until(() -> listedIn(storage) == before + 1 && ring.getProgress() == expected);
        // The ring's maximum, 500,000,000 in the same KB units, stands for the whole disk.
        assertEquals(500_000_000, ring.getMax());

        long start = p.getStartTime();
        LpvrRecording recorded = null;
        // Finds the new recording by start time and channel; if several match, the last one wins.
        for (LpvrRecording r : onBox) if (r.getStartTime() == start && r.getChannelTitle().equals("Docu World")) recorded = r;
        // Passing a recording with no channel and UPvr.Recorded.SINGLE leads to the removal
        // dialog, which the positive answer on the next line confirms.
        LpvrManager.init(dp, overview).onRecButtonClicked(recorded, null, UPvr.Recorded.SINGLE);
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> listed(overview).get(0) == before);
    }

    @Test
    public void aConflictOfTheBoxIsAnsweredAndTheChosenRecordingStays() throws Exception {
        DPi dp = signIn();
        Channel one = channel(dp, "Norvator One"), sport = channel(dp, "Norvator Sport"), cinema = channel(dp, "Cinema Max");
        // a film on Cinema Max and two programmes on the other channels that overlap it
        Program a = null, b = null, c = null;
        // Tries upcoming films in order and stops at the first one that has an overlapping
        // programme on both of the other channels; c always ends as the last film tried.
        for (Program film : future(dp, cinema)) {
            a = overlapping(future(dp, one), film);
            b = overlapping(future(dp, sport), film);
            c = film;
            if (a != null && b != null) break;
        }
        RecordingsOverviewActivity host = open(RecordingsOverviewActivity.class);
        // Counts the recordings already held, so each wait below can expect exactly one more.
        int held = await(dp.lpvr().getAllRecordings()).getRecordings().size();
        for (Object[] rec : new Object[][]{{a, one}, {b, sport}, {c, cinema}}) {
            LpvrManager.init(dp, host).onRecButtonClicked((Program) rec[0], (Channel) rec[1], 0);
            choose(R.string.single_recording);
            // Incrementing held also copies the value into a final n that the lambda can capture.
            final int n = ++held;   // one after the other, as a user would
            // The first two must land on the box before the next request, but the film is not
            // waited for: with both tuners busy it raises the conflict dialog instead of being
            // added.
            if (rec[0] != c) until(() -> await(dp.lpvr().getAllRecordings()).getRecordings().size() == n);
        }
        // both tuners are taken: the box names the recording to give up
        final String given = a.getTitle();
        // The dialog is matched by its message containing a's title, which is the recording the
        // box offers to give up.
        until(() -> SignedIn.shownDialog() != null && ((TextView) SignedIn.shownDialog().findViewById(android.R.id.message)).getText().toString().contains(given));
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        // Each key pairs a title with its channel, so programmes with the same name on different
        // channels are not confused.
        final String chosen = c.getTitle() + "@Cinema Max", kept = b.getTitle() + "@Norvator Sport", dropped = a.getTitle() + "@Norvator One";
        List<String> titles = new ArrayList<>();
        // The list is re-read on each poll, and titles keeps the last read so the assertion below
        // checks the same data.
        until(() -> {
            titles.clear();
            for (LpvrRecording r : await(dp.lpvr().getAllRecordings()).getRecordings()) titles.add(r.getTitle() + "@" + r.getChannelTitle());
            return titles.contains(chosen);
        });
        // The list is the failure message, so a wrong outcome shows what the box actually holds.
        assertTrue(titles.toString(), titles.contains(kept) && !titles.contains(dropped));
    }

    @Test
    public void aRecurringRecordingIsScheduledDailyAndListedInItsTab() throws Exception {
        DPi dp = signIn();
        Channel sport = channel(dp, "Norvator Sport");
        RecordingsOverviewActivity host = open(RecordingsOverviewActivity.class);
        // Uses the first programme on the channel that starts after now.
        LpvrManager.init(dp, host).onRecButtonClicked(future(dp, sport).get(0), sport, 0);
        choose(R.string.lpvr_daily);
        List<LpvrRecurringRecording> recurring = new ArrayList<>();
        until(() -> {
            recurring.clear();
            recurring.addAll(await(dp.lpvr().getRecurringRecordings()).getRecurringRecordings());
            // Waits for exactly one recurring recording; a second one would keep the wait going.
            return recurring.size() == 1;
        });
        assertEquals(LpvrManager.RecurringRecordingInterVal.DAILY, recurring.get(0).getInterval());
        RecordingsOverviewActivity overview = open(RecordingsOverviewActivity.class);
        // The overview lists two tabs, and the second tab, which holds recurring recordings, has
        // one item.
        until(() -> listed(overview).size() == 2 && listed(overview).get(1) == 1);
    }

    @Test
    public void aRecordingOpenedFromTheListPlaysOnTheBox() throws Exception {
        DPi dp = signIn();
        Channel kids = channel(dp, "Kids Planet");   // a channel the other tests record nothing on
        // The past recording is added through the data layer, skipping the dialog, so that only
        // the list and the player are under test.
        Program done = past(dp, kids);
        await(dp.lpvr().addRecording(new LpvrRecording(done, kids)));   // recorded on the box before
        // The intent the overview's tap starts is the one that builds the player, so the player
        // opens exactly as the app would open it.
        PlayerDetailsActivity player = Robolectric.buildActivity(PlayerDetailsActivity.class, openFromList(done)).setup().get();
        PlayerViewImp pv = ReflectionHelpers.getField(player, "playerView");
        assertEquals(LpvrPlayerPresenter.class, pv.getPresenter().getClass());
        // the phone has the box play its recording of that channel and start
        until(() -> !box.events.isEmpty());
        // The first event the box received must be the play request for this recording.
        JsonObject event = box.events.poll();
        assertEquals("playRecording", event.get("evt").getAsString());
        assertEquals("Kids Planet", event.get("channelName").getAsString());
        assertEquals(done.getStartTime(), event.get("startTime").getAsLong());
        // The phone's player reports playing only after the box has been asked to play.
        until(() -> pv.getPlayer().isPlaying());
    }

    @Test
    public void aRecordingOpenedFromTheListShowsItsDetailsAndItsActionsWork() throws Exception {
        DPi dp = signIn();
        Channel music = channel(dp, "Music Wave");   // a channel the other tests record nothing on
        Program done = past(dp, music);
        await(dp.lpvr().addRecording(new LpvrRecording(done, music)));
        PlayerDetailsActivity a = Robolectric.buildActivity(PlayerDetailsActivity.class, openFromList(done)).setup().get();
        View title = a.findViewById(R.id.title_container);
        // startsWith allows the title view to add text after the programme's title.
        until(() -> text(title, R.id.title).startsWith(done.getTitle()));
        assertEquals(done.getDescription(), text(title, R.id.description));
        assertTrue(text(title, R.id.pre_title).length() > 0);

        a.findViewById(R.id.share_button).performClick();
        // Each tap's started intent is read right after it, so the chooser and the details screen
        // are checked in order.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        title.findViewById(R.id.more_information_text_view).performClick();
        assertEquals(MoreInformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Button remove = a.findViewById(R.id.primary_button);
        // The primary button becomes visible only after the details have loaded, so the wait comes
        // before reading its text.
        until(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.recording_remove), remove.getText().toString());
        remove.performClick();
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        // Done when no recording on the box still matches this start time on Music Wave.
        until(() -> {
            for (LpvrRecording r : await(dp.lpvr().getAllRecordings()).getRecordings())
                if (r.getStartTime() == done.getStartTime() && r.getChannelTitle().equals("Music Wave")) return false;
            return true;
        });
    }

    // ---- helpers

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume with a plain intent for the screen.
        return Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
    }

    /** Picks an option of the box's recording dialog (DialogLpvrLayoutBinding). */
    private void choose(int option) throws Exception {
        String text = app.getString(option);
        // Waits until a dialog is showing with its text views laid out, then clicks the first one
        // whose text equals the option.
        until(() -> SignedIn.shownDialog() != null && !views(SignedIn.shownDialog().getWindow().getDecorView(), TextView.class).isEmpty());
        for (TextView v : views(SignedIn.shownDialog().getWindow().getDecorView(), TextView.class))
            if (text.contentEquals(v.getText())) {
                v.performClick();
                return;
            }
        // Reached only when no view's text equals the option's string.
        throw new AssertionError("no option " + text);
    }

    /** Taps the overview's item of the recording and gives the intent the tap starts. */
    private Intent openFromList(Program recorded) throws Exception {
        // performClick returns true only when a click listener ran, so the wait ends once a row
        // with the title has handled the tap.
        RecordingsOverviewActivity overview = open(RecordingsOverviewActivity.class);
        until(() -> {
            for (RecordingsView page : views(overview.getWindow().getDecorView(), RecordingsView.class))
                for (RecyclerView r : views(page, RecyclerView.class))
                    for (int i = 0; i < r.getChildCount(); i++)
                        for (TextView t : views(r.getChildAt(i), TextView.class))
                            if (recorded.getTitle().contentEquals(t.getText())) return r.getChildAt(i).performClick();
            return false;
        });
        // The overview started the activity, so its next started intent is the tap's result.
        return shadowOf(overview).getNextStartedActivity();
    }

    /** A programme of the channel that ended in the last six hours. */
    private static Program past(DPi dp, Channel channel) throws Exception {
        long now = System.currentTimeMillis();
        // The window is the last six hours up to now, and get(0) is the single channel asked for;
        // the first programme that has already ended is returned.
        for (Program p : await(dp.epg().getProgramsForChannels(java.util.Collections.singletonList(channel), now - 6 * 3600_000L, now)).get(0).getPrograms())
            if (p.getEndTime() < now) return p;
        throw new AssertionError("no past programme on " + channel.getTitle());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Channel channel(DPi dp, String title) throws Exception {
        for (Channel c : await(dp.epg().getChannelsList())) if (c.getTitle().equals(title)) return c;
        throw new AssertionError("no channel " + title);
    }

    /** The channel's programmes that start in the next twelve hours. */
    private static List<Program> future(DPi dp, Channel channel) throws Exception {
        // Using now as both window start and start-time bound leaves out the programme that is on
        // air.
        long now = System.currentTimeMillis();
        List<Program> out = new ArrayList<>();
        for (Program p : await(dp.epg().getProgramsForChannels(java.util.Collections.singletonList(channel), now, now + 12 * 3600_000L)).get(0).getPrograms())
            if (p.getStartTime() > now) out.add(p);
        return out;
    }

    private static Program overlapping(List<Program> programs, Program with) {
        // Intervals are half-open: p 20:00–21:00 against 20:30–22:00 gives 20:00 < 22:00 and 20:30
        // < 21:00, so they overlap, while touching ends do not.
        for (Program p : programs) if (p.getStartTime() < with.getEndTime() && with.getStartTime() < p.getEndTime()) return p;
        return null;
    }

    /** Items in each tab of the overview, in tab order. */
    private static List<Integer> listed(Activity overview) {
        List<Integer> out = new ArrayList<>();
        // Recycler views without an adapter are skipped, so the list can be shorter than the
        // number of tabs until they have bound.
        for (RecordingsView page : views(overview.getWindow().getDecorView(), RecordingsView.class))
            for (RecyclerView r : views(page, RecyclerView.class))
                if (r.getAdapter() != null) out.add(r.getAdapter().getItemCount());
        return out;
    }

    private static int listedIn(Activity storage) {
        for (RecyclerView r : views(storage.getWindow().getDecorView(), RecyclerView.class))
            if (r.getAdapter() != null) return r.getAdapter().getItemCount();
        // -1 means no list has an adapter yet, which keeps any wait for a count going.
        return -1;
    }
}
