/*
 * Carries either a VOD or a program between Android components as a Parcelable, with type
 * recording which setter ran last. The parcel constructor must read fields in the same order
 * writeToParcel writes them: type name, then vod, then program.
 */
package app.norvator.tv.norvator.details2.viewmodels

import android.os.Parcel
import android.os.Parcelable

import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.vod.Vod

class MoreInformationViewModel() : Parcelable {
    var vod: Vod? = null
    var program: Program? = null
    /**
     * Must be set through a setter or the parcel constructor before writeToParcel, because reading
     * an unset lateinit property throws.
     */
    lateinit var type: Type

    constructor(parcel: Parcel) : this() {
        // Type is restored by enum name, so renaming a constant breaks parcels written under the
        // old name, and valueOf throws on an unknown name.
        type = Type.valueOf(parcel.readString())
        vod = parcel.readParcelable(Vod::class.java.classLoader)
        program = parcel.readParcelable(Program::class.java.classLoader)
    }

    /**
     * Leaves any earlier vod in place, so only type says which field is meant.
     */
    fun setProgramInformation(program: Program) {
        type = Type.PROGRAM
        this.program = program
    }

    fun setVodInformation(vod: Vod) {
        type = Type.VOD
        this.vod = vod
    }

    enum class Type(val value: Int) {
        VOD(0),
        PROGRAM(1)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeParcelable(vod, flags)
        parcel.writeParcelable(program, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MoreInformationViewModel> {
        override fun createFromParcel(parcel: Parcel): MoreInformationViewModel {
            return MoreInformationViewModel(parcel)
        }

        override fun newArray(size: Int): Array<MoreInformationViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
