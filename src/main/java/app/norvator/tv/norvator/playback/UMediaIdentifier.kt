package app.norvator.tv.norvator.playback

import android.app.Activity
import android.os.Bundle

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.playback.chromecast.ChromecastActivityHandler
import app.norvator.tv.norvator.playback.chromecast.ChromecastManager

import com.google.android.gms.cast.framework.CastContext

import io.reactivex.Single

/**
 * The extra key read here must match the one written by PlayerIntents.getRaw.
 */
object UMediaIdentifier {

    /**
     * Creates a Single which tries to obtain MediaIdentifier from multiple sources.
     *
     * Reads the MediaIdentifier extra of the received {@code bundle}; if it is missing,
     * checks the intent of the activity, then the current Chromecast session.
     *
     * If the mediaIdentifier cannot be determined, emits an error.
     */

    @JvmStatic
    fun getMediaIdentifier(bundle: Bundle?, activity: Activity, flavorConstants: FlavorConstantsKt): Single<MediaIdentifier> {

        // The lookup runs when subscribed, not when this is called, and again for every
        // subscription.
        return Single.create {
            // Order is the passed bundle, then the activity intent, then the Chromecast session;
            // the first non-null result wins.
            var mediaIdentifier: MediaIdentifier? = null

            //try intent bundle
            if (bundle?.getSerializable("tv.norvator.app.tvstick.extra.MediaIdentifier") != null)
                mediaIdentifier = bundle.getSerializable("tv.norvator.app.tvstick.extra.MediaIdentifier") as MediaIdentifier

            //try activity intent
            if (mediaIdentifier == null)
                mediaIdentifier = getMediaIdentifierFromActivityIntent(activity)

            if (mediaIdentifier == null)
                mediaIdentifier = getMediaIdentifierFromChromecast(activity, flavorConstants)


            if (mediaIdentifier != null)
                it.onSuccess(mediaIdentifier)
            else
                it.onError(RuntimeException("Could not create mediaIdentifier."))
        }
    }


    private fun getMediaIdentifierFromActivityIntent(activity: Activity): MediaIdentifier? {
        return activity.intent.getSerializableExtra("tv.norvator.app.tvstick.extra.MediaIdentifier") as MediaIdentifier?
    }

    /**
     * Reads the media identifier of the current Chromecast session, if it is connected or connecting.
     */
    private fun getMediaIdentifierFromChromecast(activity: Activity, flavorConstants: FlavorConstantsKt): MediaIdentifier? {
        // Returning early keeps CastContext untouched on setups where Chromecast is not available.
        if (!ChromecastActivityHandler.isChromecastAvailable(activity, flavorConstants))
            return null

        val castContext = CastContext.getSharedInstance(activity)
        val sessionManager = castContext.sessionManager
        val session = sessionManager.currentCastSession

        // A session that is still connecting is accepted too, so the identifier can be restored
        // before the connection completes.
        if (session != null && (session.isConnected || session.isConnecting)) {
            // Yields null when the session carries no media data id.
            return ChromecastManager.getMediaDataId(session)?.let { MediaIdentifier.parse(it) }
        }

        return null
    }
}
