/*
 * Holds a subscription token paired with a URL. Only the two static factories below can build one,
 * both reading a JSON object. The object is serializable, and both fields stay mutable through
 * setters.
 */
package app.norvator.tv.norvator.ds.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionElement implements Serializable {

    private String mToken;
    private String mUrl;

    private SubscriptionElement(String token, String url) {
        mToken = token;
        mUrl = url;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public static SubscriptionElement initDefaultSubscriptionElement(JSONObject tokenJson) throws JSONException {
        return new SubscriptionElement(
                tokenJson.getString("token"),
                tokenJson.getString("url"));
    }

    /**
     * The URL joins the JSON "lcmBaseUrl", then lcmSpecific, then the token, with no separators.
     * getString throws JSONException if any key is missing.
     */
    public static SubscriptionElement initLCMSubscriptionElement(JSONObject tokenJson, String lcmSpecific) throws JSONException {
        return new SubscriptionElement(
                tokenJson.getString("token"),
                tokenJson.getString("lcmBaseUrl") + lcmSpecific + tokenJson.getString("token"));
    }
}
