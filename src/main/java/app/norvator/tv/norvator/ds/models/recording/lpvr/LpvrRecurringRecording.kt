/*
 * Describes a repeating recording by its channel title, start time, duration and interval string.
 * It is built from JSON, from a Program and Channel, or from a Parcel. The Parcel constructor
 * reads the fields in the same order that writeToParcel writes them.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import android.os.Parcel
import android.os.Parcelable
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.providers.DPi
import com.google.gson.annotations.SerializedName

/**
 * Only channelTitle is in the primary constructor, so the data class's equals, hashCode, toString
 * and copy use that property alone and leave out the body properties.
 */
data class LpvrRecurringRecording(
    @SerializedName("channelTitle") val channelTitle: String ): Parcelable {

    @SerializedName("initialTime")
    var initialTime = -1L

    @SerializedName("duration")
    var duration = -1L

    @SerializedName("interval")
    var interval = ""

    var channelIconUrl = ""

    constructor(program: Program, channel: Channel, dp: DPi) : this(channel.title) {
        initialTime = program.startTime
        // Gives the program's length in the same units as its times; for example, a start of 1000
        // and an end of 4600 give 3600.
        duration = program.endTime - program.startTime
        // Builds the icon URL from the base URL of the request object that dp supplies, together
        // with the channel title.
        channelIconUrl = UChannel.buildChannelIconUrl(dp.webRequest().baseUrl, channel.title)
    }

    constructor(source: Parcel) : this(source.readString()!!) {
        initialTime = source.readLong()
        duration = source.readLong()
        interval = source.readString()!!
        channelIconUrl = source.readString()!!
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelTitle)
        parcel.writeLong(initialTime)
        parcel.writeLong(duration)
        parcel.writeString(interval)
        parcel.writeString(channelIconUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LpvrRecurringRecording> = object : Parcelable.Creator<LpvrRecurringRecording> {
            override fun createFromParcel(parcel: Parcel): LpvrRecurringRecording {
                return LpvrRecurringRecording(parcel)
            }

            override fun newArray(size: Int): Array<LpvrRecurringRecording?> {
                return arrayOfNulls(size)
            }
        }
    }

}
