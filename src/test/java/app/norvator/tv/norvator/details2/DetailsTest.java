package app.norvator.tv.norvator.details2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.MemoryPolicy;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.RecSeriesListBinding;
import app.norvator.tv.norvator.details2.recommendations.RecommendationsViewImp;
import app.norvator.tv.norvator.details2.series.SeriesFooterContainerViewImp;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording;
import app.norvator.tv.norvator.details2.series_recording.RecSeriesListActivity;
import app.norvator.tv.norvator.details2.series_recording.SeriesRecordingFooterContainerViewImp;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.field_search.FieldSearchActivity;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.homepage.HomePagesTest;
import app.norvator.tv.norvator.homepage.m7home.feed.HomeFeedView;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.playback.PlayerViewImp;
import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details pages as the app opens them: PlayerIntents builds the intent, PlayerDetailsActivity
 * starts the player, whose broadcasts fill DetailsMainFragment and its footer from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /** The stand-in's data, with the PIN protected Night Lounge recordable and airing an hourly series. */
    @ClassRule
    public static final StandIn standIn = new StandIn(data -> {
        // Takes the seventh channel entry and the first entry of its schedule; get(6) throws when
        // the data holds fewer channels, so the rule then fails before any test runs.
        JsonObject lounge = data.getAsJsonArray("channels").get(6).getAsJsonObject(), show = lounge.getAsJsonArray("schedule").get(0).getAsJsonObject();
        lounge.addProperty("npvr", true);
        // A one-hour length with a series id makes that schedule entry an episode of a series,
        // which the last test records as a series.
        show.addProperty("minutes", 60);
        show.addProperty("seriesId", 2701);
    });
    /**
     * A new test instance is made for each test, so this starts null in every test until login()
     * or the home test sets it.
     */
    private DPi dp;

    // ---- helpers

    private void login() throws Exception {
        // Goes through SignedIn.as: pairs, logs in, loads the server parameters and owner flags,
        // and returns the application's data provider.
        dp = standIn.signIn("viewer@example.org", "secret1");
        // A recent positive attestation, as SafetyNetChecker stores it: the player skips attesting.
        dp.sharedPrefs().setCtsProfileMatch(true);
    }

    /**
     * Keeps the first item and any error apart, and runs the main looper through StandIn.waitUntil
     * until one arrives. A source that completes with no item never sets either, so the wait fails
     * after its 20 second limit. take(1) drops the subscription after the first item.
     */
    private static <T> T await(Observable<T> o) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        o.take(1).subscribe(value::set, error::set);
        StandIn.waitUntil(() -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }

    /**
     * A NullPointerException or IndexOutOfBoundsException thrown by the condition counts as not
     * yet met. This lets a condition read views, adapters or list entries that are not built yet,
     * such as getAdapter() before it is set or get(1) on a short list. Any other exception still
     * ends the wait.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        StandIn.waitUntil(() -> {
            try {
                return condition.call();
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                return false;
            }
        });
    }

    /**
     * setup() creates, starts, resumes and shows the activity. Screens does not track it, so the
     * activities it starts are read only through its shadow.
     */
    private static PlayerDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
    }

    private static View titleBlock(Activity a) {
        return a.findViewById(R.id.title_container);
    }

    /**
     * Casts the view with that id to TextView. A missing view throws NullPointerException, which
     * until treats as not yet met.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Searches depth first in child order, the root included, and returns the first view of the
     * type, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers yes in the dialog on screen (DialogsFactory's support AlertDialog). */
    private static void confirm() throws Exception {
        // Casts the latest dialog to the support AlertDialog, so a platform dialog would throw
        // here. It does not idle after the click; callers follow with until, which runs the
        // looper.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The extra key under which a details intent carries its MediaIdentifier; the recommendations
     * check reads it back.
     */
    private static final String MEDIA_IDENTIFIER = "tv.norvator.app.tvstick.extra.MediaIdentifier";

    /**
     * Reads the private playerView field by reflection. A rename of that field, or a different
     * type in it, breaks this helper.
     */
    private static MediaIdentifier playing(PlayerDetailsActivity a) throws Exception {
        Field f = PlayerDetailsActivity.class.getDeclaredField("playerView");
        f.setAccessible(true);
        return ((PlayerViewImp) f.get(a)).getMediaIdentifier();
    }

    /**
     * Whether the server holds a recording starting then. Asked once the page shows the server's
     * answer: the data layer caches the list, so a read sent while a change is on its way keeps the old one.
     */
    private boolean recorded(long start) throws Exception {
        // Matches on the exact start time in milliseconds and scans the whole list the server
        // returns.
        for (Recording r : await(dp.npvr().getRecordings()).getRecordings()) if (r.getStartTime() == start) return true;
        return false;
    }

    /**
     * Ids are compared with equals. An unknown id fails with an AssertionError instead of
     * returning null.
     */
    private Channel channel(String id) throws Exception {
        for (Channel c : await(dp.epg().getChannelsList())) if (c.getId().equals(id)) return c;
        throw new AssertionError("no channel " + id);
    }

    // ---- job 1: programme details

    @Test
    public void programmeDetailsShowTheProgrammeAndItsActionsWork() throws Exception {
        login();
        Channel channel = channel("c102");
        // The programme lies at least an hour ahead and is no series episode, so the record button
        // adds a single recording and shows no series question.
        Program next = SignedIn.singleToCome(dp, channel);

        PlayerDetailsActivity a = open(PlayerIntents.getProgram(RuntimeEnvironment.getApplication(), channel, next));
        View title = titleBlock(a);
        // The title view may hold more than the programme's title, so only its start is compared.
        until(() -> text(title, R.id.title).startsWith(next.getTitle()));
        assertTrue(text(title, R.id.pre_title).length() > 0);
        assertEquals(next.getDescription(), text(title, R.id.description));

        // record
        Button record = a.findViewById(R.id.primary_button);
        // The action buttons become visible once the page has the programme's data.
        until(() -> record.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.recording_add), record.getText().toString());
        record.performClick();
        until(() -> string(R.string.recording_remove).equals(record.getText().toString()));   // the server's answer, as the page shows it
        assertTrue(recorded(next.getStartTime()));

        // remind
        Button remind = a.findViewById(R.id.secondary_button);
        until(() -> remind.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.remind_me), remind.getText().toString());
        remind.performClick();
        // Unlike the record label, the reminder label is expected to change at once on the click.
        // The server's reminder list is then polled: each round sends a new request through await.
        assertEquals(string(R.string.disable_reminder), remind.getText().toString());
        until(() -> {
            for (Reminder r : await(dp.epg().getReminders())) if (next.getLocId().equals(r.getProgramLocId())) return true;
            return false;
        });

        // share
        a.findViewById(R.id.share_button).performClick();
        // getNextStartedActivity pops the starts in the order they happened, so the chooser must
        // come out before the more-information start below.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // more information
        title.findViewById(R.id.more_information_text_view).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreInformationActivity.class.getName(), more.getComponent().getClassName());
    }

    // ---- job 2: movie, series, recommendations, more information

    @Test
    public void movieDetailsShowTheMovieAndItsActionsWork() throws Exception {
        login();
        Vod movie = await(dp.vod().getMovieDetails(null, "1002"));
        PlayerDetailsActivity a = open(PlayerIntents.getMovie(RuntimeEnvironment.getApplication(), movie));
        View title = titleBlock(a);
        until(() -> text(title, R.id.title).startsWith("Midnight Heist"));
        assertTrue(text(title, R.id.subtitle).startsWith("2021 | "));
        assertEquals("A perfect plan goes wrong.", text(title, R.id.description));

        // favourite
        Checkable fav = a.findViewById(R.id.favorite_button);
        // The movie is expected not to be a favourite yet, so the click adds it.
        assertFalse(fav.isChecked());
        ((View) fav).performClick();
        // The method reference fits Callable<Boolean> by autoboxing; the wait ends once the
        // server's answer checks the button.
        until(fav::isChecked);
        assertTrue(ids(await(dp.vod().getFavoritesList())).contains("1002"));

        // recommendations, opened as new content
        RecyclerView list = find(a.findViewById(R.id.footer_container), RecommendationsViewImp.class).findViewById(R.id.more_container);
        until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A recommendation opens a new details activity instead of changing this one; the
        // MediaIdentifier in the intent names the picked movie.
        assertEquals("1006", ((MediaIdentifier) next.getSerializableExtra(MEDIA_IDENTIFIER)).getId());

        // trailer, played in this player
        Button trailer = a.findViewById(R.id.secondary_button);
        assertEquals(string(R.string.watch_trailer), trailer.getText().toString());
        trailer.performClick();
        // The trailer plays in this activity and starts none, so the check reads the player's
        // current media through reflection.
        until(() -> playing(a).getType() == MediaIdentifier.Type.TRAILER);
    }

    /**
     * The rent label carries the price, and the click shows a dialog. The test leaves that dialog
     * unanswered and checks that no rental was made.
     */
    @Test
    public void aLockedMovieOffersItsRentalAndStaysLocked() throws Exception {
        login();
        Vod movie = await(dp.vod().getMovieDetails(null, "1004"));
        PlayerDetailsActivity a = open(PlayerIntents.getMovie(RuntimeEnvironment.getApplication(), movie));
        Button rent = a.findViewById(R.id.primary_button);
        until(() -> rent.getVisibility() == View.VISIBLE);
        assertTrue(rent.getText().toString().contains("99"));
        // no trailer: no second button
        assertEquals(View.GONE, a.findViewById(R.id.secondary_button).getVisibility());
        rent.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ids(await(dp.vod().getRentals())).contains("1004"));
    }

    @Test
    public void ratingAMovieSendsTheRateAndShowsIt() throws Exception {
        login();
        Vod movie = await(dp.vod().getMovieDetails(null, "1006"));
        PlayerDetailsActivity a = open(PlayerIntents.getMovie(RuntimeEnvironment.getApplication(), movie));
        RatingBar mine = a.findViewById(R.id.rating_bar);
        RatingBar overall = a.findViewById(R.id.rating_bar_overall);
        // The test calls the listener itself below, so it first waits until the page has set one.
        until(() -> overall.getVisibility() == View.VISIBLE && overall.getOnRatingBarChangeListener() != null);
        assertEquals(View.GONE, mine.getVisibility());
        // as a touch on the bar reports it
        overall.setRating(4f);
        // Calls the listener with fromUser true, as a touch reports it, after setting the bar's
        // value to match.
        overall.getOnRatingBarChangeListener().onRatingChanged(overall, 4f, true);
        until(() -> mine.getVisibility() == View.VISIBLE && mine.getRating() == 4f);
        // The rate sent is read back from the server, within a tolerance of 0.01.
        assertEquals(4.0, await(dp.ratingTransaction().getMyMovieRate("1006", false)), 0.01);
    }

    /**
     * Reaches home through the login screens, not through login(), so dp comes from the
     * application afterwards.
     */
    @Test
    public void aSeriesInTheHomesTopPicksShowsSeasonsAndPlaysAnEpisode() throws Exception {
        AbstractHomeActivity home = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        dp = ExApplication.getDataProvider();
        // Stores the same positive attestation that login() stores, so the player skips attesting
        // here too.
        dp.sharedPrefs().setCtsProfileMatch(true);
        View root = home.getWindow().getDecorView();
        find(root, ViewPager.class).setCurrentItem(1);   // the home's second page: its owners and Top picks
        // The second RecyclerView under HomeFeedView is taken as the Top picks list. Before it
        // exists, get(1) throws, which until treats as not yet met.
        until(() -> HomePagesTest.findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1).getChildCount() > 0);
        RecyclerView topPicks = HomePagesTest.findAll(find(root, HomeFeedView.class), RecyclerView.class).get(1);
        // Exact measure specs of 1080 by 20000 pixels give the list room to lay out far more rows
        // than a screen holds.
        topPicks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        topPicks.layout(0, 0, 1080, 20000);   // every item laid out at once
        for (int i = 0; i < topPicks.getChildCount(); i++) {   // the rows' data bindings would run on the next frame
            android.databinding.ViewDataBinding binding = android.databinding.DataBindingUtil.getBinding(topPicks.getChildAt(i));
            if (binding != null) binding.executePendingBindings();
        }
        View item = Screens.viewWithText(topPicks, "Harbour Lights");
        while (item.getParent() != topPicks) item = (View) item.getParent();
        HomePagesTest.click(item, 0);
        // assertOpens gives the intent that home started, and it is opened here outside Screens.
        PlayerDetailsActivity a = open(HomePagesTest.assertOpens(PlayerDetailsActivity.class, home));
        View title = titleBlock(a);
        until(() -> text(title, R.id.title).startsWith("Harbour Lights"));
        until(() -> text(title, R.id.subtitle).startsWith("2 "));

        SeriesFooterContainerViewImp seasons = find(a.findViewById(R.id.footer_container), SeriesFooterContainerViewImp.class);
        RecyclerView tabs = seasons.findViewById(R.id.tabs_recycler);
        until(() -> tabs.getAdapter().getItemCount() == 2);
        ViewPager pager = seasons.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // The pager's last child is taken as the page the switch to the second tab added.
        RecyclerView episodes = (RecyclerView) pager.getChildAt(pager.getChildCount() - 1);
        until(() -> episodes.getChildCount() > 0);
        View row = episodes.getChildAt(0);
        String episode = text(row, R.id.title);
        row.findViewById(R.id.play_button).performClick();
        // The episode row's title may carry more than the title the page then shows, so the check
        // only needs the row's text to end with it.
        until(() -> episode.endsWith(text(title, R.id.title).trim()));
        assertTrue(text(title, R.id.subtitle).contains(string(R.string.episode)));
    }

    @Test
    public void moreInformationShowsCreditsAndSearchesForACastMember() throws Exception {
        login();
        Vod movie = await(dp.vod().getMovieDetails(null, "1001"));
        PlayerDetailsActivity a = open(PlayerIntents.getMovie(RuntimeEnvironment.getApplication(), movie));
        View title = titleBlock(a);
        until(() -> text(title, R.id.title).startsWith("Paper Moons"));
        title.findViewById(R.id.more_information_text_view).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();

        MoreInformationActivity info = Robolectric.buildActivity(MoreInformationActivity.class, more).setup().get();
        View credits = info.findViewById(R.id.credits_container);
        until(() -> find(credits, TextView.class) != null);
        TextView actor = null;
        for (TextView t : texts(credits)) if (t.getText().toString().equals("Ivy Marsh")) actor = t;
        assertNotNull(actor);
        actor.performClick();
        Intent search = shadowOf(info).getNextStartedActivity();
        assertEquals(FieldSearchActivity.class.getName(), search.getComponent().getClassName());
    }

    // ---- job 3: recording details

    /** A programme of the channel that ended within the last day and is no episode of a series, recorded through the data layer. */
    private Recording record(Channel channel) throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from 24 hours ago to now.
        List<Program> programs = await(dp.epg().getProgramsForChannels(java.util.Collections.singletonList(channel), now - 24 * 3600_000L, now, -1)).get(0).getPrograms();
        Program past = null;
        // The last programme in list order that ended inside the window and has no series id is
        // the one kept.
        for (Program p : programs) if (p.getEndTime() < now && p.getStartTime() > now - 24 * 3600_000L && p.getSeriesId() == 0) past = p;
        Program aired = past;
        // The length goes in seconds; a 30-minute programme gives (1,800,000 ms) / 1000 = 1800.
        await(dp.npvr().addRecording(aired.getStartTime(), channel.getLangStationId(), (aired.getEndTime() - aired.getStartTime()) / 1000));
        // The new recording is found again by its start time, since the add call's own answer is
        // not used.
        for (Recording r : await(dp.npvr().getRecordings()).getRecordings()) if (r.getStartTime() == aired.getStartTime()) return r;
        throw new AssertionError("not recorded");
    }

    @Test
    public void npvrRecordingDetailsShowTheRecordingAndRemoveIt() throws Exception {
        login();
        Recording recording = record(channel("c101"));
        PlayerDetailsActivity a = open(PlayerIntents.getRecording(RuntimeEnvironment.getApplication(), recording));
        View title = titleBlock(a);
        until(() -> text(title, R.id.title).length() > 0);
        Button remove = a.findViewById(R.id.primary_button);
        until(() -> remove.getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.recording_remove), remove.getText().toString());
        assertTrue(text(title, R.id.subtitle).length() > 0);
        remove.performClick();
        // Removal asks for confirmation, and the label only changes after the yes.
        confirm();
        until(() -> string(R.string.recording_add).equals(remove.getText().toString()));
        assertFalse(recorded(recording.getStartTime()));
    }

    @Test
    public void seriesRecordingDetailsListTheEpisodesAndTheSeriesCanBeUnscheduled() throws Exception {
        login();
        Channel channel = channel("c101");
        long now = System.currentTimeMillis();
        Program episode = null;
        // Keeps the last episode of a series, in list order, that ended within the last 12 hours.
        for (Program p : await(dp.epg().getProgramsForChannels(java.util.Collections.singletonList(channel), now - 12 * 3600_000L, now, -1)).get(0).getPrograms())
            if (p.getSeriesId() > 0 && p.getEndTime() < now) episode = p;
        await(dp.npvr().addSeriesRecording(episode, channel.getLangStationId()));
        SeriesRecording series = null;
        // The series recording is matched by the episode's series id.
        for (SeriesRecording sr : await(dp.npvr().getRecordings()).getSeries()) if (sr.getId() == episode.getSeriesId()) series = sr;

        PlayerDetailsActivity a = open(PlayerIntents.getSeriesRecording(RuntimeEnvironment.getApplication(), series));
        View title = titleBlock(a);
        String seriesTitle = episode.getTitle();
        until(() -> text(title, R.id.title).startsWith(seriesTitle));
        SeriesRecordingFooterContainerViewImp footer = find(a.findViewById(R.id.footer_container), SeriesRecordingFooterContainerViewImp.class);
        RecyclerView tabs = footer.findViewById(R.id.tabs_recycler);
        until(() -> tabs.getAdapter().getItemCount() == 2);   // recorded and scheduled

        // the series' own list
        Intent list = new Intent(RuntimeEnvironment.getApplication(), RecSeriesListActivity.class)
                .putExtra(RecSeriesListActivity.REC_SERIES_ID, series.getId());
        RecSeriesListActivity recs = Robolectric.buildActivity(RecSeriesListActivity.class, list).setup().get();
        RecyclerView rows = recs.findViewById(R.id.recycler);
        // Waits for more than one row, so the list holds content once the server has answered.
        until(() -> rows.getAdapter().getItemCount() > 1);
        recs.findViewById(R.id.recording_btn).performClick();
        confirm();
        // the series' details hear of it too: the recorded episode stays, the series is gone
        Button primary = a.findViewById(R.id.primary_button);
        until(() -> string(R.string.recording_remove).equals(primary.getText().toString()));
        int id = series.getId();
        // series is assigned in a loop and cannot be captured by the lambda, so its id is first
        // copied into an effectively final local.
        assertTrue(await(dp.npvr().getRecordings()).getSeries().stream().noneMatch(sr -> sr.getId() == id));

        // set up again, then its one recording removed: the footer still lists the episodes to come
        await(dp.npvr().addSeriesRecording(episode, channel.getLangStationId()));
        // The primary button now removes the one recording. The recorded tab goes and one tab is
        // left.
        primary.performClick();
        confirm();
        until(() -> tabs.getAdapter().getItemCount() == 1);

        // a series of a PIN protected channel: its list's header shows the placeholder, not the cover
        Channel lounge = channel("c107");
        // The first programme of that channel in the coming hour is the one recorded as a series.
        Program show = await(dp.epg().getProgramsForChannels(java.util.Collections.singletonList(lounge), now, now + 3600_000L, -1)).get(0).getPrograms().get(0);
        await(dp.npvr().addSeriesRecording(show, lounge.getLangStationId()));
        // Copies the list intent and replaces the series id extra with the new series' id.
        RecSeriesListActivity locked = Robolectric.buildActivity(RecSeriesListActivity.class, new Intent(list).putExtra(RecSeriesListActivity.REC_SERIES_ID, show.getSeriesId())).setup().get();
        // findBinding returns the binding that holds the recycler view.
        RecSeriesListBinding head = DataBindingUtil.findBinding(locked.findViewById(R.id.recycler));
        // Waits until the header's image block flag is set.
        until(() -> head.getImageBlock().get());
        head.executePendingBindings();   // what the next frame would bind, bound now
        ImageView probe = new ImageView(locked);   // the cover loaded again, as the header loads it: done no sooner than the header's own load
        ExApplication.getPicasso().load(head.getImageUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).into(probe);
        until(() -> {   // Picasso hands its results over after a delay, on the paused clock
            // Each round moves the paused clock on 200 ms, inside StandIn.waitUntil's own loop of
            // looper runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return probe.getDrawable() != null;
        });
        // A drawable created from the placeholder resource id shows the header did not keep the
        // loaded cover.
        assertEquals(R.drawable.channel_default_snapshot, shadowOf(head.headImage.getDrawable()).getCreatedFromResId());
    }

    /**
     * Keeps the list's order, so a duplicate id appears twice.
     */
    private static List<String> ids(List<Vod> vods) {
        List<String> out = new java.util.ArrayList<>();
        for (Vod v : vods) out.add(v.getId());
        return out;
    }

    /**
     * Collects every TextView under the root depth first, the root included, as views rather than
     * their texts.
     */
    private static List<TextView> texts(View root) {
        List<TextView> out = new java.util.ArrayList<>();
        if (root instanceof TextView) out.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }
}
