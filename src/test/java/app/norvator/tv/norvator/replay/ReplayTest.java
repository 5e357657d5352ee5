/*
 * Drives the replay and catch-up screens under Robolectric and checks what they list against data
 * fetched directly through the DPi providers. Each UI test builds a home activity, opens a screen
 * from the drawer through Viewer, waits for pager pages and RecyclerView adapters to fill, then
 * reads titles off the rows. Clicks are checked by reading the next started intent rather than by
 * running the player. The restart test works only through the providers and RestartManager. The
 * replay test reads the clock, so the list it expects depends on the time of day it runs.
 */
package app.norvator.tv.norvator.replay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.joda.time.LocalDate;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.Screens;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.catchups.CatchupsActivity;
import app.norvator.tv.norvator.catchups.CatchupsGenreActivity;
import app.norvator.tv.norvator.catchups.CatchupsView;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.RestartStreamUrl;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.login.LoginSteps;
import app.norvator.tv.norvator.playback.MediaIdentifier;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.replay.tabs.ReplayProgramsTabView;
import app.norvator.tv.norvator.restart.RestartManager;
import app.norvator.tv.norvator.replay.tabs.ReplayTabsActivity;
import app.norvator.tv.norvator.tv.LiveTvActivity;
import app.norvator.tv.norvator.tv.TvGenresView;
import app.norvator.tv.norvator.tvguide.TvGuideTest;
import app.norvator.tv.norvator.tvguide.Viewer;

import static app.norvator.tv.norvator.tvguide.Viewer.await;
import static app.norvator.tv.norvator.tvguide.Viewer.find;
import static app.norvator.tv.norvator.tvguide.Viewer.settle;
import static app.norvator.tv.norvator.tvguide.Viewer.texts;
import static app.norvator.tv.norvator.tvguide.Viewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replay and catch-up, opened from the drawer as the app opens them, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

    /**
     * One instance is shared by every test in the class, and both sign-in paths and the stream URL
     * checks go through it.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    /**
     * Only logIn sets this, so the catch-up test, which signs in through LoginSteps, never uses
     * it.
     */
    private DPi dp;

    /**
     * Call this before home() or any use of dp, because the returned DPi is the test's only handle
     * to the providers.
     */
    private void logIn() throws Exception {
        dp = standIn.signIn("viewer@example.org", "secret1");
    }

    private LiveTvActivity home() {
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class)).setup().get();
    }

    private static Intent started(Activity a, Class<? extends Activity> expected) {
        // This takes the head of the shadow's started-activity queue, so a second call on the same
        // activity returns the following intent. If nothing was started, the null intent fails on
        // getComponent.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static MediaIdentifier media(Intent playerIntent) {
        // The player screen receives its target as a serialized MediaIdentifier under this key,
        // and the cast fails if the click put something else there.
        return (MediaIdentifier) playerIntent.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier");
    }

    @Test
    public void replayOffersTheChannelsPastProgrammesAndPlaysOne() throws Exception {
        logIn();
        LiveTvActivity live = home();
        ReplayTabsActivity replay = Viewer.openFromDrawer(live, live.getString(R.string.tab_replay_name), ReplayTabsActivity.class);
        ViewPager pager = find(replay.getWindow().getDecorView(), ViewPager.class).get(0);
        // The page tagged 0 exists only once the pager has populated, so the test polls for it
        // before casting.
        waitFor(() -> pager.findViewWithTag(0) != null);
        ReplayProgramsTabView page = (ReplayProgramsTabView) pager.findViewWithTag(0);
        RecyclerView posters = page.findViewById(R.id.programs_recycler);

        Channel ch = null;
        // The last channel titled Norvator One is kept. If none matches, ch stays null and the
        // request below gets a list holding null.
        for (Channel c : await(dp.epg().getChannelsList())) if (c.getTitle().equals("Norvator One")) ch = c;
        // yesterday: before about 06:00 no programme of today has ended yet
        TvGuideTest.filter(replay, "day:" + replay.getString(R.string.yesterday));
        // This is the app's day start for now minus one day, and the request below covers exactly
        // the 24 hours from there.
        long yesterday = UProgram.getStartTimeForProgramList(System.currentTimeMillis()) - TimeUnit.DAYS.toMillis(1);
        // A programme counts as ended only if its end is earlier than now minus the recording end
        // overlap. For example, at 12:00 with a 10-minute overlap the cutoff is 11:50, so a
        // programme ending at 11:55 is left out.
        long until = System.currentTimeMillis() - dp.sharedPrefs().getRecEndOverlap();
        List<String> past = new ArrayList<>();
        for (Program p : await(dp.epg().getProgramsForChannels(Collections.singletonList(ch), yesterday, yesterday + TimeUnit.DAYS.toMillis(1))).get(0).getPrograms()) {
            if (p.getEndTime() < until) past.add(p.getTitle());
        }
        // Without at least one ended programme, an empty adapter would pass the count wait below
        // without showing anything.
        assertFalse(past.isEmpty());
        // one poster per programme that has ended
        waitFor(() -> posters.getAdapter().getItemCount() == past.size());
        // settle() runs after the count matches so the rows are bound before their title texts are
        // read.
        settle();
        assertTrue(texts(posters, R.id.program_title_text).contains(past.get(0)));

        // The first poster must start PlayerDetailsActivity with a REPLAY identifier. Its id is
        // then resolved to a stream through the EXO2 provider.
        posters.findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaIdentifier media = media(started(replay, PlayerDetailsActivity.class));
        assertEquals(MediaIdentifier.Type.REPLAY, media.getType());
        // The replay id must resolve to a URL on the StandIn server's base URL.
        assertTrue(await(dp.streams(PlayerTypes.EXO2).getReplayUrl(media.getId()).toObservable()).getUrl().startsWith(standIn.server().baseUrl()));
    }

    @Test
    public void catchUpFromTheStartListsChannelsByDayAndGenres() throws Exception {
        // This test signs in through the login screens instead of logIn, so dp is not set here.
        AbstractHomeActivity home = LoginSteps.home(new Screens(), LoginSteps.VIEWER, LoginSteps.VIEWER_PASSWORD);
        CatchupsActivity catchups = Viewer.openFromDrawer(home, home.getString(R.string.tab_catchups_name), CatchupsActivity.class);
        ViewPager pager = find(catchups.getWindow().getDecorView(), ViewPager.class).get(0);
        // The channel page has tag 1 and the genres page tag 0. The instanceof check is also false
        // while the page does not exist yet.
        waitFor(() -> pager.findViewWithTag(1) instanceof CatchupsView);
        CatchupsView oneChannel = (CatchupsView) pager.findViewWithTag(1);
        RecyclerView items = oneChannel.findViewById(R.id.recycler_view);
        waitFor(() -> items.getAdapter().getItemCount() > 1);
        settle();
        // Norvator One: yesterday (the last day with catch-up) is shown first, then the day before
        assertEquals(Collections.singletonList("Harbour Lights"), texts(items, R.id.program_title_text));
        Spinner days = oneChannel.findViewById(R.id.date_chooser);
        assertEquals(2, days.getCount());
        // the user's touch opens the chooser, then picks the first day
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        days.setSelection(0);
        // settle() lets the list rebind to the chosen day before its titles are read.
        settle();
        assertEquals(Collections.singletonList("City Stories"), texts(items, R.id.program_title_text));
        // Position 1 is clicked, not 0, and the started intent must carry a MOVIE identifier.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MediaIdentifier.Type.MOVIE, media(started(catchups, PlayerDetailsActivity.class)).getType());

        // The genres page is cast without waiting for it, and its adapter is then polled until it
        // has items.
        TvGenresView genres = (TvGenresView) pager.findViewWithTag(0);
        waitFor(() -> genres.getList().getAdapter().getItemCount() > 0);
        settle();
        Viewer.findText(genres, 0, "Documentary").performClick();
        // The genre screen is built from the very intent the click started, so it gets the extras
        // the genres page put there.
        CatchupsGenreActivity genre = Robolectric.buildActivity(CatchupsGenreActivity.class,
                started(catchups, CatchupsGenreActivity.class)).setup().get();
        CatchupsView all = find(genre.getWindow().getDecorView(), CatchupsView.class).get(0);
        RecyclerView genreItems = all.findViewById(R.id.recycler_view);
        // The test expects three rows but only two titles. Sorting makes the title comparison
        // independent of row order.
        waitFor(() -> genreItems.getAdapter().getItemCount() == 3);
        settle();
        List<String> titles = texts(genreItems, R.id.program_title_text);
        Collections.sort(titles);
        assertEquals(java.util.Arrays.asList("City Stories", "Planet Oceans"), titles);
    }
    /**
     * The player offers restart as ChannelPlayerPresenter.downloadProgramLocId decides it (the
     * now/next programme of the channel through RestartManager) and plays the restart stream of
     * that programme; the player screen itself is not driven here.
     */
    @Test
    public void runningProgrammeRestartsFromItsStartWhereOffered() throws Exception {
        logIn();
        List<String> restartable = new ArrayList<>();
        Channel one = null;
        Program running = null;
        // Now/next data is fetched for each channel in turn, and channels with no current
        // programme are skipped before the restart check.
        for (Channel c : await(dp.epg().getChannelsList())) {
            Channel withNow = await(dp.epg().getProgramNowNext(c.getId()));
            if (withNow.getPrograms().isEmpty()) continue;
            // Restart is judged from the channel, its first now/next programme's flags and the
            // flavour's restart feature setting.
            if (RestartManager.isProgramRestartable(withNow, withNow.getPrograms().get(0).getFlags(), dp.flavorConstants().getFEATURE_RESTART())) {
                restartable.add(c.getTitle());
            }
            // Norvator One is kept with its now/next data, because the restart request below needs
            // the programme's loc id and the channel id.
            if (c.getTitle().equals("Norvator One")) {
                one = withNow;
                running = withNow.getPrograms().get(0);
            }
        }
        // the stand-in's restart channels the viewer's offer holds
        assertEquals(java.util.Arrays.asList("Norvator One", "Cinema Max"), restartable);

        RestartStreamUrl stream = await(dp.streams(PlayerTypes.EXO2).getRestartUrl(running.getLocId(), one.getId()).toObservable());
        assertTrue(stream.getUrl().startsWith(standIn.server().baseUrl()));
        // The stream's start and end are in seconds, while Program times are in milliseconds. For
        // example, 1,600,000,000,000 ms must come back as 1,600,000,000.
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(running.getStartTime()), stream.getStart());
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(running.getEndTime()), stream.getEnd());
    }
}
