/*
 * Holds one reminder. Gson maps date, channelName and lookupId, skips the transient program, and
 * programLocId must be assigned before it is read.
 */
package app.norvator.tv.norvator.ds.models.reminder

import app.norvator.tv.norvator.ds.models.program.Program
import com.google.gson.annotations.SerializedName

class Reminder {
    @SerializedName("date")
    var date: Long = 0
    @Transient
    var program: Program? = null
    lateinit var programLocId: String
    @SerializedName("channelName")
    var channelName = ""
    @SerializedName("lookupId")
    var lookupId = ""
}
