// Set-top box side of the phone link (served by stb/StbMessages as json.js, next to client.html).
// The box long-polls "q?z=N"; the phone answers [N, null, event] where event is null or
// {"evt": "startBroad" | "playVideoById" | "playRecording" | "playReplay" | "playRestart" | "keyPress", "zn": .., ...}.
// The box answers each event with POST "r?z=N" {"zn": .., "res": "true"} or {"zn": .., "error": {"message": ..}},
// and reports its own errors with POST "e?z=N" {"evt": "error", "error": {"message": ..}}.
// The box firmware plays an event through window.stbPlay(event), which returns "true" or an error message.
var stbLink = (function () {
    var z = 0;

    function send(method, path, body, done) {
        var x = new XMLHttpRequest();
        x.open(method, path, true);
        x.onreadystatechange = function () {
            if (x.readyState === 4 && done) done(x.status, x.responseText);
        };
        x.send(body);
    }

    function post(path, obj) {
        // One line: the phone reads the last line of the body.
        send("POST", path + "?z=" + z, JSON.stringify(obj));
    }

    function show(text) {
        var el = document.getElementById("state");
        if (el) el.textContent = text;
    }

    function reportError(message) {
        post("e", {evt: "error", error: {message: String(message)}});
    }

    function play(ev) {
        var res;
        try {
            res = window.stbPlay ? window.stbPlay(ev) : "true";
        } catch (e) {
            res = String(e);
        }
        if (res === true || res === "true") post("r", {zn: ev.zn, res: "true"});
        else post("r", {zn: ev.zn, error: {message: String(res)}});
    }

    function poll() {
        send("GET", "q?z=" + z, null, function (status, text) {
            if (status !== 200) {
                show("Phone not reachable");
                setTimeout(poll, 2000);
                return;
            }
            show("Connected to the phone");
            var ev = null;
            try {
                ev = JSON.parse(text)[2];
            } catch (e) {
                reportError("bad answer: " + e);
            }
            if (ev && ev.evt) play(ev);
            z++;
            poll();
        });
    }

    return {start: poll, reportError: reportError};
})();
