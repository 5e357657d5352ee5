package app.norvator.tv.norvator.ds.models.logged_device

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * LoggedDeviceDeserializer is a JsonDeserializer used to deserialize LoggedDevice
 * objects with short "s", "n", "t" and "a" fields.
 */
class LoggedDeviceDeserializer : JsonDeserializer<LoggedDevice> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): LoggedDevice {

        val jsonObject = json.asJsonObject
        // "s" holds the id and must be present, or asString on null throws.
        val device = LoggedDevice(jsonObject.get("s").asString)
        device.name = jsonObject.get("n")?.asString ?: ""
        device.type = jsonObject.get("t")?.asString ?: ""
        device.lastActivity = jsonObject.get("a")?.asLong ?: -1L
        // This must run after all fields are set. It fills an empty name from the id and clamps
        // negative activity.
        ULoggedDevice.fixFieldsAfterDeserialization(device)
        return device
    }

}
