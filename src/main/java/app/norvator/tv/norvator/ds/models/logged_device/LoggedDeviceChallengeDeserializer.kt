/*
 * Parses the long-named JSON form of a device and then normalizes it through ULoggedDevice, so
 * names and activity values match those from LoggedDeviceDeserializer.
 */
package app.norvator.tv.norvator.ds.models.logged_device

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * LoggedDeviceChallengeDeserializer is a JsonDeserializer used to deserialize LoggedDevice
 * objects with "id", "name", "type" and "lastactivity" fields.
 */
class LoggedDeviceChallengeDeserializer : JsonDeserializer<LoggedDevice> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): LoggedDevice {

        val jsonObject = json.asJsonObject
        // "id" has no fallback here, so input without it fails instead of producing a device.
        val device = LoggedDevice(jsonObject.get("id").asString)
        device.name = jsonObject.get("name")?.asString ?: ""
        device.type = jsonObject.get("type")?.asString ?: ""
        // A missing "lastactivity" becomes -1, which the following normalization turns into 0.
        device.lastActivity = jsonObject.get("lastactivity")?.asLong ?: -1L
        ULoggedDevice.fixFieldsAfterDeserialization(device)
        return device
    }

}
