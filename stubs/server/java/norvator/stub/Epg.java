// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// channels, the EPG laid relative to now, programme loc ids, and the live, replay and restart streams.
package norvator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each channel's schedule in the data file repeats back to back from LOCID_EPOCH (so, with
 * schedules of 24 hours, every day from 00:00 UTC); only the part from epg.daysBack days before now
 * to epg.daysAhead days after now is laid out.
 */
final class Epg {
    /** The app's UProgram.LOCID_EPOCH, 2012-01-01 00:00 UTC. */
    static final long LOCID_EPOCH = 1325376000000L;
    static final long MIN = 60_000L, DAY = 86_400_000L;

    record Prog(JsonObject ch, JsonObject item, long start, long end) {}

    private Epg() {}

    static Object capi(State st, StandInServer.Req r, String z) {
        switch (z) {
            case "epg": return epg(st, r);
            case "morelike": return moreLike(st, r);
            case "stream": return liveUrl(st, r);
            case "replay": return replayUrl(st, r);
            case "restart": return restartUrl(st, r);
            case "blackout": {
                JsonObject ch = st.channelByStation(r.pl("sids", -1));
                JsonArray out = new JsonArray();
                if (ch == null || !ch.has("blackouts") || ch.getAsJsonArray("blackouts").size() == 0) {
                    out.add(JsonNull.INSTANCE);
                    return out;
                }
                long now = State.now();
                JsonArray list = new JsonArray();
                for (JsonElement b : ch.getAsJsonArray("blackouts")) {
                    JsonArray one = new JsonArray();
                    one.add(b.getAsJsonObject().get("inMinutes").getAsLong() * MIN);
                    one.add(b.getAsJsonObject().get("minutes").getAsLong() * MIN);
                    list.add(one);
                }
                JsonArray inner = new JsonArray();
                inner.add(now);
                inner.add(list);
                out.add(inner);
                return out;
            }
            case "stationfeed": {
                JsonObject feeds = st.data.getAsJsonObject("stationFeeds");
                return feeds.has(r.p("n")) ? feeds.get(r.p("n")) : new JsonArray();
            }
            case "currentmostwatchedtvchannels": {
                JsonArray list = new JsonArray();
                for (JsonObject ch : byWatchers(st, r.pl("n", 10))) {
                    JsonObject e = new JsonObject(), c = new JsonObject();
                    c.addProperty("id", State.str(ch, "id"));
                    e.add("channel", c);
                    e.addProperty("watchers", watchers(st, ch));
                    list.add(e);
                }
                return expiring(list);
            }
            case "currentmostwatchedtvprograms": {
                List<String> stations = List.of(r.p("s").split("[,!]"));
                JsonArray list = new JsonArray();
                long now = State.now();
                for (JsonObject ch : byWatchers(st, r.pl("n", 10))) {
                    if (!r.p("s").isEmpty() && !stations.contains(State.str(ch, "stationId"))) continue;
                    JsonObject e = new JsonObject();
                    e.addProperty("StationId", ch.get("stationId").getAsLong());
                    JsonArray progs = new JsonArray();
                    for (Prog p : lay(st, ch, now, now + 1)) progs.add(programJson(st, p));
                    e.add("MostWatched", progs);
                    list.add(e);
                }
                return expiring(list);
            }
            default: throw new StandInServer.Fail(404, "not found");
        }
    }

    private static Object epg(State st, StandInServer.Req r) {
        switch (r.p("f_format")) {
            case "cl": return channelList(st, r.user);
            case "cg": return st.data.getAsJsonArray("genres");
            case "sg": {
                JsonArray a = new JsonArray();
                for (JsonElement e : st.data.getAsJsonArray("stationGroups")) {
                    JsonObject g = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", g.get("id").getAsInt());
                    o.addProperty("n", State.str(g, "name"));
                    o.addProperty("net", g.get("npvrExpirationDays").getAsLong() * DAY);
                    o.add("ss", g.get("stations"));
                    o.addProperty("f", State.flag(g, "limitRecommendations") ? 1 : 0);
                    a.add(o);
                }
                return a;
            }
            case "pg": {   // programmes of the channels "s" (lang station ids joined by '!') between f and t
                long from = r.pl("f", State.now()), to = r.pl("t", from + 3_600_000L);
                int n = (int) r.pl("n", Integer.MAX_VALUE);
                JsonObject map = new JsonObject();
                for (String sid : r.p("s").split("!")) {
                    JsonObject ch = sid.matches("\\d+") ? st.channelByStation(UStation.plain(Long.parseLong(sid))) : null;
                    if (ch == null) continue;
                    JsonArray progs = new JsonArray();
                    for (Prog p : lay(st, ch, from, to)) if (progs.size() < n) progs.add(programJson(st, p));
                    map.add(sid, progs);
                }
                JsonArray a = new JsonArray();
                a.add(State.now());
                a.add(map);
                return a;
            }
            case "ei": {   // programmes by loc id, joined by ','
                JsonArray a = new JsonArray();
                for (String lid : r.p("lids").split(",")) {
                    Prog p = decode(st, lid);
                    if (p != null) a.add(programJson(st, p));
                }
                return a;
            }
            case "pgs": {  // one entry (or null) per "station,startSeconds", joined by '!'
                JsonArray a = new JsonArray();
                for (String pair : r.p("s").split("!")) {
                    String[] sp = pair.split(",");
                    Prog p = pair.matches("\\s*\\d+\\s*,\\s*\\d+\\s*") ? find(st, Long.parseLong(sp[0].trim()), Long.parseLong(sp[1].trim()) * 1000) : null;
                    a.add(p == null ? JsonNull.INSTANCE : programJson(st, p));
                }
                return a;
            }
            case "se": {   // future episodes of the series "s"
                long now = State.now();
                int series = (int) r.pl("s", -1);
                List<Prog> l = new ArrayList<>();
                for (JsonObject ch : listed(st))
                    for (Prog p : lay(st, ch, now, Long.MAX_VALUE))
                        if (p.start() >= now && State.integer(p.item(), "seriesId", 0) == series) l.add(p);
                l.sort(Comparator.comparingLong(Prog::start));
                JsonArray a = new JsonArray();
                for (Prog p : l) a.add(programJson(st, p));
                return a;
            }
            default: throw new StandInServer.Fail(404, "unknown f_format");
        }
    }

    // ---- channels

    /** Channels the app keeps first, in number order; the ones it drops (radio, webcam, PIN) last, so bit positions match. */
    static List<JsonObject> ordered(State st) {
        List<JsonObject> l = new ArrayList<>(st.channels);
        l.sort(Comparator.comparing((JsonObject c) -> (channelFlags(c) & (0x10 | 0x80 | 0x100)) != 0)
                .thenComparingInt(c -> c.get("number").getAsInt()));
        return l;
    }

    /** Channels a person may find in search and most-watched: no radio, no adult. */
    static List<JsonObject> listed(State st) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : ordered(st)) if ((channelFlags(c) & (0x10 | 0x80 | 0x100)) == 0) l.add(c);
        return l;
    }

    static long channelFlags(JsonObject c) {
        long f = 0;
        if (State.flag(c, "npvr")) f |= 0x02;
        if (State.flag(c, "radio")) f |= 0x10;
        if (State.flag(c, "adult")) f |= 0x100;
        if (State.flag(c, "restart")) f |= 0x200;
        if (State.flag(c, "hd")) f |= 0x400;
        if (State.flag(c, "replay")) f |= 0x800;
        return f;
    }

    static JsonObject channelJson(State st, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", State.str(c, "id"));
        o.addProperty("number", c.get("number").getAsInt());
        o.addProperty("title", State.str(c, "title"));
        o.addProperty("stationid", c.get("stationId").getAsLong());
        o.addProperty("flags", channelFlags(c));
        o.addProperty("url", "");
        long g = 0;   // bit i: genre i of the genre list (f_format=cg)
        for (JsonElement e : c.getAsJsonArray("genres")) {
            int i = st.genres.indexOf(e.getAsString());
            if (i >= 0) g |= 1L << i;
        }
        o.addProperty("genres", g);
        return o;
    }

    /** The nested layout EpgDeserializer reads: [[core, channels], playable words, lang, [live, replay, npvr, restart], [_, replay, npvr, restart]]. */
    static JsonArray channelList(State st, State.User u) {
        List<JsonObject> chs = ordered(st);
        int words = (chs.size() + 31) / 32;
        long[][] bits = new long[8][words];   // playable, live, replay, npvr, restart, community replay, npvr, restart
        JsonArray list = new JsonArray();
        for (int i = 0; i < chs.size(); i++) {
            JsonObject c = chs.get(i);
            list.add(channelJson(st, c));
            long bit = 1L << (i & 31);
            int w = i >> 5;
            boolean live = st.subscribed(u, c);
            if (!State.flag(c, "noStream")) bits[0][w] |= bit;
            if (live) bits[1][w] |= bit;
            if (live && u.has("replay")) bits[2][w] |= bit;
            if (live && u.has("npvr")) bits[3][w] |= bit;
            if (live && u.has("restart")) bits[4][w] |= bit;
            if (State.flag(c, "replay")) bits[5][w] |= bit;
            if (State.flag(c, "npvr")) bits[6][w] |= bit;
            if (State.flag(c, "restart")) bits[7][w] |= bit;
        }
        JsonObject core = new JsonObject();
        core.addProperty("chanGen", st.service().get("chanGen").getAsLong());
        JsonArray first = new JsonArray();
        first.add(core);
        first.add(list);
        JsonArray subs = new JsonArray(), comm = new JsonArray();
        for (int k = 1; k <= 4; k++) subs.add(words(bits[k]));
        comm.add(words(bits[1]));
        for (int k = 5; k <= 7; k++) comm.add(words(bits[k]));
        JsonArray out = new JsonArray();
        out.add(first);
        out.add(words(bits[0]));
        out.add(State.str(st.service(), "lang"));
        out.add(subs);
        out.add(comm);
        return out;
    }

    private static JsonArray words(long[] w) {
        JsonArray a = new JsonArray();
        for (long x : w) a.add(x);
        return a;
    }

    static int watchers(State st, JsonObject ch) {
        return State.integer(ch, "watchers", 0) + st.liveViews.getOrDefault(ch.get("stationId").getAsLong(), 0);
    }

    private static List<JsonObject> byWatchers(State st, long n) {
        List<JsonObject> l = new ArrayList<>(listed(st));
        l.sort(Comparator.comparingInt((JsonObject c) -> -watchers(st, c)));
        return l.subList(0, (int) Math.min(n, l.size()));
    }

    private static JsonObject expiring(JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("expires", State.now() + 60_000);
        o.add("list", list);
        return o;
    }

    // ---- programmes

    static long replayWindow(State st) {
        return st.service().get("replayWindowHours").getAsLong() * 3_600_000L;
    }

    /** Programmes of the channel overlapping [from, to), cut to the laid window. */
    static List<Prog> lay(State st, JsonObject ch, long from, long to) {
        long now = State.now();
        JsonObject epg = st.data.getAsJsonObject("epg");
        from = Math.max(from, now - epg.get("daysBack").getAsLong() * DAY);
        to = Math.min(to, now + epg.get("daysAhead").getAsLong() * DAY);
        List<Prog> out = new ArrayList<>();
        JsonArray sched = ch.getAsJsonArray("schedule");
        long cycle = 0;
        for (JsonElement e : sched) cycle += e.getAsJsonObject().get("minutes").getAsLong() * MIN;
        if (cycle <= 0 || from >= to) return out;
        for (long c = Math.floorDiv(from - LOCID_EPOCH, cycle); LOCID_EPOCH + c * cycle < to; c++) {
            long s = LOCID_EPOCH + c * cycle;
            for (JsonElement e : sched) {
                long end = s + e.getAsJsonObject().get("minutes").getAsLong() * MIN;
                if (end > from && s < to) out.add(new Prog(ch, e.getAsJsonObject(), s, end));
                s = end;
            }
        }
        return out;
    }

    static Prog find(State st, long station, long start) {
        JsonObject ch = st.channelByStation(UStation.plain(station));
        if (ch == null) return null;
        for (Prog p : lay(st, ch, start, start + 1)) if (p.start() == start) return p;
        return null;
    }

    /** Loc id: 8 bytes (lang station << 32 | start minute since LOCID_EPOCH << 12 | minutes), then a 16-byte programme id; Base64url. */
    static String locId(Prog p) {
        long station = p.ch().get("stationId").getAsLong();
        long startMin = (p.start() - LOCID_EPOCH) / MIN, dur = Math.min((p.end() - p.start()) / MIN, 4095);
        long v = ((station << 6) << 32) | (startMin << 12) | dur;
        try {
            byte[] id = MessageDigest.getInstance("MD5").digest((station + ":" + p.start()).getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(ByteBuffer.allocate(24).putLong(v).put(id).array());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Prog decode(State st, String locId) {
        try {
            long v = ByteBuffer.wrap(Base64.getUrlDecoder().decode(locId.trim())).getLong();
            long station = ((v >>> 32) >> 6) & 0xFFFF;
            long start = ((v >> 12) & ((1L << 26) - 1)) * MIN + LOCID_EPOCH;
            return find(st, station, start);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long programFlags(State st, Prog p) {
        long now = State.now(), w = replayWindow(st), f = 0;
        boolean started = p.start() <= now && p.start() >= now - w;
        if (State.flag(p.ch(), "replay") && started) f |= 16;
        if (State.flag(p.ch(), "restart") && started) f |= 32;
        if (State.flag(p.ch(), "npvr") && p.end() > now - w) f |= 64;
        return f;
    }

    /** A programme as ProgramDeserializer reads it: times and station are left to the loc id. */
    static JsonObject programJson(State st, Prog p) {
        JsonObject o = new JsonObject(), it = p.item();
        o.addProperty("locId", locId(p));
        o.addProperty("title", State.str(it, "title"));
        o.addProperty("channelName", State.str(p.ch(), "title"));
        o.addProperty("cover", "img/iphone/p" + p.ch().get("stationId").getAsLong() + "_"
                + Integer.toHexString(State.str(it, "title").hashCode()) + ".jpg");
        o.addProperty("description", State.str(it, "description"));
        o.addProperty("genres", State.str(it, "genres"));
        o.addProperty("seriesId", State.integer(it, "seriesId", 0));
        o.addProperty("flags", programFlags(st, p));
        if (it.has("age")) o.addProperty("minimumAge", it.get("age").getAsInt());
        o.add("credits", it.has("credits") ? it.get("credits") : new JsonArray());
        return o;
    }

    static boolean matches(Prog p, String expr) {
        return (State.str(p.item(), "title") + " " + State.str(p.item(), "description") + " " + State.str(p.item(), "genres"))
                .toLowerCase(Locale.ROOT).contains(expr);
    }

    /** Recommendations: [[{title, cover}, [{locId}, ...]], ...] of other programmes sharing a genre. */
    private static JsonArray moreLike(State st, StandInServer.Req r) {
        Prog src = decode(st, r.p("i"));
        JsonArray out = new JsonArray();
        if (src == null) return out;
        long fl = r.pl("fl", 1), now = State.now();
        List<String> genres = List.of(State.str(src.item(), "genres").split(","));
        Map<String, JsonArray> byTitle = new LinkedHashMap<>();
        Map<String, JsonObject> heads = new LinkedHashMap<>();
        List<JsonObject> chs = (fl & 4) != 0 ? ordered(st) : listed(st);
        for (JsonObject ch : chs)
            for (Prog p : lay(st, ch, (fl & 2) != 0 ? now - replayWindow(st) : now, now + 2 * DAY)) {
                String title = State.str(p.item(), "title");
                if (title.equals(State.str(src.item(), "title"))) continue;
                boolean shares = false;
                for (String g : State.str(p.item(), "genres").split(",")) shares |= genres.contains(g);
                if (!shares) continue;
                JsonArray l = byTitle.computeIfAbsent(title, k -> new JsonArray());
                if (l.size() >= 3) continue;
                JsonObject lo = new JsonObject();
                lo.addProperty("locId", locId(p));
                l.add(lo);
                JsonObject pj = programJson(st, p), head = new JsonObject();
                head.addProperty("title", title);
                head.add("cover", pj.get("cover"));
                heads.putIfAbsent(title, head);
            }
        for (Map.Entry<String, JsonArray> e : byTitle.entrySet()) {
            if (out.size() >= 10) break;
            JsonArray pair = new JsonArray();
            pair.add(heads.get(e.getKey()));
            pair.add(e.getValue());
            out.add(pair);
        }
        return out;
    }

    // ---- streams: a MediaUrl object, or a JSON string with the reason it is refused

    static JsonObject mediaUrl(StandInServer.Req r, String name, int flags) {
        JsonObject o = new JsonObject();
        o.addProperty("flags", flags);
        o.addProperty("url", r.base + "media/" + name + ".m3u8");
        o.addProperty("videotype", 1);
        o.addProperty("cburl", r.base + "capi.aspx?cb=" + name);
        o.add("drm", new JsonObject());
        return o;
    }

    private static Object liveUrl(State st, StandInServer.Req r) {
        State.User u = r.need();
        JsonObject ch = st.channelById(r.p("id"));
        if (ch == null) return StandInServer.jstr("not found");
        if (!st.subscribed(u, ch)) return StandInServer.jstr("no content");
        st.liveViews.merge(ch.get("stationId").getAsLong(), 1, Integer::sum);
        return mediaUrl(r, "live-" + State.str(ch, "id"), 0x10);
    }

    private static Object replayUrl(State st, StandInServer.Req r) {
        State.User u = r.need();
        Prog p = decode(st, r.p("lid"));
        if (p == null) return StandInServer.jstr("not found");
        if (!st.subscribed(u, p.ch()) || !u.has("replay") || (programFlags(st, p) & 16) == 0) return StandInServer.jstr("no content");
        return mediaUrl(r, "replay-" + locId(p), 0);
    }

    private static Object restartUrl(State st, StandInServer.Req r) {
        State.User u = r.need();
        Prog p = decode(st, r.p("lid"));
        if (p == null) return StandInServer.jstr("not found");
        if (!st.subscribed(u, p.ch()) || !u.has("restart") || (programFlags(st, p) & 32) == 0) return StandInServer.jstr("no content");
        JsonObject o = mediaUrl(r, "restart-" + locId(p), 0x30);
        // seconds: the player's restart stream bounds (ChannelPlayerPresenter) are read in seconds
        o.addProperty("start", p.start() / 1000);
        o.addProperty("end", p.end() / 1000);
        return o;
    }

    /** Lang station ids carry the station in bits 6..21 when any bit above 21 is set. */
    static final class UStation {
        static long plain(long lsid) {
            return (lsid >> 22) > 0 ? (lsid >> 6) & 0xFFFF : lsid;
        }
    }
}
