// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// video on demand: owners, feeds, categories, movies, series, catch-up, favourites, rentals, movie URLs.
package norvator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Movies, episodes and catch-up items of the data file as the app's Vod reads them (VodDeserializer:
 * deals decide canWatch against the user's offers). Priced items are locked until rented, and the
 * stand-in never takes a payment.
 */
final class Vod {
    private static final long DAY = Epg.DAY;

    private Vod() {}

    static Object capi(State st, StandInServer.Req r, String z) {
        Set<String> os = owners(st, r);
        switch (z) {
            case "owners": {
                JsonArray a = new JsonArray();
                for (JsonObject o : st.owners.values()) {
                    JsonObject j = new JsonObject();
                    j.addProperty("name", State.str(o, "name"));
                    j.addProperty("id", State.str(o, "id"));
                    j.addProperty("flags", o.get("flags").getAsLong());
                    a.add(j);
                }
                return a;
            }
            case "feeds": {
                JsonArray a = new JsonArray();
                for (JsonElement e : st.data.getAsJsonArray("feeds")) {
                    JsonObject f = e.getAsJsonObject();
                    JsonArray row = new JsonArray();
                    row.add(State.str(f, "id"));
                    row.add(State.str(f, "name"));
                    row.add(f.get("flag").getAsInt());
                    row.add(State.str(f, "owners"));
                    row.add(f.get("ownerTypes"));
                    a.add(row);
                }
                return a;
            }
            case "catcounts": case "vodgroups": {   // per owner: [name, videos, series, episodes]
                JsonArray a = new JsonArray();
                for (String owner : os) a.add(categories(st, owner));
                return a;
            }
            case "vodgroupitems": {
                JsonObject o = new JsonObject();
                JsonArray movies = new JsonArray(), series = new JsonArray();
                for (JsonObject v : movies(st, os)) if (inCat(v, r.p("g")) && inCat(v, r.p("c"))) movies.add(vodJson(st, r, v));
                for (JsonObject s : series(st, os)) if (inCat(s, r.p("g")) && inCat(s, r.p("c"))) series.add(seriesJson(st, r, s));
                o.add("movies", movies);
                o.add("series", series);
                return o;
            }
            case "movies4cat": {
                List<JsonObject> l = new ArrayList<>();
                JsonObject feed = "1".equals(r.p("f")) && !r.q.containsKey("t") ? feed(st, r.p("c")) : null;
                List<JsonObject> videos = new ArrayList<>(movies(st, os));
                // a catch-up owner's videos are its catch-ups, as catcounts counts them
                if (!os.isEmpty()) videos.addAll(catchups(st, os));
                for (JsonObject v : videos)
                    if (feed != null ? inFeed(feed, v) : inCat(v, r.p("c"))) l.add(v);
                return list(st, r, page(sorted(l), r));
            }
            case "series4cat": {
                JsonObject feed = "1".equals(r.p("f")) ? feed(st, r.p("c")) : null;
                JsonArray a = new JsonArray();
                for (JsonObject s : series(st, os))
                    if (feed != null ? inFeed(feed, s) : inCat(s, r.p("c"))) a.add(seriesJson(st, r, s));
                return a;
            }
            case "allvideos": return list(st, r, page(sorted(movies(st, os)), r));
            case "videosByField": {
                String field = r.p("f"), q = r.p("c").toLowerCase(Locale.ROOT);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : movies(st, os)) {
                    JsonArray vals = field.equals("actor") ? v.getAsJsonArray("actors") : field.equals("genre") ? v.getAsJsonArray("categories") : null;
                    boolean hit = field.equals("director") ? State.str(v, "director").toLowerCase(Locale.ROOT).equals(q) : false;
                    if (vals != null) for (JsonElement e : vals) hit |= e.getAsString().toLowerCase(Locale.ROOT).equals(q);
                    if (hit) l.add(v);
                }
                return list(st, r, l);
            }
            case "moviedetails": {
                JsonObject v = st.vods.get(r.p("m"));
                if (v == null) throw new StandInServer.Fail(404, "not found");
                return vodJson(st, r, v);
            }
            case "seriesdetails": {
                JsonObject s = st.series.get(r.p("m"));
                if (s == null) throw new StandInServer.Fail(404, "not found");
                return seriesJson(st, r, s);
            }
            case "seasonsforseries": {
                JsonArray a = new JsonArray();
                JsonObject s = st.series.get(r.p("s"));
                if (s != null) for (JsonElement se : s.getAsJsonArray("seasons")) {
                    JsonArray row = new JsonArray();
                    row.add(State.str(se, "id"));
                    row.add(State.str(se, "name"));
                    a.add(row);
                }
                return a;
            }
            case "episodesforseason": case "moviesforseries": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : st.vods.values())
                    if (State.str(v, "_series").equals(r.p("s")) && (z.equals("moviesforseries")
                            || State.str(v, "_seasonName").equals(r.p("sz")) || State.str(v, "_season").equals(r.p("sz")))) l.add(v);
                return list(st, r, l);
            }
            case "vodseries": {
                JsonArray a = new JsonArray(), page = new JsonArray();
                for (JsonObject s : series(st, os)) page.add(seriesJson(st, r, s));
                a.add(page);
                return a;
            }
            case "moviesByFeedName": {
                JsonObject feed = feed(st, r.p("f")), o = new JsonObject();
                JsonArray movies = new JsonArray(), series = new JsonArray();
                if (feed != null) for (JsonElement id : feed.getAsJsonArray("items")) {
                    JsonObject v = st.vods.get(id.getAsString()), s = st.series.get(id.getAsString());
                    if (v != null && (os.isEmpty() || os.contains(ownerOf(st, v)))) movies.add(vodJson(st, r, v));
                    if (s != null && (os.isEmpty() || os.contains(State.str(s, "owner")))) series.add(seriesJson(st, r, s));
                }
                o.add("movies", movies);
                o.add("series", series);
                return o;
            }
            case "morelike": {
                JsonObject src = st.vods.get(r.p("i"));
                List<JsonObject> l = new ArrayList<>();
                if (src != null) for (JsonObject v : movies(st, os))
                    if (v != src && shareCategory(v, src)) l.add(v);
                return list(st, r, l);
            }
            case "catchupchannels": {   // per owner in "os": the channels it has catch-up of
                JsonArray a = new JsonArray();
                for (String owner : os) {
                    Set<String> chans = new LinkedHashSet<>();
                    for (JsonObject v : st.vods.values()) if (v.has("channel") && ownerOf(st, v).equals(owner)) chans.add(State.str(v, "channel"));
                    a.add(State.strings(chans));
                }
                return a;
            }
            case "catchupdays": {
                JsonArray a = new JsonArray();
                for (long d = Math.floorDiv(r.pl("f", 0), DAY) * DAY; d <= r.pl("t", 0); d += DAY) {
                    int n = 0;
                    for (JsonObject v : catchups(st, os)) if (airDate(v) >= d && airDate(v) < d + DAY) n++;
                    JsonObject o = new JsonObject();
                    o.addProperty("date", d);
                    o.addProperty("count", n);
                    a.add(o);
                }
                return a;
            }
            case "catchupforday": {
                long d = r.pl("d", 0);
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : catchups(st, os)) if (airDate(v) >= d && airDate(v) < d + DAY) l.add(v);
                return list(st, r, l);
            }
            case "catchupforchannel": {
                JsonArray a = new JsonArray();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject v : catchups(st, os)) if (r.p("c").isEmpty() || State.str(v, "channel").equals(r.p("c"))) l.add(v);
                a.add(list(st, r, l));
                return a;
            }
            case "rentals": {
                State.User u = r.need();
                JsonArray a = new JsonArray();
                long now = State.now();
                for (Map.Entry<String, long[]> e : u.rentals.entrySet()) {
                    JsonObject v = st.vods.get(e.getKey());
                    if (v == null || e.getValue()[0] <= now) continue;
                    JsonArray row = new JsonArray();
                    row.add(vodJson(st, r, v));
                    row.add(e.getValue()[0]);
                    row.add(u.rentalDeals.getOrDefault(e.getKey(), ""));
                    a.add(row);
                }
                return a;
            }
            case "rent": return rent(st, r);
            case "vodfavourites": return favourites(st, r);
            case "movieurl": case "trailerurl": return movieUrl(st, r, z.equals("trailerurl"));
            case "subtitle": {
                JsonObject o = new JsonObject();
                o.addProperty("flags", 0);
                o.addProperty("videotype", 0);
                String lng = r.p("lng").split(",")[0].trim();   // the app lists the video's languages, "en, nl": the first one's file
                o.addProperty("url", r.base + "media/subs/" + r.p("id") + "_" + lng + ".srt");
                return o;
            }
            default: throw new StandInServer.Fail(404, "unknown z=" + z);
        }
    }

    // ---- JSON as the app's Vod reads it

    static JsonObject vodJson(State st, StandInServer.Req r, JsonObject v) {
        JsonObject o = new JsonObject();
        JsonObject s = st.series.get(State.str(v, "_series"));
        JsonObject base = s != null ? s : v;   // an episode takes owner, deals and credits from its series
        String id = State.str(v, "id");
        o.addProperty("id", id);
        o.addProperty("title", State.str(v, "title"));
        o.addProperty("poster", r.base + "img/vod/" + id + ".jpg");
        o.addProperty("owner", ownerOf(st, v));
        o.addProperty("description", v.has("description") ? State.str(v, "description") : State.str(base, "description"));
        o.add("categories", base.has("categories") ? base.get("categories") : new JsonArray());
        o.add("deals", deals(base));
        o.addProperty("minimumage", State.integer(base, "age", 0));
        o.addProperty("director", State.str(base, "director"));
        o.add("actors", base.has("actors") ? base.get("actors") : new JsonArray());
        o.add("countries", base.has("countries") ? base.get("countries") : new JsonArray());
        o.add("dubs", base.has("dubs") ? base.get("dubs") : new JsonArray());
        o.add("subs", base.has("subs") ? base.get("subs") : new JsonArray());
        o.addProperty("duration", State.integer(v, "minutes", 0));   // minutes, as the app reads Vod.duration
        o.addProperty("year", State.integer(base, "year", 0));
        o.addProperty("airdate", airDate(v));
        o.addProperty("lstart", State.now() - State.integer(v, "licenseDaysAgo", State.integer(v, "daysAgo", 30)) * DAY);
        o.addProperty("licenseend", State.now() + 365 * DAY);
        if (base.has("rentalHours")) o.addProperty("rentalduration", State.str(base, "rentalHours"));
        int flags = (State.flag(v, "trailer") ? 4 : 0) | (State.integer(base, "price", 0) > 0 ? 1 : 0)
                | ((st.owners.get(ownerOf(st, v)).get("flags").getAsLong() & 4) != 0 ? 2 : 0);
        o.addProperty("flags", flags);
        if (s != null) {
            o.addProperty("seriesid", State.str(s, "id"));
            o.addProperty("seriesname", State.str(s, "title"));
            o.addProperty("seasonid", State.str(v, "_season"));
            o.addProperty("seasonname", State.str(v, "_seasonName"));
            int n = 0;
            for (JsonElement se : s.getAsJsonArray("seasons"))
                if (State.str(se, "id").equals(State.str(v, "_season"))) {
                    JsonArray eps = se.getAsJsonObject().getAsJsonArray("episodes");
                    for (int i = 0; i < eps.size(); i++) if (State.str(eps.get(i), "id").equals(id)) n = i + 1;
                }
            o.addProperty("episode", String.valueOf(n));
        }
        if (v.has("channel")) o.addProperty("channelname", State.str(v, "channel"));
        return o;
    }

    static JsonObject seriesJson(State st, StandInServer.Req r, JsonObject s) {
        JsonObject o = new JsonObject();
        String id = State.str(s, "id");
        o.addProperty("id", id);
        o.addProperty("title", State.str(s, "title"));
        o.addProperty("poster", r.base + "img/vod/" + id + ".jpg");
        o.addProperty("owner", State.str(s, "owner"));
        o.addProperty("description", State.str(s, "description"));
        o.add("categories", s.get("categories"));
        o.add("deals", deals(s));
        o.addProperty("minimumage", State.integer(s, "age", 0));
        o.addProperty("director", State.str(s, "director"));
        o.add("actors", s.has("actors") ? s.get("actors") : new JsonArray());
        o.add("countries", s.has("countries") ? s.get("countries") : new JsonArray());
        o.addProperty("year", State.integer(s, "year", 0));
        long latest = 0;
        for (JsonObject v : st.vods.values()) if (State.str(v, "_series").equals(id)) latest = Math.max(latest, airDate(v));
        o.addProperty("edate", latest);
        o.addProperty("lstart", latest);
        return o;
    }

    /** One deal: in an offer ("o", price 0), for a price ("p", cents), or free (both 0). */
    private static JsonArray deals(JsonObject v) {
        JsonObject d = new JsonObject();
        d.addProperty("n", "HD");
        d.addProperty("o", State.integer(v, "offer", 0));
        d.addProperty("p", State.integer(v, "price", 0));
        d.addProperty("s", 0);
        d.addProperty("e", 0);
        JsonArray a = new JsonArray();
        a.add(d);
        return a;
    }

    private static JsonArray list(State st, StandInServer.Req r, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject v : l) a.add(vodJson(st, r, v));
        return a;
    }

    // ---- selections

    static String ownerOf(State st, JsonObject v) {
        JsonObject s = st.series.get(State.str(v, "_series"));
        return State.str(s != null ? s : v, "owner");
    }

    private static Set<String> owners(State st, StandInServer.Req r) {
        Set<String> s = new LinkedHashSet<>();
        for (String o : r.p("os").split(",")) if (!o.isBlank()) s.add(o.trim());
        return s;
    }

    /** Movies (not episodes, not catch-up) of the owners, all owners when none given. */
    private static List<JsonObject> movies(State st, Set<String> os) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : st.vods.values())
            if (!v.has("_series") && !v.has("channel") && (os.isEmpty() || os.contains(State.str(v, "owner")))) l.add(v);
        return l;
    }

    private static List<JsonObject> series(State st, Set<String> os) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : st.series.values()) if (os.isEmpty() || os.contains(State.str(s, "owner"))) l.add(s);
        return l;
    }

    private static List<JsonObject> catchups(State st, Set<String> os) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : st.vods.values()) if (v.has("channel") && (os.isEmpty() || os.contains(State.str(v, "owner")))) l.add(v);
        return l;
    }

    /** Newest licence first (the app asks o=1, desc=1). */
    private static List<JsonObject> sorted(List<JsonObject> l) {
        l.sort(Comparator.comparingInt(v -> State.integer(v, "licenseDaysAgo", 0)));
        return l;
    }

    /** Items f (inclusive) to t (exclusive) when both are given. */
    private static List<JsonObject> page(List<JsonObject> l, StandInServer.Req r) {
        if (!r.q.containsKey("t")) return l;
        int f = (int) Math.max(0, r.pl("f", 0)), t = (int) Math.min(l.size(), r.pl("t", l.size()));
        return f >= t ? new ArrayList<>() : l.subList(f, t);
    }

    private static JsonObject feed(State st, String idOrName) {
        for (JsonElement e : st.data.getAsJsonArray("feeds"))
            if (State.str(e, "id").equals(idOrName) || State.str(e, "name").equals(idOrName)) return e.getAsJsonObject();
        return null;
    }

    private static boolean inFeed(JsonObject feed, JsonObject v) {
        for (JsonElement id : feed.getAsJsonArray("items")) if (id.getAsString().equals(State.str(v, "id"))) return true;
        return false;
    }

    private static boolean inCat(JsonObject v, String cat) {
        if (cat == null || cat.isEmpty()) return true;
        if (v.has("categories")) for (JsonElement c : v.getAsJsonArray("categories")) if (c.getAsString().equalsIgnoreCase(cat)) return true;
        return false;
    }

    private static boolean shareCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : b.getAsJsonArray("categories")) if (inCat(a, c.getAsString())) return true;
        return false;
    }

    static boolean matches(State st, JsonObject v, String expr) {
        StringBuilder sb = new StringBuilder(State.str(v, "title")).append(' ').append(State.str(v, "description"))
                .append(' ').append(State.str(v, "director"));
        for (String k : new String[]{"actors", "categories"})
            if (v.has(k)) for (JsonElement e : v.getAsJsonArray(k)) sb.append(' ').append(e.getAsString());
        return sb.toString().toLowerCase(Locale.ROOT).contains(expr);
    }

    private static JsonArray categories(State st, String owner) {
        Map<String, int[]> counts = new LinkedHashMap<>();   // videos, series, episodes
        for (JsonObject v : movies(st, Set.of(owner)))
            for (JsonElement c : v.getAsJsonArray("categories")) counts.computeIfAbsent(c.getAsString(), k -> new int[3])[0]++;
        for (JsonObject s : series(st, Set.of(owner)))
            for (JsonElement c : s.getAsJsonArray("categories")) {
                int[] n = counts.computeIfAbsent(c.getAsString(), k -> new int[3]);
                n[1]++;
                for (JsonObject v : st.vods.values()) if (State.str(v, "_series").equals(State.str(s, "id"))) n[2]++;
            }
        for (JsonObject v : catchups(st, Set.of(owner)))
            for (JsonElement c : v.getAsJsonArray("categories")) counts.computeIfAbsent(c.getAsString(), k -> new int[3])[0]++;
        JsonArray a = new JsonArray();
        for (Map.Entry<String, int[]> e : counts.entrySet()) {
            JsonArray row = new JsonArray();
            row.add(e.getKey());
            for (int n : e.getValue()) row.add(n);
            a.add(row);
        }
        return a;
    }

    /** Episodes: daysAgo before now; catch-up: daysAgo days before today at "time" (UTC); movies: their year's first day. */
    static long airDate(JsonObject v) {
        long now = State.now();
        if (v.has("time")) {
            String[] hm = State.str(v, "time").split(":");
            return Math.floorDiv(now, DAY) * DAY - v.get("daysAgo").getAsLong() * DAY
                    + Integer.parseInt(hm[0]) * 3_600_000L + Integer.parseInt(hm[1]) * 60_000L;
        }
        if (v.has("daysAgo")) return now - v.get("daysAgo").getAsLong() * DAY;
        return java.time.LocalDate.of(Math.max(1970, State.integer(v, "year", 1970)), 1, 1).toEpochDay() * DAY;
    }

    // ---- per user

    /** May the user play it: free, in one of the user's offers, or rented and not expired. */
    static boolean canWatch(State st, State.User u, JsonObject v) {
        JsonObject s = st.series.get(State.str(v, "_series"));
        JsonObject base = s != null ? s : v;
        int offer = State.integer(base, "offer", 0), price = State.integer(base, "price", 0);
        if ((u.offers & offer) != 0 || (offer == 0 && price == 0)) return true;
        long[] rent = u.rentals.get(State.str(v, "id"));
        if (rent == null && s != null) rent = u.rentals.get(State.str(s, "id"));
        return rent != null && rent[0] > State.now();
    }

    private static Object movieUrl(State st, StandInServer.Req r, boolean trailer) {
        State.User u = r.need();
        JsonObject v = st.vods.get(r.p("id"));
        if (v == null) return StandInServer.jstr("not found");
        if (trailer) return State.flag(v, "trailer") ? Epg.mediaUrl(r, "trailer-" + r.p("id"), 1) : StandInServer.jstr("no url found");
        if (!canWatch(st, u, v)) return StandInServer.jstr("not rented: no auth r");
        return Epg.mediaUrl(r, "movie-" + r.p("id"), 0);
    }

    /** Billing: always refused ("insufficient funds"). */
    private static String rent(State st, StandInServer.Req r) {
        State.User u = r.need();
        JsonObject v = st.vods.get(r.p("id"));
        if (v == null) v = st.series.get(r.p("id"));
        if (v == null) return "not found";
        long[] rented = u.rentals.get(r.p("id"));
        if (rented != null && rented[0] > State.now()) return "already rented";
        return "insufficient funds";
    }

    /** GET lists {v: movies, s: series}; POST {id | ids, remove, series} changes them first. */
    private static JsonObject favourites(State st, StandInServer.Req r) {
        State.User u = r.need();
        if (r.method.equals("POST")) {
            JsonObject b = r.obj();
            boolean remove = b.has("remove") && b.get("remove").getAsBoolean(), ser = b.has("series") && b.get("series").getAsBoolean();
            Set<String> set = ser ? u.favSeries : u.favVods;
            List<String> ids = new ArrayList<>();
            if (b.has("id")) ids.add(b.get("id").getAsString());
            if (b.has("ids")) for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsString());
            for (String id : ids) if (remove) set.remove(id); else if ((ser ? st.series : st.vods).containsKey(id)) set.add(id);
        }
        JsonObject o = new JsonObject();
        JsonArray v = new JsonArray(), s = new JsonArray();
        for (String id : u.favVods) if (st.vods.containsKey(id)) v.add(vodJson(st, r, st.vods.get(id)));
        for (String id : u.favSeries) if (st.series.containsKey(id)) s.add(seriesJson(st, r, st.series.get(id)));
        o.add("v", v);
        o.add("s", s);
        return o;
    }
}
