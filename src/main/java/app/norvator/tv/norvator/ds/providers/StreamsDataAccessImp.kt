/*
 * Builds the query parameters for each kind of stream URL request (channel restart, live,
 * recording, replay, movie or trailer) and sends them through the web request layer, returning a
 * Maybe of the parsed result. Every request starts from one shared base set of parameters, then
 * adds channel or VOD defaults chosen by whether the player type is TV_STICK, and then its own
 * ids. Restart, recording and replay go through the EPG Gson API, while live and movie requests
 * use the main REST API.
 */
package app.norvator.tv.norvator.ds.providers

import android.text.TextUtils
import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.models.channel.RestartStreamUrl
import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.models.stream.UMediaUrl
import app.norvator.tv.norvator.ds.requests.UWebRequest
import io.reactivex.Maybe

class StreamsDataAccessImp(val dp: DPi, private val mirrorType: PlayerTypes) : StreamsDataAccess {

    /**
     * Read once when the instance is built, so a later change to the preferred languages is not
     * seen by this instance.
     */
    private val preferredLang = dp.sharedPrefs().preferredLangs
    /**
     * Also fixed at construction, from the player type's mirror flag.
     */
    private val devType = dp.requestsHelper().getDevType(mirrorType.isMirror)

    /**
     * The boolean passed on is true only for TV_STICK, so every other player type gets the
     * non-stick defaults.
     */
    private fun addDefaultChannelStreamParams(params: Params) =
            UMediaUrl.addDefaultChannelStreamParams(params, mirrorType == PlayerTypes.TV_STICK)

    private fun addDefaultVODStreamParams(params: Params) =
            UMediaUrl.addDefaultVODStreamParams(params, mirrorType == PlayerTypes.TV_STICK)

    /**
     * The version differs per endpoint: 5 for restart and movie, 4 for recording, and 1 for live
     * and replay.
     */
    private fun getDefaultStreamParams(version: Int) = Params()
            .addDefault(dp)
            .addParam("d", devType)
            .addParam("v", version)
            .addParam("lng", preferredLang)

    override fun getRestartUrl(locId: String, channelId: String): Maybe<RestartStreamUrl?> {
        val params = addDefaultChannelStreamParams(getDefaultStreamParams(5))
                .addParam("lid", locId)
                .addParam("cid", channelId)
        return dp
                .webRequest()
                .getEpgGsonRestApi(false)
                .getRestartUrl(params.get()).toMaybe().compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getLiveUrl(id: String): Maybe<MediaUrl?> {
        val params = addDefaultChannelStreamParams(getDefaultStreamParams(1))
                .addParam("id", id)
        return dp
                .webRequest()
                .getRestApi(false)
                .streamUrl(params.get()).toMaybe().compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getRecordingUrl(startTime: Long, stationId: Long): Maybe<MediaUrl?> {
        // Recordings are looked up by station id and start time rather than by a location id.
        val params = addDefaultVODStreamParams(getDefaultStreamParams(4))
                .addParam("o", "play")
                .addParam("sid", stationId)
                .addParam("st", startTime)

        return dp
                .webRequest()
                .getEpgGsonRestApi(false)
                .getNpvrUrl(params.get()).toMaybe().compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getReplayUrl(locId: String): Maybe<MediaUrl?> {
        val params = addDefaultVODStreamParams(getDefaultStreamParams(1))
                .addParam("lid", locId)
        return dp
                .webRequest()
                .getEpgGsonRestApi(false)
                .getReplayUrl(params.get()).toMaybe().compose { UWebRequest.addDefaultOptions(it) }
    }

    override fun getMovieOrTrailerUrl(id: String, trailer: Boolean, dealName: String?): Maybe<MediaUrl?> {
        val params = addDefaultVODStreamParams(getDefaultStreamParams(5))
                .addParam("z", if (trailer) "trailerurl" else "movieurl")
                .addParam("id", id)
        // The deal name only applies to full movies, not trailers
        if (!TextUtils.isEmpty(dealName) && !trailer) {
            // TextUtils.isEmpty is true for both null and "", so either one leaves dn out.
            params.addParam("dn", dealName)
        }
        return dp
                .webRequest()
                .getRestApi(false)
                .movieUrl(params.get()).toMaybe().compose { UWebRequest.addDefaultOptions(it) }
    }
}
