/*
 * Immutable error record holding a code, data and a time, which can travel in an Intent as a
 * Parcelable. UError creates one with the current time and later turns it into a JSON object.
 */
package app.norvator.tv.norvator.stats.errors;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorNorvator implements Parcelable {
    public final String errorCode;
    public final String errorData;
    public final long timeStamp;

    public ErrorNorvator(String errorCode, String errorData, long timeStamp) {
        this.errorCode = errorCode;
        // Null data becomes an empty string, so errorData is never null, and this also holds after
        // unparceling because createFromParcel goes through this constructor.
        this.errorData = errorData == null ? "" : errorData;
        this.timeStamp = timeStamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // The write order must match the read order in createFromParcel: code, then data, then
        // time.
        dest.writeString(errorCode);
        dest.writeString(errorData);
        dest.writeLong(timeStamp);
    }

    public static final Parcelable.Creator<ErrorNorvator> CREATOR = new Parcelable.Creator<ErrorNorvator>() {

        @Override
        public ErrorNorvator createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, which keeps the reads in the same order
            // as the writes.
            return new ErrorNorvator(source.readString(), source.readString(), source.readLong());
        }

        @Override
        public ErrorNorvator[] newArray(int size) {
            return new ErrorNorvator[size];
        }

    };
}
