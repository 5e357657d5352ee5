/*
 * Adds a timeshift start and end to MediaUrl, which Gson fills from "start" and "end" and which
 * are read-only outside the class.
 */
package app.norvator.tv.norvator.ds.models.channel

import app.norvator.tv.norvator.ds.models.stream.MediaUrl

import com.google.gson.annotations.SerializedName

class RestartStreamUrl : MediaUrl() {

    /**
     * start of the timeshifts
     */
    @SerializedName("start")
    var start = 0L
        private set

    /**
     * end of timeshifts
     */
    @SerializedName("end")
    var end = 0L
        private set
}
