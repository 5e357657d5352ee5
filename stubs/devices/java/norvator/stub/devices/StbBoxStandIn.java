// Stand-in for a set-top box, for tests: it reads the app's announce (the URL of the app's local
// server and its cookie, as announce.aspx carries them), then does what the page the app serves
// (src/main/res/raw/client.html + json.js) does in a real box: loads the page, long-polls q?z=N,
// and answers each event with r?z=N ({"zn": .., "res": ..} or {"zn": .., "error": {"message": ..}}).
// It connects to 127.0.0.1 at the announced port only, never to the announced address.
package norvator.stub.devices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class StbBoxStandIn {

    /** Events the phone sent (the JSON in the third slot of a q? answer). */
    public final BlockingQueue<JsonObject> events = new LinkedBlockingQueue<>();
    /** What the box answers to the next events: "true" plays; any other text is sent as an error message. */
    public volatile String answer = "true";
    /** The page and the script the app served. */
    public volatile String page, script;

    private final String serial;
    /** The poll loop of the current connection; a loop that is no longer it ends. */
    private volatile Thread loop;
    private volatile Socket current;

    public StbBoxStandIn(String serial) {
        this.serial = serial;
    }

    /** Give it each announce.aspx body (StandInServer.onAnnounce). */
    public void onAnnounce(String body) {
        JsonElement e = new JsonParser().parse(body);
        if (e.isJsonPrimitive()) e = new JsonParser().parse(e.getAsString());
        JsonObject a = e.getAsJsonObject();
        if (!a.has("serial") || !serial.equals(a.get("serial").getAsString())) return;
        int port = URI.create(a.get("url").getAsString()).getPort();
        String base = "/" + a.get("cook").getAsString() + "/";
        stop();
        Thread t = new Thread(() -> run(port, base), "stb-box-stand-in");
        t.setDaemon(true);
        loop = t;
        t.start();
    }

    public void stop() {
        loop = null;
        Socket s = current;
        if (s != null) try { s.close(); } catch (IOException ignored) { }
    }

    private void run(int port, String base) {
        try {
            page = request(port, "GET", base + "client.html", null);
            script = request(port, "GET", base + "json.js", null);
            int z = 0;
            while (loop == Thread.currentThread()) {
                String text = request(port, "GET", base + "q?z=" + z, null);
                if (text == null || text.isEmpty()) { Thread.sleep(50); continue; }
                JsonElement ev = new JsonParser().parse(text).getAsJsonArray().get(2);
                if (ev.isJsonObject() && ev.getAsJsonObject().has("evt")) {
                    JsonObject o = ev.getAsJsonObject();
                    events.add(o);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("zn", o.get("zn").getAsInt());
                    if ("true".equals(answer)) reply.addProperty("res", "true");
                    else {
                        JsonObject err = new JsonObject();
                        err.addProperty("message", answer);
                        reply.add("error", err);
                    }
                    request(port, "POST", base + "r?z=" + z, reply.toString());
                }
                z++;
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            // this connection's loop ends; a newer connection's loop goes on
        }
    }

    /** One request per connection; a POST body follows its headers a moment later, as in a packet of its own. The answer ends at close. */
    private String request(int port, String method, String path, String body) throws IOException, InterruptedException {
        try (Socket s = new Socket("127.0.0.1", port)) {
            current = s;
            s.setSoTimeout(70_000);
            StringBuilder req = new StringBuilder(method + " " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n");
            if (body != null) req.append("Content-Type: application/json\r\nContent-Length: ")
                    .append(body.getBytes(StandardCharsets.UTF_8).length).append("\r\n");
            req.append("\r\n");
            OutputStream out = s.getOutputStream();
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            if (body != null) {
                Thread.sleep(300);
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            InputStream in = s.getInputStream();
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) all.write(b, 0, n);
            String text = all.toString("UTF-8");
            int at = text.indexOf("\r\n\r\n");
            return at < 0 ? null : text.substring(at + 4);
        } finally {
            current = null;
        }
    }
}
