/*
 * Serializes a QoSObject through the Gson it was given, then drops the "psd" key when the playback
 * start delay is zero or negative.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class QosObjectSerializer implements JsonSerializer<QoSObject> {

    private final Gson gson;

    public QosObjectSerializer(Gson gson) {
        this.gson = gson;
    }

    @Override
    public JsonElement serialize(QoSObject src, Type typeOfSrc, JsonSerializationContext context) {
        // The Gson passed in must not have this serializer registered for QoSObject, or this call
        // would re-enter serialize without end.
        JsonObject jsonObject = gson.toJsonTree(src).getAsJsonObject();
        if(src.getPlaybackStartDelay() <= 0) {
            jsonObject.remove(QoSObject.PSD);
        }
        return jsonObject;
    }
}
