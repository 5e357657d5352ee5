/*
 * Parcelable, Gson-mapped record of a message, a strategy code and a list of Long values, which
 * Android recreates through CREATOR and the Parcel constructor.
 */
package app.norvator.tv.norvator.ds.models.channel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

data class CanPickReason(@SerializedName("Nice") val message: String, @SerializedName("Strategy") val strategy: Int, @SerializedName("Data") val data: List<Long>) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them (string, int, list);
     * reordering either side misreads the parcel.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            ArrayList<Long>().apply { source.readList(this, Long::class.java.classLoader) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(message)
        writeInt(strategy)
        writeList(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CanPickReason> = object : Parcelable.Creator<CanPickReason> {
            override fun createFromParcel(source: Parcel): CanPickReason = CanPickReason(source)
            override fun newArray(size: Int): Array<CanPickReason?> = arrayOfNulls(size)
        }
    }
}
