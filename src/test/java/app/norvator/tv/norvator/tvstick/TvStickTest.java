package app.norvator.tv.norvator.tvstick;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;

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
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.SignedIn;
import app.norvator.tv.norvator.StandIn;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerDetailsActivity;
import app.norvator.tv.norvator.playback.PlayerIntents;
import norvator.stub.devices.DongleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mirroring to a TV stick from the player screen, against the dongle stand-in (found by the app's
 * search on 127.0.0.1) and the stand-in server. The test plays the system's part for the app's
 * DongleVideoService: it hands each intent the app starts it with to the one service instance.
 */
@RunWith(RobolectricTestRunner.class)
public class TvStickTest {

    @Rule
    public final StandIn standIn = new StandIn();
    private DongleStandIn dongle;
    private DPi dp;
    private ActivityController<PlayerDetailsActivity> player;
    private ServiceController<DongleVideoService> service;
    private int startId;
    private final List<JsonObject> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        dp = standIn.signIn("viewer@example.org", "secret1");
        dongle = new DongleStandIn("Living room stick");
        System.setProperty("norvator.tvstick.ssdp", dongle.searchAddress());
        System.setProperty("norvator.tvstick.default", dongle.descriptionUrl());
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        if (service != null) service.destroy();
        dongle.close();
    }

    @Test
    public void theStickFoundFromThePlayerPlaysTheChannelAndIsDisconnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Channel channel = SignedIn.await(dp.epg().getChannelsList()).get(0);
        player = Robolectric.buildActivity(PlayerDetailsActivity.class, PlayerIntents.getChannel(app, channel)).setup();
        Menu menu = SignedIn.views(player.get().getWindow().getDecorView(), Toolbar.class).get(0).getMenu();

        // the search runs as the player shows; the stick button shows once the stick answers
        SignedIn.until(() -> menu.findItem(R.id.menu_tvstick).isVisible());
        menu.performIdentifierAction(R.id.menu_tvstick, 0);
        AlertDialog sticks = dialog();
        ListView list = sticks.getListView();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        startServices();

        // it connects, and the stick is told to open the stream of the channel being watched
        until(() -> command("open") != null && DongleVideoService.getLastIntState() == DongleVideoService.STATE_PLAYING);
        assertEquals(standIn.server().baseUrl() + "media/live-" + channel.getId() + ".m3u8", command("open").getAsJsonObject("params").get("url").getAsString());

        // the stick button now offers to disconnect
        menu.performIdentifierAction(R.id.menu_tvstick, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        startServices();
        until(() -> command("quit") != null && DongleVideoService.getLastIntState() == DongleVideoService.STATE_DISCONNECTED);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static AlertDialog dialog() throws Exception {
        SignedIn.until(() -> SignedIn.shownDialog() != null);
        return SignedIn.shownDialog();
    }

    /** The latest page command of that name the stick received. */
    private JsonObject command(String name) {
        for (JsonObject c; (c = dongle.pageCommands.poll()) != null; ) seen.add(c);
        JsonObject found = null;
        for (JsonObject c : seen) if (name.equals(c.get("command").getAsString())) found = c;
        return found;
    }

    /** Hands the service each intent the app started it with, at once, as the system does. */
    private void startServices() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (!i.getComponent().getClassName().equals(DongleVideoService.class.getName())) continue;   // the app's other services
            if (service == null) service = Robolectric.buildService(DongleVideoService.class).create();
            service.get().onStartCommand(i, 0, ++startId);
        }
    }

    /** Waits as SignedIn.until does, starting the service with what the app sends it meanwhile. */
    private void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        SignedIn.until(() -> {
            startServices();
            return condition.call();
        });
    }
}
