/*
 * Base type for statistics events. Gson builds the JSON tree from the runtime subclass's fields.
 */
package app.norvator.tv.norvator.stats;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class StatisticDictionary {
    public JsonElement toJsonElement(Gson gson) {
        return gson.toJsonTree(this);
    }
}
