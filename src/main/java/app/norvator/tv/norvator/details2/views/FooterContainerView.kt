/*
 * Hosts one footer view at a time on a details screen and relays local broadcasts to a presenter.
 * setData builds the presenter and hands it a Maybe; the Maybe's emitter is stored only once
 * something subscribes, and unregisterReceivers later completes it to signal the end. The register
 * methods attach LocalBroadcastManager receivers, and unregisterReceivers detaches them. Those
 * receivers forward player intents to the presenter or reload the series-recording footer. Each
 * init method replaces all children with a newly built footer, and series footers receive the
 * stored footerHeight.
 */
package app.norvator.tv.norvator.details2.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.util.AttributeSet
import android.widget.FrameLayout

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.details2.DetailsMainContract
import app.norvator.tv.norvator.details2.recommendations.RecommendationsDetailsContract
import app.norvator.tv.norvator.details2.recommendations.RecommendationsViewImp
import app.norvator.tv.norvator.details2.series.SeriesFooterContainerView
import app.norvator.tv.norvator.details2.series.SeriesFooterContainerViewImp
import app.norvator.tv.norvator.details2.series_recording.SeriesRecordingFooterContainerViewImp
import app.norvator.tv.norvator.details2.series_recording.SeriesRecordingFooterContract
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.models.recording.Recording
import app.norvator.tv.norvator.ds.models.recording.SeriesRecording
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.pvr.NpvrManager
import app.norvator.tv.norvator.pvr.UPvr

import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class FooterContainerView: FrameLayout, FooterContainerContract.View, DetailsMainContract.Receiver {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Stays null until setData runs. The channel and NPVR receivers then drop intents, but the VOD
     * and LPVR receivers use !! and throw, so setData must come before those broadcasts can
     * arrive.
     */
    private var presenter: DetailsMainContract.Presenter? = null
    private var onChannelDataReceiver: BroadcastReceiver? = null
    private var onVodDataReceiver: BroadcastReceiver? = null
    private var onNpvrReceiver: BroadcastReceiver? = null
    private var onPvrChangeReceiver: BroadcastReceiver? = null
    private var onLpvrReceiver: BroadcastReceiver? = null

    /**
     * Null until the presenter's Maybe is subscribed. Completing it through a safe call does
     * nothing before that.
     */
    private var onEndEmitter: MaybeEmitter<Boolean>? = null

    private var seriesFooterContainerView: SeriesFooterContainerView? = null
    private var seriesRecordingFooterContainerView: SeriesRecordingFooterContract.View? = null
    private var recommendationsView: RecommendationsDetailsContract.View? = null
    /**
     * Kept so footers built later start with the latest height. Starts at 0 until setFooterHeight
     * is called.
     */
    private var footerHeight: Int = 0

    /**
     * Replaces any earlier presenter. Receivers that are already registered forward to the new
     * one, because they read the field at delivery time.
     */
    override fun setData(intent: Intent, onNewContent: Client<Intent>, onReloadContent: Client<Intent>) {
        presenter = FooterContainerPresenter(this, intent, onNewContent, onReloadContent,
                Maybe.create { emitter -> onEndEmitter = emitter }
        )
    }

    override fun registerChannelReceiver() {
        onChannelDataReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { presenter?.onChannelFromPlayer(intent) }
        }
        onChannelDataReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("ChannelData")) }
    }

    override fun registerNpvrReceiver() {
        onNpvrReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { presenter?.onNpvrFromPlayer(intent) }
        }
        onNpvrReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("NpvrRecordingData")) }

        // Any broadcast matching UPvr.pvrFilter reloads the series-recording footer. It does
        // nothing if initSeriesRecordingFooter has not built one.
        onPvrChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { seriesRecordingFooterContainerView?.reload() }
        }
        onPvrChangeReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, UPvr.pvrFilter) }
    }

    override fun registerVodReceiver() {
        onVodDataReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { presenter!!.onVodFromPlayer(intent) }
        }
        onVodDataReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("VodData")) }
    }

    override fun registerLpvrReceiver() {
        onLpvrReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { presenter!!.onLpvrFromPlayer(intent) }
        }
        onLpvrReceiver?.let { LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter("LpvrData")) }
    }

    /**
     * Each receiver is unregistered only if its register method ran. The fields keep their
     * references afterwards.
     */
    override fun unregisterReceivers() {
        onChannelDataReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        onVodDataReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        onNpvrReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        onLpvrReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        onLpvrReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        onPvrChangeReceiver?.let { LocalBroadcastManager.getInstance(context).unregisterReceiver(it) }
        // Ends the Maybe given to the presenter in setData, so teardown reaches the presenter
        // through that stream.
        onEndEmitter?.onComplete()
    }

    override fun initSeriesVodFooter(vod: Vod, onContentReload: Client<Intent>, branding: BrandingSettings) {
        // A new view is built on every call. removeAllViews below drops whatever footer was shown
        // before, so the container holds one child.
        val seriesFooterContainerView = SeriesFooterContainerViewImp(context)
        this.seriesFooterContainerView = seriesFooterContainerView
        // The height is applied before init, so the footer starts with the current value.
        seriesFooterContainerView.setFooterHeight(this.footerHeight)
        seriesFooterContainerView.init(vod, onContentReload, branding)

        removeAllViews()
        addView(seriesFooterContainerView)
    }

    override fun initSeriesRecordingFooter(intent: Intent, onContentReload: Client<Intent>, branding: BrandingSettings) {
        // Needs the hosting context to be a LifecycleObservableActivity. In any other context this
        // cast throws ClassCastException.
        val npvrManager = NpvrManager.init(ExApplication.getDataProvider(), context as LifecycleObservableActivity)
        // Both extras are read by fixed keys and passed to init unchanged. Either one is null when
        // the intent lacks it.
        val seriesData = intent.getParcelableExtra<SeriesRecording>("SeriesRecordingData")
        val recordingData = intent.getParcelableExtra<Recording>("NpvrRecordingData")
        val seriesRecordingFooterContainerView = SeriesRecordingFooterContainerViewImp(context)
        this.seriesRecordingFooterContainerView = seriesRecordingFooterContainerView
        seriesRecordingFooterContainerView.setFooterHeight(this.footerHeight)
        seriesRecordingFooterContainerView.init(recordingData, seriesData, npvrManager, onContentReload, branding)

        removeAllViews()
        addView(seriesRecordingFooterContainerView)
    }

    override fun initRecommendations(intent: Intent, type: MediaIdentifier?, onContentReload: Client<Intent>, branding: BrandingSettings) {
        // With a null type nothing is built. The current children and the earlier
        // recommendationsView stay as they were. The recommendations view never receives
        // footerHeight.
        type?.let {
            val recommendationsView = RecommendationsViewImp(context)
            this.recommendationsView = recommendationsView

            recommendationsView.initialize(intent, it, onContentReload, branding)

            removeAllViews()
            addView(recommendationsView)
        }
    }

    /**
     * Only the series VOD footer is updated in place. A series-recording footer keeps the height
     * it was built with, while footers built later take this value.
     */
    override fun setFooterHeight(footerHeight: Int) {
        this.footerHeight = footerHeight
        seriesFooterContainerView?.setFooterHeight(footerHeight)
    }
}
