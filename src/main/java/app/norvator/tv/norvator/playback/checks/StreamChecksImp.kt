/*
 * Turns a failed stream lookup into the matching on-screen reaction, and probes a stream URL over
 * HTTP to decide between resuming playback and showing an access error. handleStreamError checks
 * in a fixed order: no error and no URL, then a mirroring substring, then exact error strings,
 * with the caller's otherException as the fallback. check403 is asynchronous, so its
 * playerOSDEvents calls arrive on an OkHttp background thread rather than the caller's.
 */
package app.norvator.tv.norvator.playback.checks

import android.util.Log

import app.norvator.tv.norvator.ds.models.stream.MediaUrl
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.providers.DPi

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Handles stream errors and different types of related pre checks
 */
class StreamChecksImp (val dp: DPi,
                       private val playerOSDEvents: PlayerOSDEvents) : PlayerChecks.StreamChecks {

    private val TAG = "StreamChecks"

    /**
     * Values compared against mediaUrl.error; only MIRRORING_NOT_ALLOWED is matched as a
     * substring, all others must equal the error exactly.
     */
    companion object ErrorMessages {
        const val MAX_STREAM_COUNT = "stream count"
        const val MIRRORING_NOT_ALLOWED = "mirroring not allowed"
        const val NO_CONTENT = "no content"
        const val NO_URL_FOUND = "no url found"
        const val NOT_FOUND = "not found"
        const val NOT_RENTED = "not rented: no auth r"
        const val NOT_ALLOWED_ON_TVE = "not allowed on TVE"
    }

    override fun handleStreamError(mediaUrl: MediaUrl,
                                   stopMarker: Long,
                                   mirrorType: PlayerTypes,
                                   otherException: () -> Unit) {
        // With neither an error nor a URL there is no reason to report, so the generic stream
        // error is shown.
        if (mediaUrl.error.isNullOrEmpty() && mediaUrl.url.isNullOrEmpty()) {
            // Unknown error
            playerOSDEvents.showStreamError()
            return
        }

        // Checked before the when because it is a substring match, e.g. "x mirroring not allowed"
        // matches here but no exact branch.
        if (mediaUrl.error.contains(MIRRORING_NOT_ALLOWED)) {
            playerOSDEvents.onMirroringNotAllowed(mirrorType, stopMarker)
            return
        }

        when (mediaUrl.error) {
            MAX_STREAM_COUNT -> {
                playerOSDEvents.onMaxStreamCountException(dp)
                return
            }
            NO_URL_FOUND -> {
                playerOSDEvents.showNoUrlFound()
                Log.v(TAG, mediaUrl.error)
                return
            }
            // These errors are only logged and then handed to the caller; unmatched errors reach
            // otherException at the end without logging.
            NOT_RENTED, NOT_ALLOWED_ON_TVE, NOT_FOUND, NO_CONTENT -> {
                Log.v(TAG, mediaUrl.error)
                otherException()
                return
            }
        }

        otherException()
    }

    // request the playlist and find out about the error code
    override fun check403(streamUrl: String) {
        val client = OkHttpClient()
        val request = Request.Builder().url(streamUrl).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                playerOSDEvents.show403()
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // use closes the response after reading the code; codes other than 200 or 403
                // produce no reaction, while network failures show the 403 message.
                when(response.use { it.code() }) {
                    200 -> { playerOSDEvents.resumeStreamAfterConnectionChange() }
                    403 -> { playerOSDEvents.show403() }
                }
            }
        })
    }

}
