/*
 * Describes one recorded interval by station and start time. Its end time, flag and series fields
 * are filled from JSON by Gson and copied through a Parcel in a fixed order.
 */
package app.norvator.tv.norvator.ds.models.recording

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy use only langStationId and startTime, so two
 * recordings that differ only in endTime, flag or seriesId compare equal.
 */
data class Recording(
        @SerializedName("stationId")
        val langStationId: Long,
        @SerializedName("startTime")
        val startTime: Long
) : Parcelable {

    @SerializedName("endTime")
    var endTime = -1L

    @SerializedName("flag")
    var flag = -1

    @SerializedName("s")
    var seriesId = -1

    /**
     * The first two longs go to the primary constructor, so they must stay the first values
     * written.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong()) {
        endTime = parcel.readLong()
        flag = parcel.readInt()
        seriesId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(langStationId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeInt(flag)
        parcel.writeInt(seriesId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Recording> {
        override fun createFromParcel(parcel: Parcel): Recording {
            return Recording(parcel)
        }

        override fun newArray(size: Int): Array<Recording?> {
            return arrayOfNulls(size)
        }
    }
}
