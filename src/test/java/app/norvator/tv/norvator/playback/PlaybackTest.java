/*
 * Exercises the video player end to end under Robolectric, with the data provider pointed at the
 * StandIn rule's server. Each test signs in, opens PlayerDetailsActivity with an intent from
 * PlayerIntents, reaches its PlayerViewImp by reflection, and waits until it plays, stays blocked
 * or shows a dialog. The field current holds the controller of the one open player: open and
 * openBlocked set it, close tears it down and clears it, and the After hook closes whatever a test
 * left open, so a test must close one player before opening the next. await turns the data
 * provider's RxJava sources into plain values, so tests can fetch channels, movies and recordings
 * in line.
 */
package app.norvator.tv.norvator.playback;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.ExOkHttpClient;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.no_connection.NetworkReceiver;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.recording.Recording;
import app.norvator.tv.norvator.ds.models.stream.MediaUrl;
import app.norvator.tv.norvator.parentalcontrol.ParentalPinActivity;
import app.norvator.tv.norvator.playback.checks.PlayerOSDEventsImp;
import app.norvator.tv.norvator.playback.checks.StreamChecksImp;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import nl.wellaria.qualityofservice.QoSManager;
import app.norvator.tv.norvator.playback.presenters.ChannelPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.RecordingPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.ReplayPlayerPresenter;
import app.norvator.tv.norvator.playback.presenters.VodPlayerPresenter;
import app.norvator.tv.norvator.ds.models.login.PairHash;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.players.IPlayerController;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/**
 * The player as the app opens it (PlayerIntents -> PlayerDetailsActivity -> PlayerViewImp with the
 * presenter PlayerModule picks), against the stand-in server, signed in as viewer@example.org.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * One rule for the whole class; setUp points the data provider's base URL at its server before
     * every test.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private Application app;
    private DPi dp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dp = ExApplication.getDataProvider();
        // Must come before login, because every request login makes goes to this base URL.
        dp.webRequest().setBaseUrl(standIn.server().baseUrl());
        login("viewer@example.org", "secret1");
    }

    // ---- jobs ----

    @Test
    public void liveChannelPlaysAndZapsToTheNextChannel() throws Exception {
        List<Channel> channels = await(dp.epg().getChannelsList());
        Channel first = channels.get(0);
        PlayerViewImp pv = open(PlayerIntents.getChannel(app, first));
        assertEquals(ChannelPlayerPresenter.class, pv.getPresenter().getClass());
        // Live streams are expected at the base URL plus media/live-, the channel id and .m3u8,
        // compared exactly.
        assertEquals(standIn.server().baseUrl() + "media/live-" + first.getId() + ".m3u8", pv.getPlayer().getStreamUrl());

        // A right-to-left swipe over the controls zaps to the next channel; the wait checks both
        // that playback resumed and that the URL switched to the second channel's stream.
        swipeLeft(pv.getControls().getView());
        StandIn.waitUntil(() -> isPlaying(pv) && pv.getPlayer().getStreamUrl().endsWith("live-" + channels.get(1).getId() + ".m3u8"));
        assertEquals(channels.get(1).getId(), pv.getMediaIdentifier().getId());
    }

    @Test
    public void eachKindOfContentReachesItsPresenterAndPlaysTheStreamTheServerGives() throws Exception {
        List<Channel> channels = await(dp.epg().getChannelsList());
        Channel c101 = channels.get(0);
        Program past = pastProgram(c101);

        // Replay, movie, trailer and recording content waits for the user, so open presses play
        // once the title shows; each player is closed before the next opens, because current holds
        // only one controller.
        PlayerViewImp replay = open(PlayerIntents.getReplay(app, past, c101), true);
        assertEquals(ReplayPlayerPresenter.class, replay.getPresenter().getClass());
        assertEquals(standIn.server().baseUrl() + "media/replay-" + past.getLocId() + ".m3u8", replay.getPlayer().getStreamUrl());
        close();

        PlayerViewImp live = open(PlayerIntents.getChannel(app, c101));
        // On live content the seek button restarts the programme, so the media type becomes
        // RESTART and the stream URL moves to a restart path.
        current.get().findViewById(R.id.seek_btn).performClick();   // live: the restart button
        StandIn.waitUntil(() -> isPlaying(live) && live.getPlayer().getStreamUrl().contains("media/restart-"));
        assertEquals(MediaIdentifier.Type.RESTART, live.getMediaIdentifier().getType());
        close();

        Vod movie = await(dp.vod().getMovieDetails(null, "1001"));
        PlayerViewImp vod = open(PlayerIntents.getMovie(app, movie), true);
        assertEquals(VodPlayerPresenter.class, vod.getPresenter().getClass());
        assertEquals(standIn.server().baseUrl() + "media/movie-1001.m3u8", vod.getPlayer().getStreamUrl());
        close();

        PlayerViewImp trailer = open(PlayerIntents.getTrailer(app, movie), true);
        assertEquals(VodPlayerPresenter.class, trailer.getPresenter().getClass());
        assertEquals(standIn.server().baseUrl() + "media/trailer-1001.m3u8", trailer.getPlayer().getStreamUrl());
        close();

        // The recording length is passed in seconds, hence duration / 1000; for example, a
        // programme of 3600000 ms becomes 3600.
        await(dp.npvr().addRecording(past.getStartTime(), c101.getLangStationId(), past.getDuration() / 1000));
        Recording recording = await(dp.npvr().getRecordings()).getRecordings().get(0);
        PlayerViewImp npvr = open(PlayerIntents.getRecording(app, recording), true);
        assertEquals(RecordingPlayerPresenter.class, npvr.getPresenter().getClass());
        // Recording URLs are only checked for a rec- path, and the actual URL is the failure
        // message.
        assertTrue(npvr.getPlayer().getStreamUrl(), npvr.getPlayer().getStreamUrl().contains("media/rec-"));
        close();
    }

    @Test
    public void pinProtectedChannelWaitsForThePinAndPlaysOnceItIsEntered() throws Exception {
        Channel adult = channel("c107");
        // Built directly instead of through open, because a PIN-protected channel cannot play
        // before the PIN result arrives, so open's wait for playback would not be met.
        current = Robolectric.buildActivity(PlayerDetailsActivity.class, PlayerIntents.getChannel(app, adult)).setup();
        PlayerDetailsActivity activity = current.get();
        PlayerViewImp pv = playerView(activity);
        // Waits until the activity starts something for a result, which is how it opens the
        // parental PIN screen.
        StandIn.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ParentalPinActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertFalse(isPlaying(pv));

        // no PIN: a channel stays blocked and says why
        shadowOf(activity).receiveResult(pin.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.pin_required), ShadowToast.getTextOfLatestToast());
        assertFalse(isPlaying(pv));

        // The same intent is answered a second time, now with RESULT_OK, and the activity must
        // still accept it after the earlier cancel.
        shadowOf(activity).receiveResult(pin.intent, Activity.RESULT_OK, null);
        StandIn.waitUntil(() -> isPlaying(pv));
        assertTrue(pv.getPlayer().getStreamUrl().endsWith("live-c107.m3u8"));
    }

    @Test
    public void blackoutAndBlockedMobileDataStopLivePlay() throws Exception {
        Channel c101 = channel("c101");
        // the stand-in's blackout of c101 (90 minutes on, 10 long) is running now
        StandInServer.testOnlyClock(() -> System.currentTimeMillis() - 95 * 60_000L);
        try {
            PlayerViewImp pv = openBlocked(PlayerIntents.getChannel(app, c101));
            // Passing dialogText as the message prints the dialog's full text when the assertion
            // fails.
            assertTrue(dialogText(), dialogText().contains(c101.getTitle()));
            assertFalse(isPlaying(pv));
            close();
        } finally {
            StandInServer.testOnlyClock(null);
        }

        dp.sharedPrefs().setBlockStreamViaCellular(true);   // the user's setting; the test machine is on mobile data
        // The clock is back to the current time, outside the blackout, so the cellular setting is
        // the only reason left for the dialog.
        PlayerViewImp pv = openBlocked(PlayerIntents.getChannel(app, c101));
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.block_stream_on_cellular_network_message)));
        assertFalse(isPlaying(pv));
    }

    @Test
    public void unpaidMovieAndTooManyStreamsDoNotPlay() throws Exception {
        Vod locked = await(dp.vod().getMovieDetails(null, "1004"));
        // Built directly because an unrented movie never plays; play is pressed once the title has
        // loaded, and the test waits for a dialog that is showing.
        current = Robolectric.buildActivity(PlayerDetailsActivity.class, PlayerIntents.getMovie(app, locked)).setup();
        PlayerViewImp pv = playerView(current.get());
        TextView title = current.get().findViewById(R.id.upper_text);
        StandIn.waitUntil(() -> title.getText().length() > 0);
        current.get().findViewById(R.id.play_btn).performClick();
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.player_dialog_not_rented_message)));
        assertFalse(isPlaying(pv));

        // the server's answer when the user's streams are all in use
        MediaUrl refused = new MediaUrl();
        // Feeds a MediaUrl carrying the MAX_STREAM_COUNT error straight into a new
        // StreamChecksImp, without a server call, to check the dialog that error raises.
        refused.setError(StreamChecksImp.MAX_STREAM_COUNT);
        new StreamChecksImp(dp, new PlayerOSDEventsImp(current.get(), pv))
                .handleStreamError(refused, 0, pv.getMirrorType(), () -> null);
        assertTrue(dialogText(), dialogText().contains(app.getString(R.string.max_stream_count_error)));
    }

    @Test
    public void controlsPauseSeekAndTheStopMarkerResumesTheMovie() throws Exception {
        Vod movie = await(dp.vod().getMovieDetails(null, "1001"));
        PlayerViewImp pv = open(PlayerIntents.getMovie(app, movie), true);

        // The same play button toggles pause and resume; each wait reads the player's own
        // isPlaying flag, not the stricter isPlaying helper.
        View play = current.get().findViewById(R.id.play_btn);
        play.performClick();
        StandIn.waitUntil(() -> !pv.getPlayer().isPlaying());
        play.performClick();
        StandIn.waitUntil(() -> pv.getPlayer().isPlaying());

        // on Wi-Fi the quality button offers the video tracks; the second one is 360p
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The active network must be set to Wi-Fi before the quality button is pressed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        current.get().findViewById(R.id.quality_btn).performClick();
        // Matches either the bitrate or the resolution label, and success is read from the
        // EventLogger line naming the video-360 track.
        choosePopupItem(current.get(), "0.8Mbit", "360p");
        StandIn.waitUntil(() -> logged("EventLogger", "videoFormatChanged", "id=video-360"));

        // Moves the bar to half its max; the wait then expects playback progress beyond 20
        // minutes, that is 1200000 ms.
        dragSeekBarTo(pv.getControls().getView(), 0.5);
        StandIn.waitUntil(() -> pv.getPlayer().getProgress() > 20 * 60_000L);
        long seekedTo = pv.getPlayer().getProgress();

        close();   // back: the stop marker goes to the server
        // Waits until the stop marker the server returns for the movie is at least the position
        // reached by seeking.
        StandIn.waitUntil(() -> await(dp.stopMarkers().getVodStopMarker("1001").toObservable()) >= seekedTo);

        PlayerViewImp again = open(PlayerIntents.getMovie(app, movie), true);
        // Reopening must resume at or after the saved marker; on failure the message shows both
        // values.
        assertTrue(again.getPlayer().getProgress() + " < " + seekedTo, again.getPlayer().getProgress() >= seekedTo);
    }

    @Test
    public void subtitlesOfAMovieShowAndThePlayersMenuTurnsThemOffAndOn() throws Exception {
        Vod movie = await(dp.vod().getMovieDetails(null, "1007"));
        PlayerViewImp pv = open(PlayerIntents.getMovie(app, movie), true);
        // the server's file in the movie's subtitle language shows over the picture from the start
        View subs = pv.getSubtitleView();
        StandIn.waitUntil(() -> {
            // Advancing the main looper 500 ms on every check lets the subtitle view update; the
            // shown text is trimmed before it is compared.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));   // the view's ticks
            return subs.isShown() && find(subs, TextView.class).getText().toString().trim().equals("Stand-in subtitles (1007_en.srt)");
        });
        View toggle = current.get().getWindow().getDecorView().findViewById(R.id.menu_subtitles);
        // Each click flips the subtitle view between GONE and shown, and it is checked at once
        // with no wait.
        toggle.performClick();
        assertEquals(View.GONE, subs.getVisibility());
        toggle.performClick();
        assertTrue(subs.isShown());
    }

    @Test
    public void playerStatisticsAndQualityReportsReachTheServer() throws Exception {
        open(PlayerIntents.getChannel(app, channel("c101")));
        // Waits for the QoS transaction to log a JSON response before closing, so the report is
        // sent while the player is still open.
        StandIn.waitUntil(() -> logged("QoSTransaction", "resp: {"));
        close();
        StandIn.waitUntil(() -> logged("PlayerStats", "Response ok"));
        // the end event sent the batch at once; the countdown must not send another later
        long batches = ShadowLog.getLogsForTag("PlayerStats").stream().filter(l -> l.msg.startsWith("Start send")).count();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(batches, ShadowLog.getLogsForTag("PlayerStats").stream().filter(l -> l.msg.startsWith("Start send")).count());
        // with no QoS address from the server, a secure base URL gives a secure QoS address
        assertEquals("https://api.qos.example.tv", QoSManager.getDefaultQosBaseUrl("https://api.example.tv/iphone/"));
    }

    // ---- helpers ----

    private Channel channel(String id) throws Exception {
        // Fetches the whole channel list on every call and returns the first channel with a
        // matching id.
        for (Channel c : await(dp.epg().getChannelsList())) {
            if (c.getId().equals(id)) return c;
        }
        throw new AssertionError("no channel " + id);
    }

    /** Opens the player with the app's intent and waits until a dialog tells why it does not play. */
    private PlayerViewImp openBlocked(Intent intent) throws Exception {
        // Clears Robolectric's record of dialogs, so the wait below cannot match a dialog left
        // from an earlier player.
        ShadowDialog.reset();
        current = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup();
        PlayerViewImp pv = playerView(current.get());
        StandIn.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return pv;
    }

    /** Every text the latest dialog shows. */
    private static String dialogText() {
        StringBuilder sb = new StringBuilder();
        // Walks the dialog's decor view depth first; collectText joins the text of every TextView
        // with a pipe, buttons included, since Button extends TextView.
        collectText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** Drags the player's seek bar to the given fraction, as a finger does. */
    private static void dragSeekBarTo(View controls, double fraction) {
        SeekBar bar = find(controls, SeekBar.class);
        // Calls the listener by hand in the order a real drag produces: start tracking, a progress
        // change with fromUser true, then stop tracking, so the player sees a user drag and not
        // just a setProgress call.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // Progress is cast to int, which truncates; with a max of 1000 and a fraction of 0.5 it
        // becomes 500.
        bar.setProgress((int) (bar.getMax() * fraction));
        l.onProgressChanged(bar, bar.getProgress(), true);
        l.onStopTrackingTouch(bar);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that may return the starting view itself; it returns the first view
        // of the type, or null when there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks, in the popup menu on screen, the item whose title holds one of the texts. */
    private static void choosePopupItem(Activity activity, String... titles) {
        // A popup menu shows in a window of its own, so every root view the window manager holds
        // is searched for a ListView.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View root : wm.getViews()) {
            ListView list = find(root, ListView.class);
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Item titles come from each adapter item's toString; the first item matching any
                // of the texts is clicked, and if none matches, the test fails.
                String title = String.valueOf(list.getAdapter().getItem(i));
                for (String t : titles) {
                    if (title.contains(t)) {
                        list.performItemClick(null, i, list.getAdapter().getItemId(i));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + java.util.Arrays.toString(titles));
    }

    /** Whether the app logged, under the tag, a line holding all the texts. */
    private static boolean logged(String tag, String... texts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            // &= leaves all true only when every text is in the same log line; with no texts
            // given, any line under the tag matches, and with no lines the result is false.
            for (String t : texts) all &= item.msg.contains(t);
            if (all) return true;
        }
        return false;
    }

    /**
     * Controller of the player that is open now, or null when none is.
     */
    private ActivityController<PlayerDetailsActivity> current;

    /** Opens the player with the app's intent and waits until live content plays. */
    private PlayerViewImp open(Intent intent) throws Exception {
        return open(intent, false);
    }

    /**
     * Opens the player with the app's intent; for content that waits for the user, presses play
     * once its title shows. Waits until it plays.
     */
    private PlayerViewImp open(Intent intent, boolean pressPlay) throws Exception {
        current = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup();
        PlayerViewImp pv = playerView(current.get());
        if (pressPlay) {
            TextView title = current.get().findViewById(R.id.upper_text);
            StandIn.waitUntil(() -> title.getText().length() > 0);
            current.get().findViewById(R.id.play_btn).performClick();
        }
        // This wait covers both live content, which starts by itself, and content that needed the
        // play press.
        StandIn.waitUntil(() -> isPlaying(pv));
        return pv;
    }

    /** Leaves the player as the back button does. */
    private void close() {
        current.get().finish();
        // finish marks the activity as finishing, and the controller then drives it through pause,
        // stop and destroy so its teardown callbacks run; clearing current keeps the After hook
        // from closing it twice.
        current.pause().stop().destroy();
        current = null;
    }

    @After
    public void closeLeftOpen() {
        // Runs after every test, even a failed one, so no player outlives its test.
        if (current != null) close();
    }

    /** A finger moving from right to left over the view. */
    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        // Three events 10 ms apart at a height of 100: down at x 400, a move to 300, then up at
        // 200, a 200-pixel leftward drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    /** A programme of the channel that ended within the last day, its recording done (the end overlap past). */
    private Program pastProgram(Channel channel) throws Exception {
        long now = System.currentTimeMillis();
        // done is now minus the recording end overlap; with a 5-minute overlap, for example, a
        // programme that ended 3 minutes ago fails the check below.
        long done = now - await(dp.npvr().getAllRecordingsSettings()).getEndOverlapInMilliseconds();
        List<Channel> withPrograms = await(dp.epg().getProgramsForChannels(
                new java.util.ArrayList<>(java.util.Collections.singletonList(channel)), now - 24 * 3600_000L, now));
        Program past = null;
        for (Program p : withPrograms.get(0).getPrograms()) {
            // The loop keeps overwriting past, so it returns the last qualifying programme in list
            // order, or null when none qualifies.
            if (p.getEndTime() < done && p.getStartTime() > now - 24 * 3600_000L) past = p;
        }
        return past;
    }

    private static boolean isPlaying(PlayerViewImp pv) {
        // The player is only fetched once a presenter exists; playing also needs a stream URL and
        // a positive duration, so a started player with no known duration yet does not count.
        IPlayerController player = pv.getPresenter() == null ? null : pv.getPlayer();
        return player != null && player.isPlaying() && player.getStreamUrl() != null && player.getDuration() > 0;
    }

    private static PlayerViewImp playerView(PlayerDetailsActivity activity) throws Exception {
        // The playerView field is private and is read by reflection, so renaming it breaks this
        // helper at run time.
        Field f = PlayerDetailsActivity.class.getDeclaredField("playerView");
        f.setAccessible(true);
        return (PlayerViewImp) f.get(activity);
    }

    /**
     * Signs in the way the login screens do (LoginPresenter): accept cookies, pair, store the
     * pairing, log in with it, fetch the data gen.
     */
    private void login(String user, String password) throws Exception {
        // Installs a cookie manager that accepts all cookies only when none is set, so later
        // logins in the same JVM keep the first manager and its cookies.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        // Clears the ExOkHttpClient singletons before pairing, so the requests below go through
        // newly built clients.
        ExOkHttpClient.clearAllSingletons();
        PairHash ph = await(dp.paringTransaction().getLoginPairHash(password, user, false));
        // The pairing is stored before executeLogin, which then receives its secret and id; a
        // result of 0 counts as success.
        dp.sharedPrefs().updateLoginData(ph, 0);
        Integer r = await(dp.login().executeLogin(ph.getSecret(), ph.getId()));
        assertEquals(Integer.valueOf(0), r);
        dp.dataGenTransaction().downloadDataGen();
        // downloadDataGen returns nothing to wait on, so the test waits until the user offers
        // become non-zero.
        StandIn.waitUntil(() -> dp.sharedPrefs().getUserOffers() != 0);
        boolean[] params = new boolean[1];
        // The one-element array lets the callback lambda record that the server parameters have
        // arrived.
        dp.serverParams().downloadParameters(() -> params[0] = true);
        StandIn.waitUntil(() -> params[0]);
    }

    static <T> T await(Maybe<T> maybe) throws Exception {
        return await(maybe.toObservable());
    }

    static <T> T await(Observable<T> o) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Only the first element is taken, and subscribe records either the value or the error; an
        // empty source sets neither, so the wait is never satisfied.
        o.firstElement().subscribe(value::set, error::set);
        StandIn.waitUntil(() -> value.get() != null || error.get() != null);
        // A failed source is rethrown as an AssertionError, which fails the calling test with the
        // original error inside.
        if (error.get() != null) throw new AssertionError(error.get());
        return value.get();
    }
}
