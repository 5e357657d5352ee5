package app.norvator.tv.norvator.playback.chromecast;

import android.app.Application;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting from the player screen, against the stand-in server and the Cast stand-in: the cast
 * button starts a session, the player becomes ChromecastPlayerController, which loads the movie's
 * stream on the device, and the app's own controls drive the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {

    private static StandInServer server;
    private ActivityController<PlayerDetailsActivity> player;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        CastContext.testOnlyReset();
    }

    @Test
    public void theMoviePlayersCastButtonLoadsTheMovieOnTheDeviceAndTheControlsPlayPauseAndSeekIt() throws Exception {
        server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DPi dp = SignedIn.as(server, "viewer@example.org", "secret1");
        dp.dataGenTransaction().downloadDataGen();   // the user's offers make the movie watchable
        SignedIn.until(() -> dp.sharedPrefs().getUserOffers() != 0);
        Vod movie = SignedIn.await(dp.vod().getMovieDetails(null, "1001"));
        CastContext.testOnlyMakeDeviceAvailable(app, "Living room TV");

        player = Robolectric.buildActivity(PlayerDetailsActivity.class, PlayerIntents.getMovie(app, movie)).setup();
        PlayerDetailsActivity activity = player.get();
        TextView title = activity.findViewById(R.id.upper_text);
        SignedIn.until(() -> title.getText().length() > 0);
        SignedIn.views(activity.getWindow().getDecorView(), MediaRouteButton.class).get(0).performClick();

        RemoteMediaClient remote = CastContext.getSharedInstance(app).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        SignedIn.until(() -> !remote.requests.isEmpty());
        assertEquals("load " + server.baseUrl() + "media/movie-1001.m3u8", remote.requests.get(0));

        View play = activity.findViewById(R.id.play_btn);
        play.performClick();
        play.performClick();
        SeekBar bar = SignedIn.views(activity.findViewById(R.id.controls_container), SeekBar.class).get(0);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() / 2);
        finger.onProgressChanged(bar, bar.getProgress(), true);
        finger.onStopTrackingTouch(bar);
        // half of the movie's 112 minutes
        assertEquals("[pause, play, seek " + 56 * 60_000 + "]", remote.requests.subList(1, remote.requests.size()).toString());
    }
}
