/*
 * Declares what a details-screen footer view offers its presenter: filling content from an intent,
 * building recommendation or series footers with branding, sizing the footer and unregistering
 * receivers.
 */
package app.norvator.tv.norvator.details2.views

import android.content.Intent

import app.norvator.tv.norvator.details2.DetailsMainContract
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.playback.MediaIdentifier

interface FooterContainerContract {
    /**
     * Extends DetailsMainContract.Receiver, so the presenter can also ask this view to register
     * its broadcast receivers.
     */
    interface View: DetailsMainContract.Receiver {
        fun setData(intent: Intent, onNewContent: Client<Intent>, onReloadContent: Client<Intent>)
        fun initRecommendations(intent: Intent, type: MediaIdentifier?, onContentReload: Client<Intent>, branding: BrandingSettings)
        fun initSeriesRecordingFooter(intent: Intent, onContentReload: Client<Intent>, branding: BrandingSettings)
        /**
         * Unlike the other init methods, this takes the Vod itself rather than the Intent carrying
         * it.
         */
        fun initSeriesVodFooter(vod: Vod, onContentReload: Client<Intent>, branding: BrandingSettings)
        fun unregisterReceivers()
        fun setFooterHeight(footerHeight: Int)
    }
}
