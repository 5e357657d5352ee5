/*
 * Models one recording, built by Gson from JSON, from a Program and Channel pair, or from a
 * Parcel, and it can be written to a Parcel or Java-serialized. The Parcel constructor and
 * writeToParcel must handle the same eleven fields in the same order, so adding a field means
 * changing both together.
 */
package app.norvator.tv.norvator.ds.models.recording.lpvr

import android.os.Parcel
import android.os.Parcelable
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.stopmarker.StopMarker
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LpvrRecording : StopMarker, Parcelable, Serializable {

    @SerializedName("channelTitle")
    var channelTitle = ""

    @SerializedName("start")
    var startTime = -1L

    @SerializedName("end")
    var endTime = -1L

    @SerializedName("description")
    var description = ""

    @SerializedName("thumb")
    var thumb = ""

    @SerializedName("title")
    var title = ""

    @SerializedName("age")
    var age = -1

    @SerializedName("stopmarker")
    var stopmarker: Long = -1

    /**
     * Has no SerializedName, so Gson maps it by its field name; the Program constructor fills it
     * from the channel.
     */
    var channelIconUrl = ""

    @SerializedName("isAdultChannel")
    var isAdult = false

    @SerializedName("isWatched")
    var isWatched = false

    constructor()

    /**
     * A recording built this way is unwatched, with a stop marker of 0 rather than the field's
     * initial -1.
     */
    constructor(program: Program, channel: Channel) : this(program, channel,false,0)


    constructor(program: Program, channel: Channel, isWatched: Boolean, stopmarker: Long) : this() {
        channelTitle = channel.title
        title = program.title
        startTime = program.startTime
        endTime = program.endTime
        description = program.description
        thumb = ULPVR.concatProgramCover(program.cover)
        age = program.minimumAge
        // bit 256 of the channel flags marks an adult channel
        isAdult = channel.flags and 256L != 0L
        this.isWatched = isWatched
        this.stopmarker = stopmarker
        this.channelIconUrl = channel.iconUrl
    }

    /**
     * Each readString()!! throws if a null string was written; the string fields written by
     * writeToParcel are all non-null Kotlin Strings, so parcels from this class read back without
     * that error.
     */
    constructor(`in`: Parcel) : this() {
        channelTitle = `in`.readString()!!
        startTime = `in`.readLong()
        endTime = `in`.readLong()
        description = `in`.readString()!!
        thumb = `in`.readString()!!
        title = `in`.readString()!!
        age = `in`.readInt()
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        isAdult = `in`.readByte() != 0.toByte()
        isWatched = `in`.readByte() != 0.toByte()
        stopmarker = `in`.readLong()
        channelIconUrl = `in`.readString()!!
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelTitle)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeString(description)
        dest.writeString(thumb)
        dest.writeString(title)
        dest.writeInt(age)
        dest.writeByte((if (isAdult) 1 else 0).toByte())
        dest.writeByte((if (isWatched) 1 else 0).toByte())
        dest.writeLong(stopmarker)
        dest.writeString(channelIconUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LpvrRecording> = object : Parcelable.Creator<LpvrRecording> {
            override fun createFromParcel(`in`: Parcel): LpvrRecording = LpvrRecording(`in`)

            override fun newArray(size: Int): Array<LpvrRecording?> = arrayOfNulls(size)
        }
    }
}
