/*
 * Holds one catalog media item: catalog text, pricing, offer and license data, and series details.
 * Gson fills the annotated fields by their JSON keys through the no-argument constructor, so any
 * key missing from the JSON leaves the default shown here. Fields without an annotation are set
 * after parsing, for example by VodDeserializer. Vod also travels between Android components as a
 * Parcelable, and the Parcel constructor and writeToParcel must read and write the same fields in
 * the same order.
 */
package app.norvator.tv.norvator.ds.models.vod

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Vod() : Parcelable {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("poster")
    var poster: String = ""

    @SerializedName("owner")
    var ownerId: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("categories")
    var categories = arrayOf<String>()

    @SerializedName("deals")
    var deals: List<Deal> = emptyList()

    /**
     * Stays -1 when the JSON has no minimumage key, because Gson keeps the constructor default.
     */
    @SerializedName("minimumage")
    var minimumAge = -1

    @SerializedName("director")
    var director: String = ""

    @SerializedName("actors")
    var actors = arrayOf< String>()

    @SerializedName("extid")
    var externalId = ""

    @SerializedName("seasonid")
    var seasonId = ""

    @SerializedName("episode")
    var episode = ""

    @SerializedName("seriesid")
    var seriesId = ""

    @SerializedName("seriesname")
    var seriesName = ""

    @SerializedName("seasonname")
    var seasonName = ""

    @SerializedName("rentalduration")
    var rentalduration = ""

    @SerializedName("channelname")
    var channelName = ""

    @SerializedName("countries")
    var countries = arrayOf<String>()

    @SerializedName("dubs")
    var audio = arrayOf<String>()
    /**
     * Nullable because VodDeserializer assigns it the nullable result of fromJSONArrayToString
     * when the JSON has a subs key.
     */
    var subtitles: Array<String>? = arrayOf()
    var translatedCategories = arrayOf<String>()
    var translatedCountries = arrayOf<String>()
    /**
     * Defaults to VOD; VodDeserializer.checkType overwrites it after parsing.
     */
    var type = VodType.VOD

    /**
     * Setting true always gives Series, but setting false resets to VOD only when the type is
     * Series, so false on a Catchup item leaves it Catchup.
     */
    var isSeries: Boolean
        get() = type == VodType.Series
        set(value) {
            if (value) type = VodType.Series else if (type == VodType.Series) type = VodType.VOD
        }

    /**
     * Both default to -1; checkType counts an item as TVod only when price is above 0, so -1 and 0
     * fall through.
     */
    var regularPrice = -1
    var price = -1

    var channelIconUrl = ""

    @SerializedName("duration")
    var duration: Long = 0

    /**
     * A count above 0 makes checkType pick SVod, unless a channel name already made it Catchup.
     */
    @SerializedName("offers")
    var offers = 0

    /** Bitmask of content flags **/
    @SerializedName("flags")
    var flags: Int = 0

    @SerializedName("year")
    var year = 0

    @SerializedName("airdate")
    var airDate: Long = 0

    @SerializedName("lstart")
    var licenseStartTime: Long = 0

    @SerializedName("licenseend")
    var licenseEndTime: Long = 0

    @SerializedName("edate")
    var mostRecentEpisodeDate: Long = 0

    var availableTill: Long = 0

    var stopMarker: Long = 0
    var canWatch: Boolean = false
    var hasTrailerUrl = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added or moved in one
     * must be changed at the same position in the other, or every later read gets the wrong value.
     */
    constructor(source: Parcel) : this() {
        id = source.readString()
        title = source.readString()
        poster = source.readString()
        ownerId = source.readString()
        duration = source.readLong()
        description = source.readString()
        categories = source.createStringArray()
        deals = source.createTypedArrayList(Deal.CREATOR)
        offers = source.readInt()
        flags = source.readInt()
        year = source.readInt()
        airDate = source.readLong()
        minimumAge = source.readInt()
        licenseStartTime = source.readLong()
        licenseEndTime = source.readLong()
        director = source.readString()
        actors = source.createStringArray()
        externalId = source.readString()
        seasonId = source.readString()
        episode = source.readString()
        mostRecentEpisodeDate = source.readLong()
        seriesId = source.readString()
        seriesName = source.readString()
        seasonName = source.readString()
        rentalduration = source.readString()
        channelName = source.readString()
        countries = source.createStringArray()
        subtitles = source.createStringArray()
        translatedCategories = source.createStringArray()
        availableTill = source.readLong()
        stopMarker = source.readLong()
        // Booleans travel as ints, where 1 means true and any other value false.
        canWatch = 1 == source.readInt()
        hasTrailerUrl = 1 == source.readInt()
        // Rebuilds the enum from its ordinal, so both sides must use the same VodType constant
        // order.
        type = VodType.values()[source.readInt()]
        regularPrice = source.readInt()
        price = source.readInt()
        channelIconUrl = source.readString()
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(poster)
            writeString(ownerId)
            writeLong(duration)
            writeString(description)
            writeStringArray(categories)
            // Matches createTypedArrayList(Deal.CREATOR) on the read side.
            writeTypedList(deals)
            writeInt(offers)
            // Qualified because the flags parameter hides the property inside this block.
            writeInt(this@Vod.flags)
            writeInt(year)
            writeLong(airDate)
            writeInt(minimumAge)
            writeLong(licenseStartTime)
            writeLong(licenseEndTime)
            writeString(director)
            writeStringArray(actors)
            writeString(externalId)
            writeString(seasonId)
            writeString(episode)
            writeLong(mostRecentEpisodeDate)
            writeString(seriesId)
            writeString(seriesName)
            writeString(seasonName)
            writeString(rentalduration)
            writeString(channelName)
            writeStringArray(countries)
            writeStringArray(subtitles)
            writeStringArray(translatedCategories)
            writeLong(availableTill)
            writeLong(stopMarker)
            writeInt((if (canWatch) 1 else 0))
            writeInt((if (hasTrailerUrl) 1 else 0))
            writeInt(type.ordinal)
            writeInt(regularPrice)
            writeInt(price)
            writeString(channelIconUrl)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, where the Android Parcelable machinery looks it up.
         */
        @JvmField

        val CREATOR: Parcelable.Creator<Vod> = object : Parcelable.Creator<Vod> {
            override fun createFromParcel(source: Parcel): Vod {
                return Vod(source)
            }

            override fun newArray(size: Int): Array<Vod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
