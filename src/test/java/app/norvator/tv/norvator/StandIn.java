package app.norvator.tv.norvator;

import android.os.Looper;

import java.util.concurrent.Callable;

import app.norvator.tv.norvator.ds.ExOkHttpClient;
import app.norvator.tv.norvator.flavor_const.FlavorConstantsImp;
import norvator.stub.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in for the TV service's servers, points the app's server setting
 * at it, and runs the main looper until a condition holds.
 */
public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty(FlavorConstantsImp.SERVER_URL_PROPERTY, server.baseUrl());
        ExOkHttpClient.clearAllSingletons();
        return server;
    }

    /** Runs the main looper while the app's background requests answer, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
