package app.norvator.tv.norvator.stb;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.databinding.ParentalControlPinActivityBinding;
import app.norvator.tv.norvator.databinding.StbSelectionActivityBinding;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.stb.selection.StbSelectionActivity;
import app.norvator.tv.norvator.vod.VodTest;
import norvator.stub.StandInServer;
import norvator.stub.devices.StbBoxStandIn;

import io.reactivex.Single;

import java.net.BindException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StbTest {

    @Rule
    public final StandIn standIn = new StandIn();
    private final StbBoxStandIn box = new StbBoxStandIn("STB-0001");

    @Before
    public void setUp() throws Exception {
        VodTest.signIn(standIn.server(), "viewer@example.org", "secret1");
        StandInServer.onAnnounce = box::onAnnounce;
    }

    @After
    public void tearDown() {
        release(box);
    }

    /** The box stops polling; its last poll, held on the app's looper, is let go so the thread can quit. */
    public static void release(StbBoxStandIn box) {
        box.stop();
        StbServerController controller = ExApplication.getComponent().getStbServerController();
        StbCommunicationThread thread = ReflectionHelpers.getField(controller, "thread");
        if (thread != null) thread.wakeUp();
        controller.disconnect();
        StandInServer.onAnnounce = null;
    }

    /** Picks the box on the selection screen as a user does (a touch, then the spinner's second row after "none"). */
    private void chooseBox() throws Exception {
        StbSelectionActivity selection = Robolectric.buildActivity(StbSelectionActivity.class).setup().get();
        StbSelectionActivityBinding binding = ReflectionHelpers.getField(selection, "binding");
        Spinner spinner = binding.availableBoxesSpinner;
        StandIn.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("STB-0001", ExApplication.getDataProvider().sharedPrefs().getSelectedAbox());
        assertTrue(selection.isFinishing());
    }

    /** What a player screen hands CastOnStbActivity for the channel being watched. */
    private ActivityController<CastOnStbActivity> sendChannel(String channel) {
        Bundle data = new Bundle();
        data.putString("startBroad", "");
        data.putString("channelName", channel);
        data.putString("msg", "Playing on your TV");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CastOnStbActivity.class).putExtras(data);
        return Robolectric.buildActivity(CastOnStbActivity.class, intent).setup();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void aChosenBoxIsSentTheChannelBeingWatchedOnEachConnection() throws Exception {
        chooseBox();
        ActivityController<CastOnStbActivity> cast = sendChannel("NPO 1");
        StandIn.waitUntil(() -> !box.events.isEmpty());
        JsonObject event = box.events.poll();
        assertEquals("startBroad", event.get("evt").getAsString());
        assertEquals("NPO 1", event.get("channelName").getAsString());
        assertTrue(box.page.contains("json.js"));
        assertTrue(box.script.contains("q?z="));
        // the box's reply is read though its body comes after its headers: the message shows
        StandIn.waitUntil(() -> "Playing on your TV".equals(dialogText()));
        assertTrue(!cast.get().isFinishing());

        // the user leaves and comes back; the dialog shows again with the same message
        cast.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Playing on your TV", dialogText());

        // the connection ends as when the player closes, and its port is freed; the next channel connects to the box again
        StbCommunicationThread ended = ReflectionHelpers.getField(ExApplication.getComponent().getStbServerController(), "thread");
        ExApplication.getComponent().getStbServerController().disconnect();
        StandIn.waitUntil(() -> { try (ServerSocket s = new ServerSocket(ended.getLocalPort())) { return true; } catch (BindException stillOpen) { return false; } });
        sendChannel("NPO 2");
        StandIn.waitUntil(() -> !box.events.isEmpty());
        assertEquals("NPO 2", box.events.poll().get("channelName").getAsString());
        StandIn.waitUntil(() -> "Playing on your TV".equals(dialogText()));

        // the parental PIN was entered a moment ago, but the box asks for its PIN: the PIN typed goes to the box
        ExApplication.getDataProvider().sharedPrefs().setPinGracePeriodStamp();
        box.answer = "incorrect pin";
        CastOnStbActivity third = sendChannel("NPO 3").get();
        StandIn.waitUntil(() -> shadowOf(third).peekNextStartedActivity() != null);
        assertEquals("1234", box.events.poll().get("externalPin").getAsString());
        box.answer = "true";
        StbPinActivity pinScreen = Robolectric.buildActivity(StbPinActivity.class, shadowOf(third).getNextStartedActivity()).setup().get();
        ReflectionHelpers.<ParentalControlPinActivityBinding>getField(pinScreen, "binding").pin.setText("4321");
        StandIn.waitUntil(() -> !box.events.isEmpty());
        assertEquals("4321", box.events.poll().get("externalPin").getAsString());

        // a handler asked for before the looper is ready and subscribed to after it is still comes
        StandInServer.onAnnounce = null;
        StbCommunicationThreadImp early = ReflectionHelpers.callConstructor(StbCommunicationThreadImp.class,
                ClassParameter.from(String.class, "early"), ClassParameter.from(LifecycleObservableActivity[].class, new LifecycleObservableActivity[]{third}));
        Single<Handler> handler = early.getHandler();
        early.start();
        StandIn.waitUntil(() -> early.getLocalPort() > 0);
        assertNotNull(handler.timeout(5, TimeUnit.SECONDS).blockingGet());
        early.quitSafely();
    }
}
