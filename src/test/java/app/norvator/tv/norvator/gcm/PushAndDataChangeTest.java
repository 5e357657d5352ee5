/*
 * Robolectric tests that drive the app's data change polling and push handling against the StandIn
 * server. Each test signs in through the class rule, then either sets up a screen so the
 * application asks for a service, or calls a Firebase service callback directly. It then checks
 * what reaches the server, the shared preferences, the local broadcasts or the notification
 * manager. runStartedService plays the platform's part by building and starting the next service
 * the application asked for. After each test the server clock override is dropped and
 * DataChangeService's static timer is cancelled and cleared through reflection.
 */
package app.norvator.tv.norvator.gcm;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.service_data_change.DataChangeService;
import app.norvator.tv.norvator.settings.SettingsActivity;
import app.norvator.tv.norvator.webpage.OpenStartViewUtil;
import com.google.firebase.messaging.RemoteMessage;
import norvator.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Data change polling and push messages, as the app joins them: ExApplication starts the polling
 * service when a screen resumes, and the platform hands push messages and token refreshes to the
 * Firebase services.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndDataChangeTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to move the server's clock
     * forward.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * One StandIn for the whole class; each test signs in on it in logIn before it runs.
     */
    @ClassRule
    public static final StandIn standIn = new StandIn();
    private DPi dp;
    private Application app;

    @Before
    public void logIn() throws Exception {
        // The returned DPi gives the tests the app's shared preferences, EPG calls and request
        // helper.
        dp = standIn.signIn("viewer@example.org", "secret1");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() throws Exception {
        // Null undoes the clock that a test set through testOnlyClock, so the next test sees the
        // server's own time.
        StandInServer.testOnlyClock(null);
        // the polling timer is process-wide: stop it, so no later test inherits it
        Field timer = DataChangeService.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        // The null check covers tests that never started polling; cancel stops the timer and drops
        // its scheduled tasks.
        if (timer.get(null) != null) ((Timer) timer.get(null)).cancel();
        // Clearing the static field means the cancelled timer is no longer held there.
        timer.set(null, null);
    }

    private static void idle() {
        // Runs the main looper tasks due within the next 100 ms of looper time, enough for posted
        // UI work such as a dialog to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the service the app asked for, as the platform would. */
    private void runStartedService(Class<? extends android.app.Service> type) {
        // Each call consumes one start request from the shadow application's queue; a null here
        // means the app asked for no service at all.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create runs onCreate, and onStartCommand is then called by hand with no flags and start
        // id 1, as the platform would after a startService.
        android.app.Service s = Robolectric.buildService(type, intent).create().get();
        s.onStartCommand(intent, 0, 1);
    }

    @Test
    public void aDataChangeOnTheServerIsPickedUpByTheRunningApp() throws Exception {
        // The EPG generation before the change; a single poll that sees the shifted schedules is
        // expected to raise it by exactly one.
        long epgBefore = dp.sharedPrefs().getDataGen().getEpgVersion();
        AtomicInteger offerChanged = new AtomicInteger();
        // Counts "offerChanged" local broadcasts, the signal the test waits on to know the poll
        // has been processed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                offerChanged.incrementAndGet();
            }
        }, new IntentFilter("offerChanged"));

        // the stand-in's schedules move on by a day
        StandInServer.testOnlyClock(() -> System.currentTimeMillis() + DAY);
        // Setting the screen up through onResume is what makes the application ask for
        // DataChangeService; the next line runs that request.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        runStartedService(DataChangeService.class);
        // Waits until at least one broadcast has arrived.
        StandIn.waitUntil(() -> offerChanged.get() > 0);
        // One step per detected change, e.g. a version of 7 before the poll must read 8 after it.
        assertEquals(epgBefore + 1, dp.sharedPrefs().getDataGen().getEpgVersion());
    }

    @Test
    public void theTokenIsSentToTheServerOnRefresh() throws Exception {
        // onTokenRefresh alone submits nothing to the server; it must queue
        // FirebaseRegistrationIntentService, which the next line checks and runs.
        Robolectric.buildService(ExInstanceIDListenerService.class).create().get().onTokenRefresh();
        runStartedService(FirebaseRegistrationIntentService.class);
        // Waits until the preferences mark the token as sent and the server has recorded at least
        // one "submittoken" request.
        StandIn.waitUntil(() -> dp.sharedPrefs().isFirebaseTokenSent() && !standIn.server().received("submittoken").isEmpty());
        String sent = standIn.server().received("submittoken").get(0);
        // The first submitted request must carry the current Firebase token and the device id from
        // the request helper.
        assertTrue(sent, sent.contains(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken()));
        assertTrue(sent, sent.contains(dp.requestsHelper().getDeviceIdObj()));
    }

    @Test
    public void aPushedMessageShowsInsideTheOpenAppAndAsANotificationOtherwise() {
        // With a screen set up and resumed, the app is in the foreground and a push is expected as
        // a dialog in it.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ExFcmListenerService fcm = Robolectric.buildService(ExFcmListenerService.class).create().get();
        // No data map, only a title and a body.
        fcm.onMessageReceived(new RemoteMessage(null, "Tonight", "A new film"));
        // The dialog appears through posted main-thread work, so the looper must run before
        // looking for it.
        idle();
        android.app.AlertDialog popup = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Tonight", shadowOf(popup).getTitle().toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the app is in front, the push must not also be posted as a system notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // An empty list of running processes makes the app look as if it is not in front, so the
        // next push must go to the notification manager.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        fcm.onMessageReceived(new RemoteMessage(null, "Tomorrow", "Another film"));
        // No looper run before this: the notification must be posted inside onMessageReceived
        // itself.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Tomorrow", shadowOf(n).getContentTitle().toString());
        assertEquals("Another film", shadowOf(n).getContentText().toString());
    }

    @Test
    public void aReminderPushShowsANotificationThatOpensTheProgramme() throws Exception {
        AtomicReference<List<Channel>> channels = new AtomicReference<>();
        // Loads the channel list, then the now/next programmes for those channels; the result
        // reaches channels asynchronously.
        dp.epg().getChannelsList().flatMap(chs -> dp.epg().getProgramNowNext(chs)).subscribe(channels::set);
        StandIn.waitUntil(() -> channels.get() != null);
        Channel channel = channels.get().get(0);
        Program program = channel.getPrograms().get(0);

        // A data-only reminder: "p" carries the programme title, "ch" the channel title, "l" the
        // programme's loc id, and "dt" is set as well.
        Map<String, String> data = new HashMap<>();
        data.put("p", program.getTitle());
        data.put("ch", channel.getTitle());
        data.put("dt", "1500");
        data.put("l", program.getLocId());
        // No title or body this time, so the notification text has to come from the data keys.
        Robolectric.buildService(ExFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data, null, null));
        idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, the reminder, must be posted.
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().contains(program.getTitle()));

        // tapping it starts the app with the programme, which OpenStartViewUtil opens
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        // The tap intent must carry the "notification" extra set to true.
        assertTrue(tap.getBooleanExtra("notification", false));
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // openView runs with the tapped intent on a screen, and the player details start only
        // after it, which is why the next line waits.
        new OpenStartViewUtil(tap, screen, dp).openView();
        StandIn.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), player.getComponent().getClassName());

        // a reminder without a start time ("dt") is shown as well
        nm.cancelAll();
        // Without "dt" the reminder must still build a text that names the programme.
        data.remove("dt");
        Robolectric.buildService(ExFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data, null, null));
        idle();
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString().contains(program.getTitle()));
    }
}
