/*
 * Holds a pick-mix offer that Gson fills from JSON keys such as "pickedstations" and "canpick",
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order: name, offer, description, maxPicks, canPick, the two
 * station lists, then canPickReason. CREATOR builds each instance from a parcel through that
 * constructor.
 */
package app.norvator.tv.norvator.ds.models.channel

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PickMixOffer() : Parcelable {
    // Name of the pickmix offer
    @SerializedName("name")
    var name = ""

    // Description of the pickmix offer
    @SerializedName("desc")
    var description = ""

    // Max allowed picks
    @SerializedName("number")
    var maxPicks = -1


    @SerializedName("pickedstations")
    @Expose
    var pickedStations: MutableList<Int> = ArrayList()


    @SerializedName("availablestations")
    var availableStations: List<Int> = listOf()


    @SerializedName("of")
    @Expose
    var offer: Long = 0

    // Are we able to pick any new stations
    @SerializedName("canpick")
    var canPick = false

    // Reason why we can't pick any more stations
    @SerializedName("canpickreason")
    var canPickReason: CanPickReason? = null

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) : this() {
        name = source.readString()!!
        offer = source.readLong()
        description = source.readString()!!
        maxPicks = source.readInt()
        // canPick travels as an int: 1 reads back as true and any other value as false, matching
        // the 1/0 written in writeToParcel.
        canPick = 1 == source.readInt()

        pickedStations = mutableListOf<Int>().also {
            source.readList(it, Int::class.java.classLoader)
        }
        availableStations = mutableListOf<Int>().also {
            source.readList(it, Int::class.java.classLoader)
        }
        // readValue pairs with writeValue, which records the value's type, so a null canPickReason
        // comes back as null.
        canPickReason = source.readValue(CanPickReason::class.java.classLoader) as CanPickReason?

    }



        override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeLong(offer)
        dest.writeString(description)
        dest.writeInt(maxPicks)
        dest.writeInt((if (canPick) 1 else 0))
        dest.writeList(pickedStations)
        dest.writeList(availableStations)
        dest.writeValue(canPickReason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickMixOffer> = object : Parcelable.Creator<PickMixOffer> {
            override fun createFromParcel(source: Parcel): PickMixOffer {
                return PickMixOffer(source)
            }

            override fun newArray(size: Int): Array<PickMixOffer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
