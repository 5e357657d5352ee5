/*
 * Gson-mapped reply to a QoS POST; the field defaults stand when the reply omits them.
 */
package nl.wellaria.qualityofservice;

import com.google.gson.annotations.SerializedName;

public class QoSServerResponse {

    @SerializedName("newint")
    int newInterval = 20;

    @SerializedName("backoff")
    int backoff = -1;

    @SerializedName("error")
    public String error;
}
