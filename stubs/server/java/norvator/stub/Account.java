// Stand-in for the TV service's servers, for local runs and tests (not the service itself):
// sign-in, device pairing, devices, the user's settings (PIN, PG level, ratings, pick & mix) and billing.
package norvator.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sign-in as the app does it: challenge.aspx (login + MD5 of the password, or a pair code, box
 * code, mobile-number token) pairs the device and answers {secret, id}; login.aspx then takes
 * "id TAB secret" and sets the session cookie. A wrong password answers {"error":"badcode"}, an
 * unknown login {"error":"baduser"}, too many devices {"error":"toomany", secret, devices}; a
 * login.aspx with a bad secret answers 403 Forbidden.
 */
final class Account {
    private Account() {}

    static Object login(State st, StandInServer.Req r) {
        if (r.method.equals("GET")) {   // TV sign-in by serial (zs): a paired device or one of the user's boxes
            State.Device d = st.devices.get(r.p("zs"));
            if (d == null) throw new StandInServer.Fail(403, "Forbidden");
            session(st, r, d);
            return "[0,[1,null]]";
        }
        String secret = r.p("secret");
        int tab = secret.indexOf('\t');
        State.User u = tab < 0 ? null : st.userById(secret.substring(0, tab));
        String code = tab < 0 ? "" : secret.substring(tab + 1);
        for (State.Device d : st.devices.values())
            if (u != null && d.user == u && code.equals(d.secret)) {
                session(st, r, d);
                return "ok";
            }
        throw new StandInServer.Fail(403, "Forbidden");
    }

    private static void session(State st, StandInServer.Req r, State.Device d) {
        State.Session s = new State.Session();
        s.user = d.user;
        s.device = d;
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, s);
        r.setCookies.add(StandInServer.COOKIE + "=" + token + "; Path=/; HttpOnly");
        r.user = d.user;
        r.device = d;
    }

    /** POST challenge.aspx (body JSON): pair this device ("serial") with a user; r=1 swaps out "oldserial" after "toomany". */
    static JsonObject challenge(State st, StandInServer.Req r) {
        JsonObject b = r.obj();
        String serial = State.str(b, "serial");
        if ("1".equals(r.p("r"))) {
            Object[] pending = st.pendingPairs.remove(State.str(b, "secret"));
            if (pending == null) return error("badcode");
            State.User u = (State.User) pending[0];
            State.Device old = st.devices.get(State.str(b, "oldserial"));
            if (old != null && old.user == u) st.devices.remove(old.serial);
            return pair(st, u, serial.isEmpty() ? (String) pending[1] : serial, (String) pending[2], (String) pending[3]);
        }
        State.User u = null;
        if (b.has("login")) {
            u = st.users.get(State.str(b, "login"));
            if (u == null) return error("baduser");
            if (!md5(u.password).equalsIgnoreCase(State.str(b, "challenge"))) return error("badcode");
        } else if (b.has("challenge")) {   // a pair code a signed-in user confirmed (reversepair), or a box code
            String code = State.str(b, "challenge");
            State.Device paired = st.devices.get(serial);
            if (paired != null && serial.equals(st.pairCodes.remove("done:" + code))) return pairHash(paired);
            for (State.User x : st.users.values()) if (code.equals(State.str(x.d, "boxCode"))) u = x;
        } else if (b.has("msisdntoken")) {   // SMS sign-in, step 1: a mobile-number token or a typed number gets a code by SMS
            return sendSmsCode(st, State.str(b, "msisdntoken"));
        } else if (b.has("otp")) {           // step 2: the id step 1 answered and the code the SMS carried
            Object[] sent = st.smsCodes.get(State.str(b, "msisdn"));
            if (sent == null || !sent[1].equals(State.str(b, "otp"))) return error("invalid_grant");
            st.smsCodes.remove(State.str(b, "msisdn"));
            u = (State.User) sent[0];
        } else if (b.has("oauthcode")) {     // a code the single sign-on stand-in gave out
            u = st.ssoCodes.remove(State.str(b, "oauthcode"));
        } else if (b.has("autotype")) {   // demo sign-in: the first user
            u = st.users.values().iterator().next();
        }
        if (u == null) return error("badcode");
        return pair(st, u, serial, State.str(b, "prettyname"), State.str(b, "model"));
    }

    /** The user of the token (msisdnauth/) or of the number (its last digits, a leading 0 dropped); answers {id} to confirm with. */
    private static JsonObject sendSmsCode(State st, String token) {
        State.User to = null;
        for (State.User x : st.users.values()) {
            String msisdn = State.str(x.d, "msisdn");
            String digits = token.replaceFirst("^0", "");
            if (!msisdn.isEmpty() && (token.equals(st.msisdnToken) && token.startsWith("msisdn-" + x.id + "-")
                    || digits.length() >= 6 && msisdn.endsWith(digits))) to = x;
        }
        if (to == null) return error("badmsisdn");
        String id = "sms-" + st.nextId();
        String code = String.valueOf(100000 + st.nextId() % 900000);
        st.smsCodes.put(id, new Object[]{to, code});
        String from = st.service().has("smsSender") ? State.str(st.service(), "smsSender") : State.str(st.service(), "brand");
        st.sms.add(new String[]{from, State.str(to.d, "msisdn"), code + " is your " + State.str(st.service(), "name") + " code"});
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    /** The single sign-on stand-in: a sign-in form; signing in redirects to sso?code=..., refusing to sso?error=access_denied. */
    static String sso(State st, StandInServer.Req r) {
        if (!r.q.containsKey("login")) {
            return "<html><body><h1>" + State.str(st.service(), "name") + "</h1><form method=\"post\" action=\"sso\">"
                    + "<input name=\"login\"><input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>";
        }
        State.User u = st.users.get(r.p("login"));
        if (u == null || !u.password.equals(r.p("password"))) throw new StandInServer.Fail(302, r.base + "sso?error=access_denied");
        String code = UUID.randomUUID().toString().replace("-", "");
        st.ssoCodes.put(code, u);
        throw new StandInServer.Fail(302, r.base + "sso?code=" + code);
    }

    private static JsonObject pair(State st, State.User u, String serial, String name, String type) {
        State.Device d = st.devices.get(serial);
        if (d != null && d.user == u) return pairHash(d);
        if (st.devicesOf(u, false).size() >= State.integer(u.d, "deviceLimit", 3)) {
            String secret = UUID.randomUUID().toString();
            st.pendingPairs.put(secret, new Object[]{u, serial, name, type});
            JsonObject o = error("toomany");
            o.addProperty("secret", secret);
            JsonArray devs = new JsonArray();
            for (State.Device x : st.devicesOf(u, false)) {
                JsonObject j = new JsonObject();
                j.addProperty("id", x.serial);
                j.addProperty("name", x.name);
                j.addProperty("type", x.type);
                j.addProperty("lastactivity", x.lastActivity);
                devs.add(j);
            }
            o.add("devices", devs);
            return o;
        }
        u.userGen++;
        return pairHash(st.device(u, serial, name, type, UUID.randomUUID().toString().replace("-", "")));
    }

    private static JsonObject pairHash(State.Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("secret", d.secret);
        o.addProperty("id", d.user.id);
        return o;
    }

    private static JsonObject error(String e) {
        JsonObject o = new JsonObject();
        o.addProperty("error", e);
        return o;
    }

    /** POST unregister.aspx {app, uid}: the device is unpaired and its sessions end. */
    static String unregister(State st, StandInServer.Req r) {
        String uid = State.str(r.obj(), "uid");
        State.Device d = st.devices.get(uid);
        if (d != null && !d.stb) {
            st.devices.remove(uid);
            st.sessions.values().removeIf(s -> s.device == d);
            d.user.userGen++;
        }
        return "ok";
    }

    static Object capi(State st, StandInServer.Req r, String z) {
        switch (z) {
            case "userinfo": {
                State.User u = r.need();
                JsonObject o = new JsonObject();
                o.addProperty("name", State.str(u.d, "name"));
                o.addProperty("communityname", State.str(st.service(), "community"));
                o.addProperty("brandname", State.str(st.service(), "brand"));
                return o;
            }
            case "datagen": {
                JsonObject s = st.service(), o = new JsonObject();
                o.addProperty("ov", s.get("offerVersion").getAsLong());
                o.addProperty("uo", r.user == null ? 0 : r.user.offers);
                o.addProperty("cg", s.get("chanGen").getAsLong());
                o.addProperty("ug", r.user == null ? 0 : r.user.userGen);
                o.addProperty("ev", Math.floorDiv(State.now(), Epg.DAY));   // the laid EPG moves on every day
                o.addProperty("vv", s.get("videoVersion").getAsLong());
                o.addProperty("ng", r.user == null ? 0 : r.user.npvrGen);
                return o;
            }
            case "devices": {   // [{s, n, t, a}]; rm=serial unpairs one first; t=stb lists set-top boxes
                State.User u = r.need();
                if (!r.p("rm").isEmpty()) {
                    State.Device d = st.devices.get(r.p("rm"));
                    if (d != null && d.user == u && !d.stb) {
                        st.devices.remove(d.serial);
                        st.sessions.values().removeIf(s -> s.device == d);
                        u.userGen++;
                    }
                }
                JsonArray a = new JsonArray();
                for (State.Device d : st.devicesOf(u, "stb".equals(r.p("t")))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("s", d.serial);
                    o.addProperty("n", d.name);
                    o.addProperty("t", d.type);
                    o.addProperty("a", d.lastActivity);
                    a.add(o);
                }
                return a;
            }
            case "challenge": {   // GET: a pair code for the device "s" to show; a signed-in user confirms it with reversepair
                String code = String.valueOf(100000 + st.nextId() % 900000);
                st.pairCodes.put(code, r.p("s").isEmpty() ? r.p("u") : r.p("s"));
                return StandInServer.jstr(code);
            }
            case "reversepair": {
                State.User u = r.need();
                String pin = State.str(r.obj(), "pin");
                String serial = st.pairCodes.get(pin);
                if (serial == null) return "{\"error\":\"notfound\"}";
                if (!st.devices.containsKey(serial) && st.devicesOf(u, false).size() >= State.integer(u.d, "deviceLimit", 3))
                    return "{\"error\":\"toomany\"}";
                st.pairCodes.remove(pin);
                st.pairCodes.put("done:" + pin, serial);
                if (!st.devices.containsKey(serial)) st.device(u, serial, serial, "", UUID.randomUUID().toString().replace("-", ""));
                u.userGen++;
                return "{\"serial\":\"" + serial + "\"}";
            }
            case "pg": {   // l=level sets it; otherwise the level
                State.User u = r.need();
                if (r.q.containsKey("l")) {
                    u.pgLevel = (int) r.pl("l", u.pgLevel);
                    u.userGen++;
                    return "ok";
                }
                return String.valueOf(u.pgLevel);
            }
            case "parentalPIN": {   // r=1 reads it ("-..." = disabled); n=new [p=old] changes it
                State.User u = r.need();
                if (r.q.containsKey("n")) {
                    if (!u.pin.startsWith("-") && !u.pin.equals(r.p("p"))) return "wrong pin";
                    u.pin = r.p("n");
                    u.userGen++;
                    return "ok";
                }
                return "\"" + u.pin + "\"";
            }
            case "rate": {   // GET m [s=1] [t=avg]: rating out of 10; POST {id: rating}
                String key = ("1".equals(r.p("s")) ? "s" : "m");
                if (r.method.equals("POST")) {
                    State.User u = r.need();
                    for (Map.Entry<String, JsonElement> e : r.obj().entrySet()) u.ratings.put(key + e.getKey(), e.getValue().getAsInt());
                    return "\"ok\"";
                }
                String id = r.p("m");
                if (!"avg".equals(r.p("t"))) {
                    State.User u = r.need();
                    return String.valueOf(u.ratings.getOrDefault(key + id, 0));
                }
                JsonObject item = key.equals("s") ? st.series.get(id) : st.vods.get(id);
                double sum = item != null && item.has("rating") ? item.get("rating").getAsDouble() : 0;
                int n = item != null && item.has("rating") ? 1 : 0;
                for (State.User x : st.users.values())
                    if (x.ratings.containsKey(key + id)) {
                        sum += x.ratings.get(key + id);
                        n++;
                    }
                return String.valueOf(n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
            }
            case "getupgradeproducts": {   // of: 1 tv, 2 replay, 4 vod, 16 npvr, 32 restart
                State.User u = r.need();
                String feature = switch ((int) r.pl("of", 1)) {
                    case 2 -> "replay"; case 4 -> "vod"; case 16 -> "npvr"; case 32 -> "restart"; default -> "tv";
                };
                JsonObject ch = st.channelByStation(r.pl("sid", -1));
                JsonArray a = new JsonArray();
                for (JsonElement e : st.data.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    long offers = p.get("offers").getAsLong();
                    boolean fits = false;
                    for (JsonElement f : p.getAsJsonArray("features")) fits |= f.getAsString().equals(feature);
                    if (feature.equals("tv") && ch != null) fits &= (offers & ch.get("offer").getAsLong()) != 0;
                    if (!fits || (u.offers & offers) == offers) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", State.str(p, "id"));
                    o.addProperty("name", State.str(p, "name"));
                    o.addProperty("desc", State.str(p, "desc"));
                    o.addProperty("price", p.get("price").getAsLong());
                    o.addProperty("offers", offers);
                    o.addProperty("upsellable", false);   // billing: never buyable here
                    a.add(o);
                }
                return a;
            }
            case "subscriptionurl": case "lcmintegrationtoken": {   // billing pages: refused
                r.need();
                throw new StandInServer.Fail(403, "\"not available\"");
            }
            case "picknmix": return pickMix(st, r);
            case "discoverypage": {
                JsonObject pages = st.data.getAsJsonObject("pages");
                JsonArray out = new JsonArray();
                if (pages.has(r.p("n"))) for (JsonElement e : pages.getAsJsonArray(r.p("n"))) {
                    JsonObject el = e.getAsJsonObject().deepCopy();
                    if (!el.has("ids")) {   // a feed lists its items, a channel feed its stations
                        JsonArray ids = new JsonArray();
                        if (el.get("type").getAsString().equals("Feed"))
                            for (JsonElement f : st.data.getAsJsonArray("feeds"))
                                if (State.str(f, "id").equals(State.str(el, "name"))) ids = f.getAsJsonObject().getAsJsonArray("items").deepCopy();
                        if (el.get("type").getAsString().equals("ChanFeed") && st.data.getAsJsonObject("stationFeeds").has(State.str(el, "name")))
                            for (JsonElement s : st.data.getAsJsonObject("stationFeeds").getAsJsonArray(State.str(el, "name"))) ids.add(s.getAsString());
                        el.add("ids", ids);
                    }
                    out.add(el);
                }
                return out;
            }
            case "brandingcfg": {
                JsonObject b = st.data.getAsJsonObject("branding");
                return b.has(r.p("t")) ? b.get(r.p("t")) : new JsonObject();
            }
            default: throw new StandInServer.Fail(404, "unknown z=" + z);
        }
    }

    /** action=list | get (of=offer) | set (body {of, pickedstations, billingpin}). */
    private static Object pickMix(State st, StandInServer.Req r) {
        State.User u = r.need();
        String action = r.p("action");
        if (action.equals("set")) {
            JsonObject b = r.obj();
            JsonObject offer = offer(st, b.get("of").getAsLong());
            if (offer == null || (u.offers & b.get("of").getAsLong()) == 0) return "cannotpick: not in your offers";
            if (!State.str(u.d, "billingPin").equals(State.str(b, "billingpin"))) return "wrong pin";
            List<Long> picked = new ArrayList<>();
            for (JsonElement s : b.getAsJsonArray("pickedstations"))
                if (offer.getAsJsonArray("stations").contains(s) && !picked.contains(s.getAsLong())) picked.add(s.getAsLong());
            if (picked.size() > offer.get("number").getAsInt()) return "cannotpick: too many channels";
            u.picks.put(b.get("of").getAsLong(), picked);
            u.userGen++;
            return "ok";
        }
        if (action.equals("get")) {
            JsonObject o = offer(st, r.pl("of", -1));
            if (o == null) throw new StandInServer.Fail(404, "not found");
            return offerJson(u, o);
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : st.data.getAsJsonArray("pickMix"))
            if ((u.offers & e.getAsJsonObject().get("offer").getAsLong()) != 0) a.add(offerJson(u, e.getAsJsonObject()));
        return a;
    }

    private static JsonObject offer(State st, long of) {
        for (JsonElement e : st.data.getAsJsonArray("pickMix")) if (e.getAsJsonObject().get("offer").getAsLong() == of) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject offerJson(State.User u, JsonObject p) {
        long of = p.get("offer").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("name", State.str(p, "name"));
        o.addProperty("desc", State.str(p, "desc"));
        o.addProperty("number", p.get("number").getAsInt());
        JsonArray picked = new JsonArray();
        for (long s : u.picks.getOrDefault(of, List.of())) picked.add(s);
        o.add("pickedstations", picked);
        o.add("availablestations", p.get("stations"));
        o.addProperty("of", of);
        o.addProperty("canpick", true);
        return o;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
