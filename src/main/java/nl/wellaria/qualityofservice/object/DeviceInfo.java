/*
 * Describes the device in the report under the "di" key, with each field written under a short
 * JSON key. The OS name and device type are the same constants for every instance, and the other
 * three values are set once in the constructor.
 */
package nl.wellaria.qualityofservice.object;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("ost")
    private final String operatingSystem = "Android";

    @SerializedName("dt")
    private final String deviceType = "Mobile";

    @SerializedName("osv")
    private final String operatingSystemVersion;

    @SerializedName("dm")
    private final String deviceModel;

    @SerializedName("av")
    private final String applicationVersion;

    /**
     * Arguments are stored as given, with no checks; a null value is left out of the JSON under
     * Gson's default settings.
     */
    public DeviceInfo(String operatingSystemVersion, String deviceModel, String applicationVersion) {
        this.operatingSystemVersion = operatingSystemVersion;
        this.deviceModel = deviceModel;
        this.applicationVersion = applicationVersion;
    }

    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
