package app.norvator.tv.norvator.ds.models.program;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One EPG programme. Gson fills it through the no-arg constructor (ProgramDeserializer then
 * completes it), so any key missing from the response keeps the initial value given here. Times
 * are epoch milliseconds. Parcelling copies fields by position, not by name.
 */
public class Program implements Parcelable {

    /** Base64url id that also encodes station, start minute and duration (see UProgram). */
    @SerializedName("locId")
    private String locId = "";

    @SerializedName("title")
    private String title = "";

    @SerializedName("channelName")
    private String channelName = "";

    /** Full image URL, or "" when the programme has no cover. */
    @SerializedName("cover")
    private String cover = "";

    @SerializedName("description")
    private String description = "";

    /** Comma-separated genre names, e.g. "Drama,Comedy". */
    @SerializedName("genres")
    private String genres = "";

    @SerializedName("startTime")
    private long startTime = 0;

    @SerializedName("endTime")
    private long endTime = 0;

    /** Plain station id (no language bits); -1 when unknown. */
    @SerializedName("stationId")
    private long stationId = -1;

    /** NPVR series id; 0 or less when the programme is not part of a series. */
    @SerializedName("seriesId")
    private int seriesId = 0;

    /** Bitmask of FlagsProgram values. */
    @SerializedName("flags")
    private long flags = 0;

    /** -1 is kept when the JSON has no age, which tells it apart from a real age of 0. */
    @SerializedName("minimumAge")
    private int minimumAge = -1;

    @SerializedName("credits")
    private List<Credit> credits = new ArrayList<>();

    public Program() {
    }

    public Program(String locId, String title, String channelName) {
        this.locId = locId;
        this.title = title;
        this.channelName = channelName;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected Program(Parcel in) {
        locId = in.readString();
        title = in.readString();
        channelName = in.readString();
        cover = in.readString();
        description = in.readString();
        genres = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        stationId = in.readLong();
        seriesId = in.readInt();
        flags = in.readLong();
        minimumAge = in.readInt();
        in.readTypedList(credits, Credit.CREATOR);
    }

    public String getLocId() {
        return locId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenres() {
        return genres;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Length in milliseconds, end minus start.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public long getFlags() {
        return flags;
    }

    public int getMinimumAge() {
        return minimumAge;
    }

    public List<Credit> getCredits() {
        return credits;
    }

    /**
     * Replaces nulls that Gson writes for JSON nulls with the same defaults a missing key keeps.
     */
    void fillNulls() {
        if (locId == null) locId = "";
        if (title == null) title = "";
        if (channelName == null) channelName = "";
        if (cover == null) cover = "";
        if (description == null) description = "";
        if (genres == null) genres = "";
        if (credits == null) credits = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locId);
        dest.writeString(title);
        dest.writeString(channelName);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeString(genres);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(stationId);
        dest.writeInt(seriesId);
        // this.flags is the programme's bitmask; the bare flags is the parcel flags parameter.
        dest.writeLong(this.flags);
        dest.writeInt(minimumAge);
        dest.writeTypedList(credits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
