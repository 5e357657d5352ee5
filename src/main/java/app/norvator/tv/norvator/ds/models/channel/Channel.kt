/*
 * Mutable channel record filled partly by Gson through the annotated fields and carried between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order. copy duplicates the scalar fields, and the copy starts with an
 * empty program list. Unannotated fields such as watchers, programs, iconUrl and the subscription
 * values keep their defaults under Gson unless the JSON uses their exact property names.
 */
package app.norvator.tv.norvator.ds.models.channel

import android.os.Parcel
import android.os.Parcelable
import app.norvator.tv.norvator.ds.models.program.Program
import com.google.gson.annotations.SerializedName

/**
 * Representation of one channel
 */
class Channel() : Parcelable {

    @SerializedName("id")
    var id = ""

    @SerializedName("number")
    var number = -1

    @SerializedName("title")
    var title = ""

    @SerializedName("genres")
    var genres = -1

    @SerializedName("url")
    var url = ""

    var watchers = -1

    /**
     * The Parcel constructor appends into this default ArrayList with readList rather than
     * assigning a new list, so it must still be the fresh mutable instance when that constructor
     * runs.
     */
    var programs: List<Program> = ArrayList()


    // Icon
    var iconUrl = ""




    @SerializedName("stationid")
    var langStationId: Long = 0

    @SerializedName("flags")
    var flags: Long = 0

    var canUserPlayIt = false

    var subscribeLive: Long = 0
    var subscribeReplay: Long = 0
    var npvrOffer: Long = 0
    var isReplayOnCommunityLevel = false
    var isNpvrOnCommunityLevel = false
    var isRestartOnCommunityLevel = false
    var subscribeRestart: Long = 0

    var hasStream: Boolean = false

    /**
     * Each read matches a write in writeToParcel by position: booleans travel as one byte where
     * any nonzero value reads as true, and programs are read after subscribeRestart and before
     * iconUrl.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        number = parcel.readInt()
        langStationId = parcel.readLong()
        title = parcel.readString()
        genres = parcel.readInt()
        flags = parcel.readLong()
        canUserPlayIt = parcel.readByte() != 0.toByte()
        subscribeLive = parcel.readLong()
        subscribeReplay = parcel.readLong()
        npvrOffer = parcel.readLong()
        url = parcel.readString()
        watchers = parcel.readInt()
        isReplayOnCommunityLevel = parcel.readByte() != 0.toByte()
        isNpvrOnCommunityLevel = parcel.readByte() != 0.toByte()
        isRestartOnCommunityLevel = parcel.readByte() != 0.toByte()
        subscribeRestart = parcel.readLong()
        parcel.readList(programs, Program::class.java.classLoader)
        iconUrl = parcel.readString()
        hasStream = parcel.readByte() != 0.toByte()
    }

    // copy of all fields except the program list
    fun copy(): Channel {
        // The new channel keeps its own fresh empty programs list, so later changes to this
        // channel's programs do not reach the copy.
        val ch = Channel()
        ch.id = id
        ch.number = number
        ch.langStationId = langStationId
        ch.title = title
        ch.genres = genres
        ch.flags = flags
        ch.canUserPlayIt = canUserPlayIt
        ch.subscribeLive = subscribeLive
        ch.subscribeReplay = subscribeReplay
        ch.npvrOffer = npvrOffer
        ch.url = url
        ch.watchers = watchers
        ch.isReplayOnCommunityLevel = isReplayOnCommunityLevel
        ch.isNpvrOnCommunityLevel = isNpvrOnCommunityLevel
        ch.isRestartOnCommunityLevel = isRestartOnCommunityLevel
        ch.subscribeRestart = subscribeRestart
        ch.iconUrl = iconUrl
        ch.hasStream = hasStream
        return ch
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(number)
        parcel.writeLong(langStationId)
        parcel.writeString(title)
        parcel.writeInt(genres)
        // this.flags is the Channel field; the bare name flags here would be the method parameter.
        parcel.writeLong(this.flags)
        parcel.writeByte(if (canUserPlayIt) 1 else 0)
        parcel.writeLong(subscribeLive)
        parcel.writeLong(subscribeReplay)
        parcel.writeLong(npvrOffer)
        parcel.writeString(url)
        parcel.writeInt(watchers)
        parcel.writeByte(if (isReplayOnCommunityLevel) 1 else 0)
        parcel.writeByte(if (isNpvrOnCommunityLevel) 1 else 0)
        parcel.writeByte(if (isRestartOnCommunityLevel) 1 else 0)
        parcel.writeLong(subscribeRestart)
        parcel.writeList(programs)
        parcel.writeString(iconUrl)
        parcel.writeByte(if (hasStream) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object itself is the CREATOR that Android looks up to rebuild Channel
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            return Channel(parcel)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

}
