/*
 * Groups recordings and series with their limits, filled from JSON by Gson and passed around as a
 * Parcelable. copy builds a snapshot in which recordings is a new list of the same Recording
 * objects. series is rebuilt through a temporary Parcel, so its items can be reset without
 * touching the source. The Parcel constructor reads fields in the same order writeToParcel writes
 * them.
 */
package app.norvator.tv.norvator.ds.models.recording

import android.os.Parcel
import android.os.Parcelable

import app.norvator.tv.norvator.ds.models.Cloneable

import com.google.gson.annotations.SerializedName

import java.util.concurrent.TimeUnit

class RecordingsContainer() : Cloneable<RecordingsContainer>, Parcelable {
    @SerializedName("overlapLimit")
    var overlapLimit = -1
    @SerializedName("expirationTime")
    var expirationTime = -1
    @SerializedName("durationLimit")
    var durationLimit = -1L
    @SerializedName("stationIntervals")
    var recordings: MutableList<Recording> = ArrayList()
    @SerializedName("series")
    var series: MutableList<SeriesRecording> = ArrayList()
    @SerializedName("npvrGen")
    var npvrGen = 0

    /**
     * Converts days to milliseconds in Long arithmetic: an expirationTime of 7 gives 604800000,
     * and the default -1 gives -86400000.
     */
    val expirationTimeInMilliseconds: Long get() = expirationTime * TimeUnit.DAYS.toMillis(1L)

    override fun copy(): RecordingsContainer {
        // The series list is copied through a Parcel, so resetting episodesCount and
        // hasUnwatchedEpisodes below changes only the copy's SeriesRecording instances.
        val rec = RecordingsContainer().apply {
            overlapLimit = this@RecordingsContainer.overlapLimit
            expirationTime = this@RecordingsContainer.expirationTime
            durationLimit = this@RecordingsContainer.durationLimit
            // New list, same elements: adding or removing entries here leaves the source list
            // alone, but changing a Recording's endTime shows in both.
            recordings = ArrayList(this@RecordingsContainer.recordings)
            series = this@RecordingsContainer.copySeries()
            series.forEach { serie ->
                serie.episodesCount = 0
                serie.hasUnwatchedEpisodes = false
            }
            npvrGen = this@RecordingsContainer.npvrGen
        }
        return rec
    }

    /**
     * Deep-copies series by writing it to a pooled Parcel and reading it back, so each
     * SeriesRecording is a new instance built by its CREATOR.
     */
    private fun copySeries(): MutableList<SeriesRecording> {
        val parcel = Parcel.obtain()
        try {
            parcel.writeList(series)
            // Rewinds to the start; without this, readList would begin after the written data.
            parcel.setDataPosition(0)
            val copied: MutableList<SeriesRecording> = ArrayList()
            parcel.readList(copied, SeriesRecording::class.java.classLoader)
            return copied
        } finally {
            // Returns the Parcel to the pool even when writing or reading throws.
            parcel.recycle()
        }
    }

    override fun copyValues(original: RecordingsContainer?) {
        TODO()
    }

    constructor(source: Parcel) : this() {
        overlapLimit = source.readInt()
        expirationTime = source.readInt()
        durationLimit = source.readLong()
        // readList appends into the empty lists that the no-argument constructor created.
        source.readList(recordings, Recording::class.java.classLoader)
        source.readList(series, SeriesRecording::class.java.classLoader)
        npvrGen = source.readInt()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(overlapLimit)
        writeInt(expirationTime)
        writeLong(durationLimit)
        writeList(recordings)
        writeList(series)
        writeInt(npvrGen)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordingsContainer> = object : Parcelable.Creator<RecordingsContainer> {
            override fun createFromParcel(source: Parcel): RecordingsContainer = RecordingsContainer(source)
            override fun newArray(size: Int): Array<RecordingsContainer?> = arrayOfNulls(size)
        }
    }
}
