/*
 * Holds one filter choice: its type, an optional name, genre flag, day and owner id, and whether
 * it is selected. It is Parcelable, so writeToParcel and the Parcel constructor must handle the
 * same six fields in the same order, and a change to one needs the same change to the other.
 */
package app.norvator.tv.norvator.tvguide

import android.os.Parcel
import android.os.Parcelable

class Filter : Parcelable {

    val type: FilterType
    var name: String? = null
    var genreFlag = -1
    var day = -1L
    var ownerId = ""
    var isChoosen: Boolean = false

    constructor(type: FilterType) {
        this.type = type
        this.isChoosen = false
    }

    constructor(source: Parcel) {
        // valueOf throws if the stored name is not a FilterType constant.
        type = FilterType.valueOf(source.readString()!!)
        name = source.readString()
        genreFlag = source.readInt()
        day = source.readLong()
        ownerId = source.readString()!!
        // Selection is written as 1 or 0, so any other value reads back as false.
        isChoosen = source.readInt() == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(name)
        dest.writeInt(genreFlag)
        dest.writeLong(day)
        dest.writeString(ownerId)
        dest.writeInt((if (isChoosen) 1 else 0))
    }

    enum class FilterType {
        GENRE, AVAILABILITY, FAVOURITES, DATE, RECORDABLE, CATEGORY, OWNER
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android needs to rebuild Filter
         * objects from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = object : Parcelable.Creator<Filter> {
            override fun createFromParcel(source: Parcel): Filter {
                return Filter(source)
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
