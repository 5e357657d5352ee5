/*
 * Collects request parameters as string key-value pairs through chained calls, each of which
 * returns this object. A repeated key keeps only its last value.
 */
package app.norvator.tv.norvator.ds;

import app.norvator.tv.norvator.ds.providers.DPi;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private Map<String, String> params = new HashMap<>();

    /**
     * Fills keys a, u and lng from the constants, the requests helper and the shared preferences
     * reached through dp, so dp must not be null.
     */
    public Params addDefault(DPi dp) {
        params.put("a", dp.flavorConstants().getAPP_NAME());
        params.put("u", dp.requestsHelper().getDeviceIdObj());
        params.put("lng", dp.sharedPrefs().getPreferredLangs());
        return this;
    }

    public Params addDefaultWithoutDeviceID(String appName) {
        params.put("a", appName);
        return this;
    }

    public Params addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * Numeric values are stored through String.valueOf, so 42 becomes "42" and 2.5 becomes "2.5".
     */
    public Params addParam(String key, int value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public Params addParam(String key, long value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    public Params addParam(String key, double value) {
        this.params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns the map itself, not a copy, so later addParam calls also change what a caller
     * already holds.
     */
    public Map<String, String> get() {
        return params;
    }
}
