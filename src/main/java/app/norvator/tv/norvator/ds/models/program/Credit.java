package app.norvator.tv.norvator.ds.models.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One person credited on a program, read by Gson from an entry of the program's "credits" array,
 * e.g. {"occupation":"actor","name":"Jane Doe","role":"Anna"}. A missing key keeps the initial
 * value given here.
 */
public class Credit implements Parcelable {

    /**
     * What the person did on the program. Gson maps the JSON value through SerializedName; a value
     * with no constant here is read as null, which getOccupation turns into ACTOR.
     */
    public enum Occupation {
        @SerializedName("director")
        DIRECTOR(0),
        @SerializedName("writer")
        SCRIPTWRITER(1),
        @SerializedName("producer")
        PRODUCER(2),
        @SerializedName("presenter")
        PRESENTER(3),
        @SerializedName("actor")
        ACTOR(4),
        @SerializedName("commentator")
        COMMENTATOR(5),
        @SerializedName("guest")
        GUEST(6);

        /** Display rank: occupations are listed by ascending r. */
        public final int r;

        Occupation(int r) {
            this.r = r;
        }
    }

    @SerializedName("occupation")
    private Occupation occupation = Occupation.ACTOR;

    @SerializedName("name")
    private String personName = "";

    /** Character played or part taken; empty when the credit names no role. */
    @SerializedName("role")
    private String roleName = "";

    public Credit() {
    }

    /**
     * Fields are read in the order writeToParcel writes them. The occupation travels as its ordinal.
     */
    protected Credit(Parcel in) {
        occupation = Occupation.values()[in.readInt()];
        personName = in.readString();
        roleName = in.readString();
    }

    public Occupation getOccupation() {
        return occupation == null ? Occupation.ACTOR : occupation;
    }

    public String getPersonName() {
        return personName == null ? "" : personName;
    }

    public String getRoleName() {
        return roleName == null ? "" : roleName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getOccupation().ordinal());
        dest.writeString(getPersonName());
        dest.writeString(getRoleName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Credit> CREATOR = new Creator<Credit>() {
        @Override
        public Credit createFromParcel(Parcel in) {
            return new Credit(in);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };
}
