/*
 * Bundles a program, its recording and an adult flag into one Parcelable value so it can pass
 * between Android components. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, and CREATOR is the hook Android uses to rebuild instances.
 */
package app.norvator.tv.norvator.pvr.overview.npvr

import android.os.Parcel
import android.os.Parcelable

import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording

data class ProgramRecording(val program: Program, val recording: Recording, val isAdult: Boolean) : Parcelable {

    /**
     * Reads in the same order as writeToParcel. Throws a NullPointerException if either parcelable
     * comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<Program>(Program::class.java.classLoader)!!,
            source.readParcelable<Recording>(Recording::class.java.classLoader)!!,
            source.readByte() != 0.toByte()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(program, 0)
        writeParcelable(recording, 0)
        writeByte((if (isAdult) 1 else 0).toByte())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgramRecording> = object : Parcelable.Creator<ProgramRecording> {
            override fun createFromParcel(source: Parcel): ProgramRecording = ProgramRecording(source)
            override fun newArray(size: Int): Array<ProgramRecording?> = arrayOfNulls(size)
        }
    }
}
