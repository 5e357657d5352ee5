/*
 * Holds one purchase offer for a VOD title. Gson fills it from single-letter JSON keys, and
 * Android passes it between components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order that writeToParcel writes them, so any field added or reordered must change in
 * both places.
 */
package app.norvator.tv.norvator.ds.models.vod

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Deal : Parcelable {
    @SerializedName("n")
    var name = ""
    @SerializedName("o")
    var offer: Int = 0
    @SerializedName("p")
    var price: Int = 0
    @SerializedName("s")
    var startTime: Long = 0
    @SerializedName("e")
    var endTime: Long = 0

    /**
     * Rebuilds a Deal from a parcel. Each read consumes the next value, so the sequence name,
     * offer, price, startTime, endTime must match writeToParcel.
     */
    constructor(source: Parcel) {
        name = source.readString()
        offer = source.readInt()
        price = source.readInt()
        startTime = source.readLong()
        endTime = source.readLong()
    }

    /**
     * Gson and callers use this to create an empty deal with the default values.
     */
    constructor() {}


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(offer)
        dest.writeInt(price)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Deal> = object : Parcelable.Creator<Deal> {
            override fun createFromParcel(source: Parcel): Deal {
                return Deal(source)
            }

            override fun newArray(size: Int): Array<Deal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
