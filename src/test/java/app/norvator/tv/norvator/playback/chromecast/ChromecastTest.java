package app.norvator.tv.norvator.playback.chromecast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.homepage.AbstractHomeActivity;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.playback.PlayerViewImp;
import app.norvator.tv.norvator.playback.controls.DefaultPlayerControlsVM;
import app.norvator.tv.norvator.playback.players.ChromecastPlayerController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting from the player screen, against the stand-in server and the Cast stand-in: the cast
 * button starts a session, the player becomes ChromecastPlayerController, which loads the movie's
 * stream on the device; the app's own controls drive the device and follow the state it reports;
 * a second movie is cast from its player; the cast notification leads back to the player details
 * over home; the cast button stops casting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {

    @ClassRule
    public static final StandIn standIn = new StandIn();
    private ActivityController<PlayerDetailsActivity> player;

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        CastContext.testOnlyReset();
    }

    @Test
    public void theMoviePlayersCastButtonCastsTheMovieTheControlsFollowTheDeviceAndTheNotificationLeadsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DPi dp = standIn.signIn("viewer@example.org", "secret1");
        dp.dataGenTransaction().downloadDataGen();   // the user's offers make the movie watchable
        SignedIn.until(() -> dp.sharedPrefs().getUserOffers() != 0);
        Vod movie = SignedIn.await(dp.vod().getMovieDetails(null, "1001"));
        CastContext.testOnlyMakeDeviceAvailable(app, "Living room TV");

        PlayerDetailsActivity activity = open(PlayerIntents.getMovie(app, movie));
        castButton(activity).performClick();

        RemoteMediaClient remote = CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        SignedIn.until(() -> !remote.requests.isEmpty());
        assertEquals("load " + standIn.server().baseUrl() + "media/movie-1001.m3u8", remote.requests.get(0));
        // the player names the device once the device reports that it plays
        TextView casting = activity.findViewById(R.id.text_view_casting);
        SignedIn.until(() -> remote.isPlaying() && "Casting to Living room TV".equals(casting.getText().toString()));
        View play = activity.findViewById(R.id.play_btn);
        assertTrue(showsPause(activity));

        PlayerDetailsActivity first = activity;
        SeekBar bar = SignedIn.views(activity.findViewById(R.id.controls_container), SeekBar.class).get(0);
        TextView remaining = (TextView) ((ViewGroup) bar.getParent()).getChildAt(1);
        // at the controls' ticks the bar and the time left are the device's: its stream lasts an hour
        SignedIn.until(() -> remaining.getText().toString().startsWith("-59:"));
        play.performClick();
        SignedIn.until(() -> !remote.isPlaying() && !showsPause(first));
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        finger.onProgressChanged(bar, bar.getProgress(), true);
        finger.onStopTrackingTouch(bar);
        play.performClick();
        SignedIn.until(() -> remote.isPlaying() && showsPause(first));
        // half of the hour; the player's position is the device's, moving on from there, and so are the ticks' bar and time
        assertEquals("[pause, seek " + 30 * 60_000 + ", play]", remote.requests.subList(1, remote.requests.size()).toString());
        SignedIn.until(() -> remaining.getText().toString().startsWith("-29:") && bar.getProgress() >= bar.getMax() / 2);

        // back, and a second movie: its play button casts it
        close();
        Vod second = SignedIn.await(dp.vod().getMovieDetails(null, "1008"));
        activity = open(PlayerIntents.getMovie(app, second));
        activity.findViewById(R.id.play_btn).performClick();
        String load = "load " + standIn.server().baseUrl() + "media/movie-1008.m3u8";
        SignedIn.until(() -> remote.requests.contains(load) && remote.isPlaying());
        close();

        // the cast notification: a tap opens the home page with the player details of the cast movie over it
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Robot Picnic", shadowOf(notification).getContentTitle().toString());
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(PhantomPlayerActivity.class, tapped).setup();
        // the last started first: the player details on top, then the home page under them
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(AbstractHomeActivity.getHomePage().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity = open(details);
        TextView title = activity.findViewById(R.id.upper_text);
        assertEquals("Robot Picnic", title.getText().toString());

        // stop casting: the session ends, the notification goes and the player is the phone's again
        castButton(activity).performClick();
        assertNull(CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        PlayerDetailsActivity shown = activity;
        SignedIn.until(() -> !(playerView(shown).getPlayer() instanceof ChromecastPlayerController));
    }

    /** Opens the player with the app's intent and waits for its title. */
    private PlayerDetailsActivity open(Intent intent) throws Exception {
        player = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup();
        TextView title = player.get().findViewById(R.id.upper_text);
        SignedIn.until(() -> title.getText().length() > 0);
        return player.get();
    }

    /** Leaves the player as the back button does. */
    private void close() {
        player.get().finish();
        player.pause().stop().destroy();
        player = null;
    }

    private static MediaRouteButton castButton(PlayerDetailsActivity activity) {
        return SignedIn.views(activity.getWindow().getDecorView(), MediaRouteButton.class).get(0);
    }

    /** The play button shows the pause icon. */
    private static boolean showsPause(PlayerDetailsActivity activity) {
        DefaultPlayerControlsVM controls = ReflectionHelpers.getField(playerView(activity).getControls(), "viewModel");
        return controls.isPlaying();
    }

    private static PlayerViewImp playerView(PlayerDetailsActivity activity) {
        return ReflectionHelpers.getField(activity, "playerView");
    }
}
