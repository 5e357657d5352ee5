// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// the HTTP server, its router, the media it serves itself and the outside sign-in and ad services.
package norvator.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small working replacement for the TV service's servers: it answers what the app's data layer
 * asks (idx.aspx, login.aspx, challenge.aspx, capi.aspx?z=..., ...) in the shapes the app's models
 * read, from stubs/server/data.json plus the state it keeps while it runs. Stream URLs point at tiny
 * HLS playlists it serves itself. It listens on 127.0.0.1 only.
 *
 * <pre>
 *   StandInServer server = StandInServer.start(0);   // 0 = any free port
 *   System.setProperty("norvator.server.url", server.baseUrl());
 *   ...
 *   server.stop();
 * </pre>
 */
public final class StandInServer {

    /** Test hook: gets the body of each announce.aspx (the app's local server for the set-top box). */
    public static volatile java.util.function.Consumer<String> onAnnounce;

    static final String COOKIE = "NVSESSION";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket front;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool;
    final State state;
    private final String baseUrl;

    /**
     * The app asks login.aspx, challenge.aspx and unregister.aspx over https on the same host and
     * port as everything else (WebRequestImp swaps the scheme), so the port the app sees is a small
     * front that hands each connection to a plain or a TLS server inside, by its first byte. The
     * TLS key is the project's own test key in stubs/stb (CN=localhost, IP 127.0.0.1).
     */
    private StandInServer(int port, Path data) throws IOException, GeneralSecurityException {
        state = new State(data);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        Path tls = data.toAbsolutePath().getParent().getParent().resolve("stb");
        https.setHttpsConfigurator(new HttpsConfigurator(serverTls(tls.resolve("server.p12"))));
        trustTestCa(tls.resolve("ca.pem"));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.setExecutor(pool);
            s.createContext("/", this::handle);
        }
        front = new ServerSocket(port, 50, LOOPBACK);
        baseUrl = "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    /** Loads the data file (system property norvator.stub.data, else stubs/server/data.json) and listens on 127.0.0.1:port; 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        String p = System.getProperty("norvator.stub.data");
        Path data = p != null && !p.isEmpty() ? Paths.get(p) : Paths.get("stubs", "server", "data.json");
        return start(port, data);
    }

    public static StandInServer start(int port, Path data) throws IOException {
        StandInServer s;
        try {
            s = new StandInServer(port, data);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        s.http.start();
        s.https.start();
        Thread t = new Thread(s::accept, "stand-in-front");
        t.setDaemon(true);
        t.start();
        return s;
    }

    /** The SMS the stand-in has sent (sign-in codes), oldest first: {from, to, text}. */
    public List<String[]> smsSent() {
        synchronized (state) {
            return new ArrayList<>(state.sms);
        }
    }

    /** TEST ONLY: replaces the stand-in's clock ("now" for the EPG, replay window, rentals...); null restores the real one. */
    public static void testOnlyClock(java.util.function.LongSupplier clock) {
        State.clock = clock != null ? clock : System::currentTimeMillis;
    }

    /**
     * What the app has reported so far, in arrival order: "submittoken" (the query of each push
     * token sent), "statistics", "statisticsplayer", "dumperrors" and "stats" (each body posted).
     */
    public List<String> received(String kind) {
        synchronized (state) {
            return new ArrayList<>(state.received.getOrDefault(kind, List.of()));
        }
    }

    /** "http://127.0.0.1:PORT/": what idx.aspx answers, and the base every other call goes to. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        for (Socket c : open) close(c);
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    // ---- the front: one port for http and https

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket c = front.accept();
                open.add(c);
                pool.execute(() -> bridge(c));
            } catch (IOException e) {
                if (!front.isClosed()) e.printStackTrace();
            }
        }
    }

    private void bridge(Socket c) {
        Socket s = null;
        try {
            int first = c.getInputStream().read();   // 0x16: a TLS handshake
            if (first < 0) {
                close(c);
                return;
            }
            s = new Socket(LOOPBACK, (first == 0x16 ? https : http).getAddress().getPort());
            open.add(s);
            s.getOutputStream().write(first);
            Socket in = s;
            AtomicInteger done = new AtomicInteger();
            pool.execute(() -> pump(in, c, in, done));
            pump(c, s, c, done);
        } catch (IOException e) {
            close(c);
            if (s != null) close(s);
        }
    }

    /** Copies from one socket to the other; the second direction to end closes both. */
    private void pump(Socket from, Socket to, Socket self, AtomicInteger done) {
        byte[] buf = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buf)) >= 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            close(from);
            close(to);
        }
        if (done.incrementAndGet() == 2) {
            close(from);
            close(to);
        }
    }

    private void close(Socket c) {
        open.remove(c);
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The TLS context of the inside server. Under Robolectric, Conscrypt comes first among the
     * providers, and the JDK's own TLS then fails to start; so Conscrypt is used when it is there,
     * and otherwise the JDK's TLS classes are warmed up now, before anything can change the order.
     */
    public static SSLContext serverTls(Path p12) throws IOException, GeneralSecurityException {
        char[] pass = "stb-test-server-pass".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = Security.getProvider("Conscrypt") != null ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        ctx.createSSLEngine();
        return ctx;
    }

    /**
     * Makes this JVM's default trust store (which the app's OkHttp clients use) the JDK's CAs plus
     * the project's test CA that signed the stand-in's key, so the app's https calls to it succeed.
     * Done once per JVM, unless javax.net.ssl.trustStore was set already.
     */
    private static synchronized void trustTestCa(Path caPem) throws IOException, GeneralSecurityException {
        if (System.getProperty("javax.net.ssl.trustStore") != null) return;
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
        if (Files.exists(cacerts)) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = Files.newInputStream(cacerts)) {
                jdk.load(in, null);
            }
            for (String a : Collections.list(jdk.aliases())) if (jdk.isCertificateEntry(a)) trust.setCertificateEntry(a, jdk.getCertificate(a));
        }
        try (InputStream in = Files.newInputStream(caPem)) {
            trust.setCertificateEntry("norvator-stand-in-test-ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        Path file = Files.createTempFile("stand-in-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /** Runs it by hand: port from args[0], 8080 by default. */
    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in for the TV service listening at " + s.baseUrl()
                + " (set -Dnorvator.server.url=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---- request and response

    /** An answer other than 200, thrown from a handler. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    static final class Req {
        String method, path, body = "";
        final Map<String, String> q = new LinkedHashMap<>();
        final Map<String, String> cookies = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        String base;
        State.User user;
        State.Device device;
        private JsonElement json;

        String p(String k) {
            return q.getOrDefault(k, "");
        }

        long pl(String k, long def) {
            try {
                return q.containsKey(k) && !q.get(k).isEmpty() ? Long.parseLong(q.get(k).trim()) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonElement json() {
            if (json == null) {
                try {
                    json = body.isBlank() ? new JsonObject() : new JsonParser().parse(body);
                } catch (RuntimeException e) {
                    throw new Fail(400, "bad json");
                }
            }
            return json;
        }

        JsonObject obj() {
            JsonElement e = json();
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) e = new JsonParser().parse(e.getAsString());
            if (!e.isJsonObject()) throw new Fail(400, "bad json");
            return e.getAsJsonObject();
        }

        /** The signed-in user, or 403 Forbidden. */
        State.User need() {
            if (user == null) throw new Fail(403, "not logged in");
            return user;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().toString();   // as sent: "//x" must stay a path, not an authority
        int qi = raw.indexOf('?');
        String path = (qi < 0 ? raw : raw.substring(0, qi)).replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+", "/");
        r.path = path.startsWith("/") ? path.substring(1) : path;
        parseQuery(qi < 0 ? null : raw.substring(qi + 1), r.q);
        r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseQuery(r.body, r.q);
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) r.cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        r.base = baseUrl;
        int status = 200;
        String type = JSON;
        byte[] out;
        try {
            Object res;
            synchronized (state) {
                identify(r);
                res = route(r);
            }
            if (res instanceof byte[] b) {
                out = b;
                type = r.path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                        : r.path.endsWith(".ts") ? "video/mp2t" : "image/png";
            } else if (res instanceof JsonElement j) {
                out = j.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String s = String.valueOf(res);
                type = s.startsWith("<") ? "text/html; charset=utf-8" : TEXT;
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            type = TEXT;
            out = f.getMessage().getBytes(StandardCharsets.UTF_8);
            if (status == 302) ex.getResponseHeaders().set("Location", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = TEXT;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(status, r.method.equals("HEAD") ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!r.method.equals("HEAD")) os.write(out);
        }
    }

    private static void parseQuery(String raw, Map<String, String> q) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
            q.putIfAbsent(k, v);   // a repeated key keeps its first value
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The user is the one of the session cookie; else the one the device id ("u" or "uid") was paired to. */
    private void identify(Req r) {
        State.Session s = state.sessions.get(r.cookies.get(COOKIE));
        State.Device d = s != null ? s.device : state.devices.get(r.q.containsKey("u") ? r.p("u") : r.p("uid"));
        if (s != null) r.user = s.user;
        else if (d != null) r.user = d.user;
        if (d != null && d.user == r.user) {
            r.device = d;
            d.lastActivity = State.now();
        }
    }

    // ---- router

    private Object route(Req r) {
        String p = r.path;
        switch (p) {
            case "idx.aspx": return baseUrl;
            case "login.aspx": return Account.login(state, r);
            case "challenge.aspx": return Account.challenge(state, r);
            case "unregister.aspx": return Account.unregister(state, r);
            case "announce.aspx":
                if (onAnnounce != null) onAnnounce.accept(r.body);
                return "ok";
            case "statistics.aspx": case "statisticsplayer.aspx": return state.receive(p.replace(".aspx", ""), r.body);
            case "submittoken.aspx": return state.receive("submittoken", new Gson().toJson(r.q));
            case "zoneid.aspx": {
                JsonObject zones = state.data.getAsJsonObject("adZones");
                JsonObject o = new JsonObject();
                o.addProperty("Succeed", zones.has(r.p("zoneName")));
                if (zones.has(r.p("zoneName"))) o.addProperty("ZoneId", zones.get(r.p("zoneName")).getAsString());
                return o;
            }
            case "shareurl.aspx": {
                Epg.Prog pr = Epg.decode(state, r.p("locid"));
                if (pr == null) throw new Fail(404, "not found");
                return "<html><body><h1>" + State.str(pr.item(), "title") + "</h1><p>" + State.str(pr.ch(), "title")
                        + "</p></body></html>";
            }
            case "capi.aspx": return capi(r);
            case "msisdnauth/": {   // stand-in for the mobile-number sign-in service
                JsonObject o = new JsonObject();
                for (State.User u : state.users.values())
                    if (u.d.has("msisdn")) {
                        state.msisdnToken = "msisdn-" + u.id + "-" + state.nextId();
                        o.addProperty("msisdnToken", state.msisdnToken);
                        return o;
                    }
                o.addProperty("msisdnToken", "");
                return o;
            }
            case "qos/": case "qos/store/": {   // quality-of-service reports (QoSReporter posts to <QOS.BaseUrl>store/)
                JsonObject o = new JsonObject();
                o.addProperty("newint", 20);
                o.addProperty("backoff", -1);
                return o;
            }
            case "sso": return Account.sso(state, r);   // stand-in for the single sign-on service
            case "selfcare": return "<html><body><h1>My account</h1><p>Nothing to change here: this is the stand-in.</p></body></html>";
            case "faq": return "<html><body><h1>Help</h1><p>Questions and answers: this is the stand-in.</p></body></html>";
            default:
        }
        if (p.endsWith("ajs.php")) return ad(r);
        if (p.startsWith("media/")) return media(p.substring(6));
        if (p.startsWith("img/") || p.startsWith("mmchan/")) return image(p);
        throw new Fail(404, "not found");
    }

    private Object capi(Req r) {
        String z = r.p("z");
        switch (z) {
            case "parameters": return parameters();
            case "datagen": case "userinfo": case "devices": case "challenge": case "pg": case "parentalPIN": case "rate":
            case "getupgradeproducts": case "subscriptionurl": case "lcmintegrationtoken": case "picknmix": case "reversepair":
            case "discoverypage": case "brandingcfg":
                return Account.capi(state, r, z);
            case "epg": case "replay": case "restart": case "stream": case "blackout": case "stationfeed":
            case "currentmostwatchedtvchannels": case "currentmostwatchedtvprograms":
                return Epg.capi(state, r, z);
            case "morelike":
                return "v".equals(r.p("im")) ? Vod.capi(state, r, z) : Epg.capi(state, r, z);
            case "npvr": case "markers": case "reminders": case "remind": case "favourites": case "stbcommand":
                return Recordings.capi(state, r, z);
            case "search2": return search(r);
            case "dynurl": return image("dynurl/" + r.p("sid"));
            case "devicemodel": return "ok";
            case "dumperrors": case "stats": return state.receive(z, r.body);
            default: return Vod.capi(state, r, z);   // the VOD endpoints, or 404
        }
    }

    private JsonObject parameters() {
        JsonObject s = state.service();
        JsonObject o = new JsonObject();
        o.addProperty("Wowza.ReplayWindow", s.get("replayWindowHours").getAsLong() * 3600);
        o.addProperty("EPG.LookAhead", state.data.getAsJsonObject("epg").get("daysAhead").getAsInt());
        o.addProperty("Offers.FreeOffersMask", s.get("freeOffers").getAsLong());
        o.addProperty("Reminders.LeadTime", 1);
        o.addProperty("QOS.BaseUrl", baseUrl + "qos/");
        o.addProperty("OpenX.Host", baseUrl.replaceFirst("^http://", "").replaceAll("/$", ""));
        o.addProperty("SApi.SelfCareUrl", baseUrl + "selfcare");
        o.addProperty("TvEverywhere.Enable.OfferMask", 0);
        o.addProperty("Android.MinimumAppVersion", 1);
        for (Map.Entry<String, JsonElement> e : state.data.getAsJsonObject("parameters").entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    // ---- search2: [type, object] pairs

    private JsonArray search(Req r) {
        String expr = r.p("Expression").trim().toLowerCase(Locale.ROOT);
        int max = (int) r.pl("MaxResults", 100);
        List<String> b = List.of(r.p("b").split(","));
        JsonArray out = new JsonArray();
        if (expr.isEmpty()) return out;
        long now = State.now();
        if (b.contains("CL"))
            for (JsonObject ch : Epg.listed(state))
                if (State.str(ch, "title").toLowerCase(Locale.ROOT).contains(expr)) add(out, 1, Epg.channelJson(state, ch), max);
        if (b.contains("EPG") || b.contains("RTV")) {
            long window = Epg.replayWindow(state);
            Map<String, Integer> seen = new HashMap<>();
            for (JsonObject ch : Epg.listed(state))
                for (Epg.Prog p : Epg.lay(state, ch, now - window, Long.MAX_VALUE)) {
                    if (!Epg.matches(p, expr)) continue;
                    boolean future = p.end() > now;
                    int type = future ? 4 : 16384;
                    if (!b.contains(future ? "EPG" : "RTV") || (!future && !State.flag(ch, "replay"))) continue;
                    // the next few airings of each title per channel, not the whole repeating schedule
                    String key = type + State.str(ch, "id") + State.str(p.item(), "title");
                    if (seen.merge(key, 1, Integer::sum) > 3) continue;
                    add(out, type, Epg.programJson(state, p), max);
                }
        }
        if (b.contains("VL")) {
            for (JsonObject v : state.vods.values()) {
                boolean catchup = v.has("channel");
                String owners = r.q.get(catchup ? "co" : "vo");   // absent: every owner of that kind
                if (owners != null && !List.of(owners.split(",")).contains(Vod.ownerOf(state, v))) continue;
                if (Vod.matches(state, v, expr)) add(out, catchup ? 32768 : 4096, Vod.vodJson(state, r, v), max);
            }
        }
        if (b.contains("VS")) {
            String vo = r.q.get("vo");
            for (JsonObject s : state.series.values())
                if ((vo == null || List.of(vo.split(",")).contains(State.str(s, "owner"))) && Vod.matches(state, s, expr))
                    add(out, 2, Vod.seriesJson(state, r, s), max);
        }
        if (b.contains("NPVR") && r.user != null)
            for (JsonObject rec : Recordings.npvrList(state, r.user)) {
                Epg.Prog p = Epg.find(state, rec.get("stationId").getAsLong(), rec.get("startTime").getAsLong());
                if (p != null && Epg.matches(p, expr)) add(out, 8192, rec, max);
            }
        return out;
    }

    private static void add(JsonArray out, int type, JsonObject o, int max) {
        int n = 0;
        for (JsonElement e : out) if (e.getAsJsonArray().get(0).getAsInt() == type) n++;
        if (n >= max) return;
        JsonArray pair = new JsonArray();
        pair.add(type);
        pair.add(o);
        out.add(pair);
    }

    // ---- media it serves itself: HLS playlists, segments, subtitles, images

    /** "media/NAME.m3u8": a tiny HLS playlist; "live-..." slides like a live stream, the rest end. */
    private Object media(String name) {
        if (name.startsWith("subs/"))
            return "1\n00:00:00,000 --> 00:00:05,000\nStand-in subtitles (" + name.substring(5) + ")\n";   // SubRip, as the app reads
        if (name.endsWith(".ts")) {
            // one second of MPEG-TS null packets: valid transport stream, no picture
            ByteBuffer b = ByteBuffer.allocate(188 * 10);
            for (int i = 0; i < 10; i++) {
                b.put((byte) 0x47).put((byte) 0x1F).put((byte) 0xFF).put((byte) 0x10);
                for (int k = 4; k < 188; k++) b.put((byte) 0xFF);
            }
            return b.array();
        }
        if (!name.endsWith(".m3u8")) throw new Fail(404, "not found");
        String id = name.substring(0, name.length() - 5);
        boolean live = id.startsWith("live-");
        long seq = live ? State.now() / 6000 : 0;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n");
        if (!live) sb.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long i = seq; i < seq + (live ? 3 : 5); i++) sb.append("#EXTINF:6.0,\n").append(id).append("/").append(i).append(".ts\n");
        if (!live) sb.append("#EXT-X-ENDLIST\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Any image path (logos, posters, covers, live snaps): a small PNG of one colour. */
    private byte[] image(String path) {
        String color = null;
        if (path.startsWith("mmchan/channelicons/")) {
            JsonObject ch = state.channelByTitle(dec(path.substring(20)));
            if (ch != null && ch.has("logo")) color = State.str(ch, "logo");
        }
        int rgb = color != null ? Integer.parseInt(color.substring(1), 16) : (path.hashCode() & 0x7F7F7F) | 0x404040;
        return png(64, 64, rgb);
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Stand-in for the ad server's ajs.php: a banner script with the marker the app looks for. */
    private String ad(Req r) {
        String zone = r.p("zoneid");
        return "var OX_" + zone + " = '<a href=\\'" + baseUrl + "selfcare\\'><img src=\\'" + baseUrl + "img/ad/" + zone
                + ".png\\' width=\\'320\\' height=\\'50\\'/></a>';\ndocument.write(OX_" + zone + ");\n"
                + "document.MAX_used += 'bannerid:" + zone + ",';\n";
    }

    static JsonPrimitive jstr(String s) {
        return new JsonPrimitive(s);
    }
}
