package app.norvator.tv.norvator.playback.chromecast;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChromecastTest {

    @After
    public void tearDown() {
        CastContext.testOnlyReset();
    }

    @Test
    public void theCastButtonStartsASessionThatPlaysAndPauses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CastContext.testOnlyMakeDeviceAvailable(activity, "Living room TV");
        ChromecastActivityHandler handler = new ChromecastActivityHandler(activity);
        handler.onCreate();
        handler.onResume();
        assertFalse(handler.isConnected());

        new MediaRouteButton(activity).performClick();
        assertTrue(handler.isConnected());

        RemoteMediaClient remote = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        remote.play();
        remote.pause();
        remote.seek(5000);
        assertEquals("[play, pause, seek 5000]", remote.requests.toString());

        handler.disconnect();
        assertFalse(handler.isConnected());
        handler.onPause();
    }
}
