/*
 * Describes a recorded series by id, title and cover image from JSON, plus station and
 * episode-state fields that have no serialized name. All six fields are copied through a Parcel in
 * a fixed order, and RecordingsContainer.copySeries relies on that round trip.
 */
package app.norvator.tv.norvator.ds.models.recording

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Only id is in the primary constructor, so equality and hashCode depend on id alone.
 */
data class SeriesRecording(
        @SerializedName("i")
        val id: Int
) : Parcelable {

    @SerializedName("t")
    var title: String = ""

    @SerializedName("c")
    var cover: String = ""
    var stationId: Long = 0
    var hasUnwatchedEpisodes = false
    var episodesCount = 0
    /**
     * title and cover are read back with readString in the same order they are written.
     */
    constructor(parcel: Parcel) : this(parcel.readInt()) {
        title = parcel.readString()
        cover = parcel.readString()
        stationId = parcel.readLong()
        hasUnwatchedEpisodes = parcel.readByte() != 0.toByte()
        episodesCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeLong(stationId)
        parcel.writeByte(if (hasUnwatchedEpisodes) 1 else 0)
        parcel.writeInt(episodesCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeriesRecording> {
        override fun createFromParcel(parcel: Parcel): SeriesRecording {
            return SeriesRecording(parcel)
        }

        override fun newArray(size: Int): Array<SeriesRecording?> {
            return arrayOfNulls(size)
        }
    }
}
