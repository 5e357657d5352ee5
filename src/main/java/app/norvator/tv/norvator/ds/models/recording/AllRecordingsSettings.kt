/*
 * Holds recording limits and feature settings that Gson fills from JSON, and passes them between
 * Android components as a Parcelable. Every numeric field with a serialized name starts at -1
 * until it is filled. The feature helpers test single bits of features, and the two getters scale
 * the overlap minutes to milliseconds. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package app.norvator.tv.norvator.ds.models.recording

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.concurrent.TimeUnit

class AllRecordingsSettings() : Parcelable {

    @SerializedName("instantDurationInMinutes")
    var instantDurationInMinutes = -1L
    @SerializedName(value = "EffectiveDurationLimit")
    var EffectiveDurationLimit = -1L
    @SerializedName("durationLimitInSeconds")
    var durationLimitInSeconds = -1L
    @SerializedName("expirationTimeInDays")
    var expirationTimeInDays = -1
    @SerializedName("overlapLimit")
    var overlapLimit = -1
    @SerializedName("startOverlap")
    var startOverlap = -1
    @SerializedName("endOverlap")
    var endOverlap = -1

    @SerializedName("features")
    var features = -1
    // bit masks within features
    val hasTrickplay = 1
    val hasSeries = 2

    /**
     * True when bit value 1 is set: features 3 or 1 gives true, 2 gives false, and the default -1
     * has every bit set, so it gives true.
     */
    fun trickPlayEnabled(): Boolean {
        return (features and hasTrickplay) != 0
    }
    /**
     * Tests bit value 2 the same way: features 2 or 3 gives true, and 1 gives false.
     */
    fun seriesEnabled(): Boolean {
        return (features and hasSeries) != 0
    }

    @SerializedName("epgdays")
    var epgdays = -1

    @SerializedName("trickPlay")
    var trickPlay = false


    /**
     * Multiplies minutes by 60000 in Long arithmetic, so an endOverlap of 5 gives 300000 and the
     * default -1 gives -60000.
     */
    val endOverlapInMilliseconds: Long get() = endOverlap * TimeUnit.MINUTES.toMillis(1L)
    val startOverlapInMilliseconds: Long get() = startOverlap * TimeUnit.MINUTES.toMillis(1L)

    constructor(source: Parcel) : this() {
        instantDurationInMinutes = source.readLong()
        EffectiveDurationLimit = source.readLong()
        durationLimitInSeconds = source.readLong()
        expirationTimeInDays = source.readInt()
        overlapLimit = source.readInt()
        startOverlap = source.readInt()
        endOverlap = source.readInt()
        features = source.readInt()
        epgdays = source.readInt()
        // The Boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        trickPlay = source.readByte() != 0.toByte()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(instantDurationInMinutes)
        writeLong(EffectiveDurationLimit)
        writeLong(durationLimitInSeconds)
        writeInt(expirationTimeInDays)
        writeInt(overlapLimit)
        writeInt(startOverlap)
        writeInt(endOverlap)
        writeInt(features)
        writeInt(epgdays)
        writeByte((if (trickPlay) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AllRecordingsSettings> = object : Parcelable.Creator<AllRecordingsSettings> {
            override fun createFromParcel(source: Parcel): AllRecordingsSettings = AllRecordingsSettings(source)
            override fun newArray(size: Int): Array<AllRecordingsSettings?> = arrayOfNulls(size)
        }
    }
}
