// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// network recordings (npvr), the set-top box recorder (stbcommand t=lpvr...), stop markers,
// reminders and favourite channels, all kept per user while the stand-in runs.
package norvator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Recordings {
    // the app's NpvrResponses ordinals
    static final int OK = 0, DURATION_LIMIT = 1, FORBIDDEN = 3, NOT_FOUND = 5, NOT_IN_RECORD_OFFER = 8, NOT_IN_TV_OFFER = 9,
            START_TIME_LIMIT = 11, NOT_CONCERNED = -1;

    private Recordings() {}

    static Object capi(State st, StandInServer.Req r, String z) {
        State.User u = r.need();
        switch (z) {
            case "npvr": return npvr(st, r, u);
            case "markers": return markers(st, r, u);
            case "stbcommand": return lpvr(st, r, u);
            case "reminders": {
                JsonObject o = new JsonObject();
                for (Map.Entry<String, JsonObject> e : u.reminders.entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            }
            case "remind": {   // {removeId} removes; {channelName, programName, date, locId} adds
                JsonObject b = r.obj();
                if (b.has("removeId")) u.reminders.values().removeIf(x -> State.str(x, "lookupId").equals(State.str(b, "removeId")));
                else if (Epg.decode(st, State.str(b, "locId")) != null) {
                    JsonObject rem = new JsonObject();
                    rem.addProperty("date", b.get("date").getAsLong());
                    rem.addProperty("channelName", State.str(b, "channelName"));
                    rem.addProperty("lookupId", "r" + st.nextId());
                    u.reminders.put(State.str(b, "locId"), rem);
                } else return "not found";
                return "ok";
            }
            case "favourites": {   // t=channel name, o=1 adds / o=0 removes; answers {name: position}
                if (!r.p("t").isEmpty() && st.channelByTitle(r.p("t")) != null) {
                    if ("1".equals(r.p("o"))) u.favChannels.add(r.p("t"));
                    else u.favChannels.remove(r.p("t"));
                }
                JsonObject o = new JsonObject();
                int i = 0;
                for (String t : u.favChannels) o.addProperty(t, i++);
                return o;
            }
            default: throw new StandInServer.Fail(404, "unknown z=" + z);
        }
    }

    // ---- npvr

    private static Object npvr(State st, StandInServer.Req r, State.User u) {
        JsonObject svc = st.service().getAsJsonObject("npvr");
        switch (r.p("o")) {
            case "settings": {
                JsonObject o = new JsonObject();
                o.addProperty("instantDurationInMinutes", 60);
                o.addProperty("EffectiveDurationLimit", svc.get("durationLimitHours").getAsLong() * 3600);
                o.addProperty("durationLimitInSeconds", svc.get("durationLimitHours").getAsLong() * 3600);
                o.addProperty("expirationTimeInDays", svc.get("expirationDays").getAsInt());
                o.addProperty("overlapLimit", svc.get("overlapLimit").getAsInt());
                o.addProperty("startOverlap", svc.get("startOverlap").getAsInt());
                o.addProperty("endOverlap", svc.get("endOverlap").getAsInt());
                o.addProperty("features", 3);
                o.addProperty("epgdays", st.data.getAsJsonObject("epg").get("daysAhead").getAsInt());
                o.addProperty("trickPlay", true);
                return o;
            }
            case "get": {
                JsonObject o = new JsonObject();
                o.addProperty("overlapLimit", svc.get("overlapLimit").getAsInt());
                o.addProperty("expirationTime", svc.get("expirationDays").getAsInt());
                o.addProperty("durationLimit", svc.get("durationLimitHours").getAsLong() * 3600);
                JsonArray recs = new JsonArray();
                for (JsonObject x : npvrList(st, u)) recs.add(x);
                o.add("stationIntervals", recs);
                JsonArray series = new JsonArray();
                for (Map.Entry<Integer, long[]> e : u.seriesRecordings.entrySet()) {
                    JsonObject s = new JsonObject();
                    s.addProperty("i", e.getKey());
                    Epg.Prog p = seriesProgramme(st, e.getKey());
                    s.addProperty("t", p == null ? "" : State.str(p.item(), "title"));
                    s.addProperty("c", p == null ? "" : Epg.programJson(st, p).get("cover").getAsString());
                    series.add(s);
                }
                o.add("series", series);
                o.addProperty("npvrGen", u.npvrGen);
                return o;
            }
            case "offerssettings": return new JsonArray();
            case "play": {
                long sid = r.pl("sid", -1), start = r.pl("st", -1);
                for (JsonObject x : npvrList(st, u))
                    if (Epg.UStation.plain(x.get("stationId").getAsLong()) == Epg.UStation.plain(sid) && x.get("startTime").getAsLong() == start
                            && start <= State.now())
                        return Epg.mediaUrl(r, "rec-" + Epg.UStation.plain(sid) + "-" + start, 0);
                return StandInServer.jstr("not found");
            }
            case "addset": return add(st, r, u, svc);
            case "remove": {
                int program = NOT_CONCERNED, series = NOT_CONCERNED;
                for (JsonElement e : r.json().getAsJsonArray()) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.has("seriesId")) {
                        series = u.seriesRecordings.remove(x.get("seriesId").getAsInt()) != null ? OK : NOT_FOUND;
                        continue;
                    }
                    long sid = Epg.UStation.plain(x.get("stationId").getAsLong()), start = x.get("startTime").getAsLong();
                    boolean removed = u.recordings.removeIf(rec -> Epg.UStation.plain(rec[0]) == sid && rec[1] == start);
                    for (JsonObject rec : npvrList(st, u))   // an episode of a recorded series
                        if (Epg.UStation.plain(rec.get("stationId").getAsLong()) == sid && rec.get("startTime").getAsLong() == start) {
                            u.removedEpisodes.add(sid + ":" + start);
                            removed = true;
                        }
                    program = removed ? OK : NOT_FOUND;
                }
                u.npvrGen++;
                return ints(program, series);
            }
            case "removeepisodes": {   // the series and its recorded episodes; a bare number
                for (JsonElement e : r.json().getAsJsonArray()) {
                    int id = e.getAsInt();
                    for (JsonObject rec : npvrList(st, u))
                        if (rec.get("s").getAsInt() == id) u.removedEpisodes.add(Epg.UStation.plain(rec.get("stationId").getAsLong()) + ":" + rec.get("startTime").getAsLong());
                    u.recordings.removeIf(rec -> rec[3] == id);
                    u.seriesRecordings.remove(id);
                }
                u.npvrGen++;
                return "0";
            }
            default: throw new StandInServer.Fail(404, "unknown o=" + r.p("o"));
        }
    }

    private static JsonObject add(State st, StandInServer.Req r, State.User u, JsonObject svc) {
        long sid = r.pl("sid", -1), start = r.pl("st", -1), dur = r.pl("d", 0);
        Epg.Prog p = Epg.find(st, sid, start);
        int code = OK;
        if (p == null) code = NOT_FOUND;
        else if (!State.flag(p.ch(), "npvr")) code = FORBIDDEN;
        else if (!st.subscribed(u, p.ch())) code = NOT_IN_TV_OFFER;
        else if (!u.has("npvr")) code = NOT_IN_RECORD_OFFER;
        else if (p.end() < State.now() - Epg.replayWindow(st)) code = START_TIME_LIMIT;
        else {
            long used = 0;
            for (JsonObject x : npvrList(st, u)) used += (x.get("endTime").getAsLong() - x.get("startTime").getAsLong()) / 1000;
            if (used + dur > svc.get("durationLimitHours").getAsLong() * 3600) code = DURATION_LIMIT;
        }
        int series = NOT_CONCERNED;
        if (code == OK) {
            boolean exists = false;
            for (long[] x : u.recordings) exists |= Epg.UStation.plain(x[0]) == Epg.UStation.plain(sid) && x[1] == start;
            if (!exists) u.recordings.add(new long[]{sid, start, p.end(), r.pl("s", -1), 0});
            u.removedEpisodes.remove(Epg.UStation.plain(sid) + ":" + start);
            if (r.q.containsKey("s")) {
                u.seriesRecordings.putIfAbsent((int) r.pl("s", -1), new long[]{sid, State.now()});
                series = OK;
            }
            u.npvrGen++;
        } else if (r.q.containsKey("s")) series = code;
        return ints(code, series);
    }

    private static JsonObject ints(int program, int series) {
        JsonObject o = new JsonObject();
        o.addProperty("program", program);
        o.addProperty("series", series);
        return o;
    }

    /** The user's recordings: the ones added, plus the episodes of recorded series that have started. */
    static List<JsonObject> npvrList(State st, State.User u) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (long[] x : u.recordings) {
            seen.add(Epg.UStation.plain(x[0]) + ":" + x[1]);
            out.add(rec(x[0], x[1], x[2], (int) x[3]));
        }
        long now = State.now();
        for (Map.Entry<Integer, long[]> e : u.seriesRecordings.entrySet()) {   // episodes aired since it was set
            long lsid = e.getValue()[0];
            JsonObject ch = st.channelByStation(Epg.UStation.plain(lsid));
            if (ch == null) continue;
            for (Epg.Prog p : Epg.lay(st, ch, e.getValue()[1], now)) {
                String key = Epg.UStation.plain(lsid) + ":" + p.start();
                if (p.start() >= e.getValue()[1] && State.integer(p.item(), "seriesId", 0) == e.getKey() && !seen.contains(key)
                        && !u.removedEpisodes.contains(key)) {
                    seen.add(key);
                    out.add(rec(lsid, p.start(), p.end(), e.getKey()));
                }
            }
        }
        return out;
    }

    private static JsonObject rec(long lsid, long start, long end, int series) {
        JsonObject o = new JsonObject();
        o.addProperty("stationId", lsid);
        o.addProperty("startTime", start);
        o.addProperty("endTime", end);
        o.addProperty("flag", 0);
        o.addProperty("s", series);
        return o;
    }

    private static Epg.Prog seriesProgramme(State st, int series) {
        long now = State.now();
        for (JsonObject ch : st.channels)
            for (Epg.Prog p : Epg.lay(st, ch, now - Epg.DAY, now + Epg.DAY))
                if (State.integer(p.item(), "seriesId", 0) == series) return p;
        return null;
    }

    // ---- stop markers

    private static Object markers(State st, StandInServer.Req r, State.User u) {
        long now = State.now();
        if (r.method.equals("POST")) {
            JsonObject b = r.obj();
            if (b.has("dvs") || b.has("drs") || (b.has("position") && b.get("position").getAsLong() < 0)) {
                if (b.has("dvs")) for (JsonElement e : b.getAsJsonArray("dvs")) u.vodMarkers.remove(e.getAsString());
                if (b.has("drs")) for (JsonElement e : b.getAsJsonArray("drs"))
                    u.recMarkers.remove(Epg.UStation.plain(e.getAsJsonObject().get("sid").getAsLong()) + ":" + e.getAsJsonObject().get("st").getAsLong());
            } else if (b.has("id")) {
                if (!st.vods.containsKey(b.get("id").getAsString())) return "not found";
                u.vodMarkers.put(b.get("id").getAsString(), new long[]{b.get("position").getAsLong(), now});
            } else if (b.has("sid")) {
                long sid = b.get("sid").getAsLong(), start = b.get("start").getAsLong();
                u.recMarkers.put(Epg.UStation.plain(sid) + ":" + start, new long[]{sid, start, b.get("position").getAsLong(), now});
            }
            return "ok";
        }
        if (r.q.containsKey("m")) return vodMarker(st, r, u, r.p("m"));
        if (r.q.containsKey("sid")) {
            long[] m = u.recMarkers.get(Epg.UStation.plain(r.pl("sid", -1)) + ":" + r.pl("st", -1));
            return recMarker(st, m == null ? new long[]{r.pl("sid", -1), r.pl("st", -1), 0, 0} : m);
        }
        JsonObject o = new JsonObject();
        JsonArray v = new JsonArray(), rec = new JsonArray();
        for (String id : u.vodMarkers.keySet()) v.add(vodMarker(st, r, u, id));
        for (long[] m : u.recMarkers.values()) rec.add(recMarker(st, m));
        o.add("v", v);
        o.add("r", rec);
        return o;
    }

    private static JsonObject vodMarker(State st, StandInServer.Req r, State.User u, String id) {
        long[] m = u.vodMarkers.getOrDefault(id, new long[]{0, 0});
        JsonObject o = new JsonObject(), v = st.vods.get(id);
        try {
            o.addProperty("id", Integer.parseInt(id));
        } catch (NumberFormatException e) {
            o.addProperty("id", 0);
        }
        o.addProperty("p", m[0]);
        o.addProperty("t", m[1]);
        o.addProperty("d", v == null ? 0 : State.integer(v, "minutes", 0) * 60_000L);
        if (v != null) o.add("v", Vod.vodJson(st, r, v));
        return o;
    }

    private static JsonObject recMarker(State st, long[] m) {
        JsonObject o = new JsonObject();
        Epg.Prog p = Epg.find(st, m[0], m[1]);
        o.addProperty("sid", m[0]);
        o.addProperty("st", m[1]);
        o.addProperty("p", m[2]);
        o.addProperty("t", m[3]);
        o.addProperty("d", p == null ? 0 : p.end() - p.start());
        if (p != null) o.add("e", Epg.programJson(st, p));
        return o;
    }

    // ---- set-top box recorder (stbcommand&t=...), for the box "s"

    private static JsonObject lpvr(State st, StandInServer.Req r, State.User u) {
        State.Lpvr box = u.boxes.get(r.p("s"));
        if (box == null) return fail("no box");
        JsonObject b = r.method.equals("POST") && !r.body.isBlank() ? r.obj() : new JsonObject();
        JsonObject svc = st.service().getAsJsonObject("lpvr");
        switch (r.p("t")) {
            case "lpvrsettings": {
                long used = 0;
                // sizes in KB, as the app reads them (Units.formatStorageSizeInKBtoGB): 1 GB an hour
                for (JsonObject x : box.recordings) used += (x.get("end").getAsLong() - x.get("start").getAsLong()) / 3600_000L * 1_000_000L;
                JsonObject s = new JsonObject();
                s.addProperty("supportsRecurringRecordings", true);
                s.addProperty("storageStateType", "READY");
                s.addProperty("storageLabel", State.str(svc, "storageLabel"));
                s.addProperty("storageTotalSpace", svc.get("storageTotal").getAsLong());
                s.addProperty("storageFreeSpace", Math.max(0, svc.get("storageTotal").getAsLong() - used));
                JsonObject o = ok();
                o.add("settings", s);
                return o;
            }
            case "lpvrrecordings": case "lpvrsearch": {
                String term = State.str(b, "term").toLowerCase(Locale.ROOT);
                JsonArray a = new JsonArray();
                for (JsonObject x : box.recordings) {
                    if (b.has("start") && x.get("end").getAsLong() <= b.get("start").getAsLong()) continue;
                    if (b.has("end") && x.get("start").getAsLong() >= b.get("end").getAsLong()) continue;
                    if (b.has("channelTitle") && !State.str(x, "channelTitle").equals(State.str(b, "channelTitle"))) continue;
                    if (!term.isEmpty() && !State.str(x, "title").toLowerCase(Locale.ROOT).contains(term)) continue;
                    a.add(x);
                }
                JsonObject o = ok();
                o.add("recordings", a);
                return o;
            }
            case "lpvrrecurringrecordings": {
                JsonObject o = ok();
                JsonArray a = new JsonArray();
                for (JsonObject x : box.recurring) a.add(x);
                o.add("recurringRecordings", a);
                return o;
            }
            case "lpvrschedule": {
                JsonObject rec = b.getAsJsonObject("recording").deepCopy();
                if (!b.get("schedule").getAsBoolean()) {
                    box.recordings.removeIf(x -> same(x, rec));
                    return ok();
                }
                rec.remove("channelIconUrl");
                String thumb = State.str(rec, "thumb");
                rec.addProperty("thumb", thumb.isEmpty() ? "" : "img/iphone/" + thumb.substring(thumb.lastIndexOf('/') + 1));
                if (!rec.has("isWatched")) rec.addProperty("isWatched", false);
                List<JsonObject> clash = new ArrayList<>();
                for (JsonObject x : box.recordings) {
                    if (same(x, rec)) return ok();
                    if (x.get("start").getAsLong() < rec.get("end").getAsLong() && rec.get("start").getAsLong() < x.get("end").getAsLong()) clash.add(x);
                }
                if (clash.size() < svc.get("tuners").getAsInt()) {
                    box.recordings.add(rec);
                    return ok();
                }
                int id = (int) st.nextId();   // each resolution drops one clashing recording
                box.conflicts.put(id, new Object[]{rec, clash});
                JsonObject c = new JsonObject();
                c.addProperty("id", id);
                JsonArray res = new JsonArray();
                for (JsonObject x : clash) {
                    JsonObject usage = new JsonObject(), one = new JsonObject();
                    usage.addProperty("purpose", "RECORDING");
                    usage.add("params", x);
                    JsonArray usages = new JsonArray();
                    usages.add(usage);
                    one.add("usages", usages);
                    res.add(one);
                }
                c.add("resolutions", res);
                JsonObject o = fail("conflict");
                o.add("conflict", c);
                return o;
            }
            case "resolveconflict": {
                Object[] c = box.conflicts.remove(b.get("conflictId").getAsInt());
                if (c == null) return fail("not found");
                @SuppressWarnings("unchecked") List<JsonObject> clash = (List<JsonObject>) c[1];
                int i = b.get("resolutionIdx").getAsInt();
                if (i < 0 || i >= clash.size()) return fail("not found");
                box.recordings.remove(clash.get(i));
                box.recordings.add((JsonObject) c[0]);
                return ok();
            }
            case "lpvrschedulerecurring": {
                JsonObject rec = b.getAsJsonObject("recurringRecording").deepCopy();
                rec.remove("channelIconUrl");
                for (Iterator<JsonObject> it = box.recurring.iterator(); it.hasNext(); ) {
                    JsonObject x = it.next();
                    if (State.str(x, "channelTitle").equals(State.str(rec, "channelTitle")) && x.get("initialTime").equals(rec.get("initialTime"))
                            && x.get("duration").equals(rec.get("duration"))) it.remove();
                }
                if (b.get("schedule").getAsBoolean()) box.recurring.add(rec);
                return ok();
            }
            default: return fail("unknown command");
        }
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return State.str(a, "channelTitle").equals(State.str(b, "channelTitle")) && a.get("start").getAsLong() == b.get("start").getAsLong()
                && a.get("end").getAsLong() == b.get("end").getAsLong();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("succeeded", true);
        o.addProperty("error", "");
        return o;
    }

    private static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("succeeded", false);
        o.addProperty("error", error);
        return o;
    }
}
