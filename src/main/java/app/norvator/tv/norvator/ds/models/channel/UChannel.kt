package app.norvator.tv.norvator.ds.models.channel

import android.content.Context
import android.net.Uri

import app.norvator.tv.norvator.ds.common.UCollections
import app.norvator.tv.norvator.ds.common.Utils
import app.norvator.tv.norvator.ds.models.owner.SpecificOwners
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.network.NetworkHelper
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.transactions.ServerParams

import java.util.Random

/**
 * Channel specific utils
 */
object UChannel {
    //---- utils for station with + without language versions
    // A lang station id keeps the station id in the 16 bits above the lowest 6 bits.

    /**
     * Convert langStationID to regular stationId.
     * @param lsid 64bit long
     * @return always int/32bit stationId
     */
    @JvmStatic
    fun stationIdFromLangStationId(lsid: Long): Int {
        // stationid - pure universal station id, no lang variants
        return if (isLangStation(lsid)) {
            (lsid shr 6).toInt() and 0xFFFF
        } else {
            // ids without bits above bit 21 contain no language part - use as is
            lsid.toInt()
        }
    }

    /**
     * Is this a language station?
     * @param lsid - 64 bit long station id.
     * @return true if any bit above bit 21 is set / language station
     */
    @JvmStatic
    fun isLangStation(lsid: Long): Boolean {
        // Example: 1 shl 22 = 4194304 is a language station, while 4194303 (bits 0-21 only) is
        // not.
        return ((lsid shr 22) > 0)
    }

    /** Get compatible channel filter by stationId */
    @JvmStatic
    fun getChannelFilter(stationId: Long): UCollections.Filter<Channel>  {
        return object : UCollections.Filter<Channel> {
            override fun match(obj: Channel): Boolean {
                // Both sides are stripped to the plain station id, so every language variant of a
                // station passes the same filter.
                return stationIdFromLangStationId(obj.langStationId) == stationId.toInt()
            }
        }
    }
    /** Get compatible channel filter by program */
    @JvmStatic
    fun getChannelFilter(program: Program): UCollections.Filter<Channel>  {
        val stationId=program.stationId
        return getChannelFilter(stationId)
    }

    /** Get compatible channel filter by series recording */
    @JvmStatic
    fun getChannelFilter(seriesRecording: SeriesRecording): UCollections.Filter<Channel> {
        val stationId=seriesRecording.stationId

        return getChannelFilter(stationId)
    }

    /** Get compatible channel filter by npvr recording */
    @JvmStatic
    fun getChannelFilter(recording: Recording): UCollections.Filter<Channel> {
        // The recording carries a lang station id, so it is reduced to the plain station id before
        // the filter is built.
        val lstationId=recording.langStationId
        val stationId=stationIdFromLangStationId(lstationId).toLong()

        return getChannelFilter(stationId)
    }

    // Helper methods - Feature / Flags

    @JvmStatic
    fun isPinProtected(flags: Long): Boolean {
        // Checks if channel is PIN protected.
        return ((flags and 256L) != 0L)
    }

    @JvmStatic
    fun canNotBeCasted(flags: Long): Boolean {
        return (flags and 16384L) != 0L
    }

    /**
     * Checks if channel has npvr on community level and its flags contain
     * the flag announcing the channel is recordable.
     * @param channel
     * @return
     */
    @JvmStatic
    fun isRecordable(channel: Channel): Boolean {
        // Both the community-level npvr switch and flag bit 2 must be set.
        return channel.isNpvrOnCommunityLevel && (channel.flags and 2L) != 0L
    }

    /**
     * Checks if channels flags contain flag announcing the channel has replay-tv option.
     * PIN protected channels are excluded when the flavor asks for it.
     * @param channel
     * @return
     */
    @JvmStatic
    fun isReplayable(channel: Channel, dp: DPi): Boolean {
        // Needs community-level replay and flag 2048. A PIN protected channel is only excluded
        // when FEATURE_EXCLUDE_PIN_PROTECTED_FROM_REPLAY is on.
        return channel.isReplayOnCommunityLevel && (channel.flags and 2048L) != 0L && (!isPinProtected(channel.flags) || !dp.flavorConstants().FEATURE_EXCLUDE_PIN_PROTECTED_FROM_REPLAY)
    }

    /**
     * Checks if channels flags contain flag announcing the channel has restart option.
     * Restart offer of channel also has to be >0
     * @param channel
     * @return
     */
    @JvmStatic
    fun isRestartable(channel: Channel): Boolean {
        // Needs a restart subscription above zero, community-level restart and flag 512; any one
        // missing gives false.
        return isRestartAllowed(channel) &&
            channel.isRestartOnCommunityLevel && (channel.flags and 512L) != 0L
    }

    /**
     * Returns true for channels flagged as non-numeric (external).
     * Note: some Channel objects do not contain flags (-1)
     * @param flags
     * @return
     */
    @JvmStatic
    fun isExternal(flags: Long): Boolean {
        // -1 has every bit set, so without this check every channel without flags would count as
        // external.
        val externalChannel =
            flags != -1L && (flags and 8L) != 0L
        return externalChannel
    }

    @JvmStatic
    fun canPlayOnUntrustedDevices(flags: Long): Boolean {
        return flags and 131072L != 0L
    }

    /**
     * These return true when the bit is clear, so a set bit blocks the action.
     */
    @JvmStatic
    fun canRecordFF(flags: Long) : Boolean = flags and 524288L == 0L
    @JvmStatic
    fun canReplayFF(flags: Long) : Boolean = flags and 1048576L == 0L
    @JvmStatic
    fun canRestartFF(flags: Long) : Boolean = flags and 2097152L == 0L

    // Helper methods - Packages

    @JvmStatic
    fun canUserPlayIt(ch: Channel?): Boolean {
        return ch != null && ch.canUserPlayIt
    }

    @JvmStatic
    fun doesHaveStream(ch: Channel?): Boolean {
        return ch != null && ch.hasStream
    }

    @JvmStatic
    fun isRecordingAllowed(channel: Channel): Boolean {
        return channel.npvrOffer > 0
    }

    @JvmStatic
    fun isReplayAllowed(channel: Channel): Boolean {
        return channel.subscribeReplay > 0
    }

    @JvmStatic
    fun isRestartAllowed(channel: Channel): Boolean {
        return channel.subscribeRestart > 0
    }

    @JvmStatic
    fun isInUserOffer(ch: Channel): Boolean {
        return ch.subscribeLive > 0
    }

    /**
     * Gets channel ids concatenated by '!'
     *
     * @param channels
     * @return
     */
    @JvmStatic
    fun getChannelIds(channels: List<Channel>): String {
        // Example: lang station ids 12, -1, 7 give "12!7"; -1 entries are skipped.
        val sb = StringBuilder()
        for (channel in channels) {
            val chanId = channel.langStationId.toString() + ""
            if (!chanId.isNullOrEmpty() && chanId != "-1") {
                sb.append(chanId).append('!')
            }
        }
        // Drops the trailing '!'; no channels, or only -1 ids, give "".
        return if (sb.isNullOrEmpty()) "" else sb.deleteCharAt(sb.length - 1).toString()
    }

    /**
     * Returns Comparator that compares Channels by their number
     * @return Channel Number Comparator
     */
    @JvmStatic
    fun getNumberComparator(): Comparator<in Channel> {
        // Sorts in ascending channel number order.
        return Comparator { lch: Channel, rch: Channel ->
            lch.number.compareTo(rch.number)
        }
    }

    //---- URLs and Icon Paths

    /**
     * Returns live snap url from specified station ID of channel
     * @param channel
     * @param isHD determines if the resolution of the returned Url is higher
     * @return live snap url
     */
    @JvmStatic
    fun getLiveSnapUrl(channel: Channel?, isHD: Boolean, dp: DPi): String? {
        // A null channel gives "", while a PIN protected one gives null from urlIsAdult.
        if (channel == null) {
            return ""
        }
        // No live snaps for channels restricted for adult content
        val isAdult = isPinProtected(channel.flags)
        val baseUrl: String
        baseUrl = if (isHD) {
            // The HD url carries s=l, and unlike getLiveImageUrl it has no device id or app name.
            getLiveImageUrlHighQuality(channel.langStationId, dp)
        } else {
            getLiveImageUrl(channel.langStationId, dp)
        }
        return urlIsAdult(isAdult, baseUrl)
    }

    /**
     * Returns live snap url in smaller resolution.
     * @return live snap url
     */
    @JvmStatic
    private fun getLiveImageUrl(stationId: Long, dp: DPi): String {
        val request = dp.webRequest()
        val  helper = dp.requestsHelper()
        return String.format(
            "%1\$scapi.aspx?z=dynurl&sid=%2\$s&u=%3\$s&a=%4\$s&cw=267",
            request.getBaseUrl(),
            stationId,
            helper.getDeviceIdObj(),
            dp.flavorConstants().APP_NAME
        )
    }

    /**
     * Returns live snap url in a HD resolution.
     * @return live snap url
     */
    @JvmStatic
    fun getLiveImageUrlHighQuality(stationId: Long, dp: DPi): String {
        val request = dp.webRequest()
        return String.format(
            "%1\$scapi.aspx?z=dynurl&sid=%2\$s&s=l&cw=267",
            request.getBaseUrl(),
            stationId
        )
    }



    /**
     * Checks whether the channel url starts with the name of an owner whose videos
     * are played in an external application.
     * @param channel
     * @return
     */
    @JvmStatic
    fun needsExternalApp(channel: Channel): Boolean {
        // Antena and Voyo owners
        return !channel.url.isNullOrBlank() &&
                (channel.url.startsWith(SpecificOwners.ANTENA.ownerName) ||
                        channel.url.startsWith(SpecificOwners.VOYO.ownerName))
    }


    //---- utility for channels
    @JvmStatic
    fun shouldEnableChannelOnDataConnection(ctx: Context, flags: Long, mirror: Boolean): Boolean {
        // Mirror mode checks the channel as if only wifi were on, ignoring the real connection.
        return if (mirror) {
            shouldEnableChannel(flags, false, true)
        } else {
            shouldEnableChannel(
                flags,
                NetworkHelper.isOnMobileDataConnection(ctx),
                NetworkHelper.isWifiAvailable(ctx)
            )
        }
    }

    private fun shouldEnableChannel(flags: Long, is3gOn: Boolean, wifiOn: Boolean): Boolean {
        // On wifi the channel is enabled unless bit 32 is set, and on mobile data unless bit 64 is
        // set. Either route is enough.
        return wifiOn && flags and 32L == 0L || is3gOn && flags and 64L == 0L
    }


    @JvmStatic
    fun hasTvEverywhereOffer(dP: DPi): Boolean {
        val userOffers = dP.sharedPrefs().userOffers
        val params: ServerParams = dP.serverParams()
        val tOffer: Long = params.tvEverywhereOfferMask

        // When TvEverywhereOfferMask not specified (0L) all assigned offers are considered TVE offers
        return tOffer == 0L || userOffers and tOffer != 0L
    }

    /**
     * Checks if user has only free offers
     * Offers are passed as bitmask.
     *
     * @return true if user possesses only free offers
     */
    @JvmStatic
    fun userHasOnlyFreeOffers(dP: DPi): Boolean {
        val uo = dP.sharedPrefs().userOffers
        val params: ServerParams = dP.serverParams()
        val fOffer: Long = params.freeOffers

        // True when every user offer bit is also a free offer bit. Example: free 0b0110, user
        // 0b0010 gives true; user 0b1010 gives 0b1110, which is false. No user offers (0) also
        // gives true.
        return (fOffer or uo) == fOffer
    }


    @JvmStatic
    fun getRandomChannelName(channels: List<Channel>?): String {
        var channelTitle = ""
        if (!channels.isNullOrEmpty()) {
            val r = Random()
            // Picks uniformly from the whole list; a null or empty list gives "".
            val index = r.nextInt(channels.size)
            channelTitle = channels[index].title
        }
        return channelTitle
    }

    /**
     * Returns null for images with adult content, otherwise the given url.
     * @param isAdult info if we are working with Images for adults
     * @param url url of the image
     * @return url of image or null
     */
    @JvmStatic
    fun urlIsAdult(isAdult: Boolean, url: String?): String? {
        return if (isAdult) {
            null
        } else url
    }

    /**
     * Utility method for building channel icon urls
     * @param baseUrl - base url of the MM
     * @param channelTitle - Must not be null!
     * @return channel icon url
     */
    @JvmStatic
    fun buildChannelIconUrl(baseUrl: String, channelTitle: String): String {
        // remove some special characters from the title
        var channelTitle1 = channelTitle
        channelTitle1 = Utils.removeSpecialCharactersFromUrl(channelTitle1)

        // encoding must be after removing spec. chars
        channelTitle1 = Uri.encode(channelTitle1)

        // in case base url not ending with slash
        return baseUrl + (if (baseUrl.endsWith("/")) "" else "/") +
                "mmchan/channelicons/" + channelTitle1
    }
}
