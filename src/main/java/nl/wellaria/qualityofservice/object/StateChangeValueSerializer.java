/*
 * Serializes a StateChangeValue through the Gson it was given, then removes "br", "ps" and "aob"
 * where the value is the -1 default. For example, a value with only playerState 5 set becomes
 * {"ps":5}.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StateChangeValueSerializer implements JsonSerializer<StateChangeValue> {

    private final Gson gson;

    public StateChangeValueSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonElement serialize(StateChangeValue src, Type typeOfSrc, JsonSerializationContext context) {
        // The Gson passed in must not have this serializer registered, or the call would recurse;
        // the reporter passes a plain Gson.
        JsonObject jsonObject = gson.toJsonTree(src).getAsJsonObject();
        if(src.getBitRate() == -1) {
            // These key strings must match the @SerializedName values in StateChangeValue, or the
            // removal does nothing.
            jsonObject.remove("br");
        }

        if(src.getPlayerState() == -1) {
            jsonObject.remove("ps");
        }

        if(src.getAverageObservedBitrate() == -1) {
            jsonObject.remove("aob");
        }

        return jsonObject;
    }
}
