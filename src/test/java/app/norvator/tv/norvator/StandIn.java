package app.norvator.tv.norvator;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import app.norvator.tv.norvator.ds.ExOkHttpClient;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.flavor_const.FlavorConstantsImp;
import norvator.stub.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in for the TV service's servers, points the app's server setting
 * at it, and runs the main looper until a condition holds. As a rule (a class's
 * {@code @ClassRule}, or a {@code @Rule} for each test) it starts the stand-in, from the data edit
 * changes where one is given, and stops it afterwards.
 */
public final class StandIn extends ExternalResource {

    private final Consumer<JsonObject> edit;
    private StandInServer server;

    public StandIn() {
        this(null);
    }

    public StandIn(Consumer<JsonObject> edit) {
        this.edit = edit;
    }

    @Override
    protected void before() throws Exception {
        server = edit == null ? start() : start(edit);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public StandInServer server() {
        return server;
    }

    /** Signs the user in through the app's login data path (SignedIn.as). */
    public DPi signIn(String login, String password) throws Exception {
        return SignedIn.as(server, login, password);
    }

    public static StandInServer start() throws Exception {
        return pointAt(StandInServer.start(0));
    }

    /** Starts the stand-in from a copy of its data that edit changes, laid out as in stubs/ (the test TLS files in ../stb). */
    public static StandInServer start(Consumer<JsonObject> edit) throws Exception {
        Path original = Paths.get(System.getProperty("norvator.stub.data", "stubs/server/data.json")).toAbsolutePath();
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(original), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path dir = Files.createTempDirectory("stubs");
        Files.createDirectories(dir.resolve("server"));
        Files.createDirectories(dir.resolve("stb"));
        for (String f : new String[]{"server.p12", "ca.pem"})
            Files.copy(original.getParent().getParent().resolve("stb").resolve(f), dir.resolve("stb").resolve(f));
        Path file = dir.resolve("server").resolve("data.json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        return pointAt(StandInServer.start(0, file));
    }

    private static StandInServer pointAt(StandInServer server) {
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
