/*
 * Announces the current login to the selected abox. It packs the login token, session cookie,
 * device display name and selected abox serial into a JSON object. It then sends that object's
 * text with the default parameters through the REST API's announce call.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.Params;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class StbAnnounceTransaction {

    public static Observable<String> send(DPi dp, String loginToken, String sessionCookie) {
        String aboxSerial = dp.sharedPrefs().getSelectedAbox();
        JSONObject j = new JSONObject();
        // If a put throws, the exception is only printed and the partly filled object is still
        // sent. A null value makes org.json drop that key instead of storing it.
        try {
            j.put("url", loginToken);
            j.put("cook", sessionCookie);
            j.put("name", dp.sharedPrefs().getPrettyName());
            j.put("serial", aboxSerial);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dp.webRequest()
                .getRestApi(false)
                .announce(new Params().addDefault(dp).get(), j.toString());
    }

}
