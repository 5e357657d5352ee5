// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// the data file, loaded once, and the state the stand-in keeps while it runs.
package norvator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in knows. The data file (channels, EPG schedules, VOD, users, products) is
 * read-only; the rest (sessions, devices, favourites, markers, recordings, reminders, picks, PIN, PG
 * level, rentals, ratings) changes with the requests and lives only as long as the server.
 * Handlers synchronize on this object.
 */
final class State {
    final JsonObject data;
    final List<JsonObject> channels = new ArrayList<>();
    final List<String> genres = new ArrayList<>();
    final Map<String, JsonObject> vods = new LinkedHashMap<>();     // movies, episodes and catch-up items by id
    final Map<String, JsonObject> series = new LinkedHashMap<>();
    final Map<String, JsonObject> owners = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();          // by login
    final Map<String, Device> devices = new LinkedHashMap<>();      // by serial (the app's device id)
    final Map<String, Session> sessions = new HashMap<>();          // by cookie value
    final Map<String, String> pairCodes = new HashMap<>();          // pair code shown on a device -> its serial
    final Map<String, Object[]> pendingPairs = new HashMap<>();     // "toomany" secret -> {user, serial, name, type}
    final Map<Long, Integer> liveViews = new HashMap<>();           // station id -> live streams handed out
    final AtomicLong counter = new AtomicLong(1000);
    final Map<String, List<String>> received = new HashMap<>();      // reports the app sent, by kind (StandInServer.received)
    String msisdnToken;                                             // last token the mobile sign-in stand-in gave out
    final Map<String, Object[]> smsCodes = new HashMap<>();         // SMS sign-in id -> {user, code sent}
    final List<String[]> sms = new ArrayList<>();                   // SMS sent: {from, to, text}
    final Map<String, User> ssoCodes = new HashMap<>();             // single sign-on code -> user
    /** Clock of the whole stand-in; StandInServer.testOnlyClock replaces it. */
    static volatile java.util.function.LongSupplier clock = System::currentTimeMillis;

    static final class User {
        JsonObject d;
        String id, login, password, pin;
        int pgLevel;
        long offers, userGen = 1, npvrGen = 1;
        Set<String> favChannels = new LinkedHashSet<>(), favVods = new LinkedHashSet<>(), favSeries = new LinkedHashSet<>();
        Map<String, long[]> vodMarkers = new LinkedHashMap<>();       // vod id -> {position, created}
        Map<String, long[]> recMarkers = new LinkedHashMap<>();       // "station:start" -> {station, start, position, created}
        List<long[]> recordings = new ArrayList<>();                  // {langStation, start, end, seriesId, flag}
        Map<Integer, long[]> seriesRecordings = new LinkedHashMap<>(); // series id -> {langStation, since}
        Set<String> removedEpisodes = new LinkedHashSet<>();          // "station:start" left out of a series recording
        Map<String, JsonObject> reminders = new LinkedHashMap<>();    // loc id -> {date, channelName, lookupId}
        Map<Long, List<Long>> picks = new LinkedHashMap<>();          // pick & mix offer -> picked stations
        Map<String, long[]> rentals = new LinkedHashMap<>();          // vod id -> {expires}
        Map<String, String> rentalDeals = new HashMap<>();
        Map<String, Integer> ratings = new HashMap<>();
        Map<String, Lpvr> boxes = new LinkedHashMap<>();              // set-top box serial -> its local recorder

        boolean has(String feature) {
            for (JsonElement f : d.getAsJsonArray("features")) if (f.getAsString().equals(feature)) return true;
            return false;
        }
    }

    static final class Lpvr {
        final List<JsonObject> recordings = new ArrayList<>(), recurring = new ArrayList<>();
        final Map<Integer, Object[]> conflicts = new HashMap<>();    // conflict id -> {new recording, clashing recordings}
    }

    static final class Device {
        String serial, name, type, secret;
        User user;
        long lastActivity;
        boolean stb;
    }

    static final class Session {
        User user;
        Device device;
    }

    State(Path file) throws IOException {
        data = new JsonParser().parse(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("channels")) channels.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("genres")) genres.add(e.getAsString());
        for (JsonElement e : data.getAsJsonArray("owners")) owners.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("movies")) vods.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("catchup")) vods.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("series")) {
            JsonObject s = e.getAsJsonObject();
            series.put(str(s, "id"), s);
            for (JsonElement se : s.getAsJsonArray("seasons"))
                for (JsonElement ep : se.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject o = ep.getAsJsonObject();
                    o.addProperty("_series", str(s, "id"));
                    o.addProperty("_season", str(se, "id"));
                    o.addProperty("_seasonName", str(se, "name"));
                    vods.put(str(o, "id"), o);
                }
        }
        long now = now();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject d = e.getAsJsonObject();
            User u = new User();
            u.d = d;
            u.id = str(d, "id");
            u.login = str(d, "login");
            u.password = str(d, "password");
            u.pin = str(d, "pin");
            u.pgLevel = d.get("pgLevel").getAsInt();
            u.offers = d.get("offers").getAsLong();
            addAll(u.favChannels, d.getAsJsonArray("favouriteChannels"));
            addAll(u.favVods, d.getAsJsonArray("favouriteVods"));
            addAll(u.favSeries, d.getAsJsonArray("favouriteSeries"));
            if (d.has("rented")) for (JsonElement r : d.getAsJsonArray("rented")) {
                JsonObject ro = r.getAsJsonObject();
                u.rentals.put(str(ro, "id"), new long[]{now + ro.get("hoursLeft").getAsLong() * 3_600_000L});
                u.rentalDeals.put(str(ro, "id"), ro.has("deal") ? str(ro, "deal") : "");
            }
            if (d.has("picked")) for (Map.Entry<String, JsonElement> p : d.getAsJsonObject("picked").entrySet()) {
                List<Long> l = new ArrayList<>();
                for (JsonElement s : p.getValue().getAsJsonArray()) l.add(s.getAsLong());
                u.picks.put(Long.parseLong(p.getKey()), l);
            }
            if (d.has("stbs")) for (JsonElement b : d.getAsJsonArray("stbs")) {
                Device dev = device(u, str(b, "serial"), str(b, "name"), str(b, "type"), UUID.randomUUID().toString());
                dev.stb = true;
                u.boxes.put(dev.serial, new Lpvr());
            }
            if (d.has("devices")) for (JsonElement b : d.getAsJsonArray("devices"))
                device(u, str(b, "serial"), str(b, "name"), str(b, "type"), str(b, "secret"));
            users.put(u.login, u);
        }
    }

    Device device(User u, String serial, String name, String type, String secret) {
        Device d = new Device();
        d.user = u;
        d.serial = serial;
        d.name = name == null || name.isEmpty() ? serial : name;
        d.type = type == null ? "" : type;
        d.secret = secret;
        d.lastActivity = now();
        devices.put(serial, d);
        return d;
    }

    List<Device> devicesOf(User u, boolean stb) {
        List<Device> l = new ArrayList<>();
        for (Device d : devices.values()) if (d.user == u && d.stb == stb) l.add(d);
        return l;
    }

    User userById(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    /** Keeps a report the app sent and answers "ok". */
    String receive(String kind, String what) {
        received.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
        return "ok";
    }

    long nextId() {
        return counter.incrementAndGet();
    }

    static long now() {
        return clock.getAsLong();
    }

    // ---- data helpers

    JsonObject service() {
        return data.getAsJsonObject("service");
    }

    JsonObject channelByStation(long station) {
        for (JsonObject c : channels) if (c.get("stationId").getAsLong() == station) return c;
        return null;
    }

    JsonObject channelById(String id) {
        for (JsonObject c : channels) if (str(c, "id").equals(id)) return c;
        return null;
    }

    JsonObject channelByTitle(String title) {
        for (JsonObject c : channels) if (str(c, "title").equals(title)) return c;
        return null;
    }

    /** Whether the user may watch the channel live: its offer is in the user's offers, or it was picked. */
    boolean subscribed(User u, JsonObject ch) {
        if (u == null) return false;
        long station = ch.get("stationId").getAsLong();
        if ((u.offers & ch.get("offer").getAsLong()) != 0 && !isPickOnly(ch)) return true;
        for (Map.Entry<Long, List<Long>> p : u.picks.entrySet())
            if ((u.offers & p.getKey()) != 0 && p.getValue().contains(station)) return true;
        return false;
    }

    /** A channel whose offer is a pick & mix offer is only watchable once picked. */
    boolean isPickOnly(JsonObject ch) {
        for (JsonElement p : data.getAsJsonArray("pickMix"))
            if (p.getAsJsonObject().get("offer").getAsLong() == ch.get("offer").getAsLong()) return true;
        return false;
    }

    static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static String str(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    static void addAll(Set<String> set, JsonArray a) {
        if (a != null) for (JsonElement e : a) set.add(e.getAsString());
    }

    static JsonArray strings(Iterable<String> l) {
        JsonArray a = new JsonArray();
        for (String s : l) a.add(s);
        return a;
    }
}
