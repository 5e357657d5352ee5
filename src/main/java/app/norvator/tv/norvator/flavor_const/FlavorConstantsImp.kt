package app.norvator.tv.norvator.flavor_const

import app.norvator.tv.norvator.BuildConfig
import app.norvator.tv.norvator.ds.flavor_const.BasicFlavorConstantsKt

/**
 * This app's flavor (BuildConfig.FLAVOR). The server address is a setting: the system property
 * "norvator.server.url" points a run at another index server, such as the stand-in in stubs/.
 */
class FlavorConstantsImp : BasicFlavorConstantsKt() {

    override val kServerURL: String get() = System.getProperty(SERVER_URL_PROPERTY) ?: super.kServerURL

    override val APP_NAME: String get() = BuildConfig.FLAVOR
    override val APP_NAME_IDX: String get() = BuildConfig.FLAVOR
    override val APP_NAME_FCM: String get() = BuildConfig.APPLICATION_ID
    override val CUSTOM_UA: String get() = BuildConfig.FLAVOR + "/" + BuildConfig.VERSION_NAME
    override val SHARE_BASE: String get() = ""
    override val GCM_SENDER_ID: String get() = ""
    override val CHROMECAST_RECEIVER_APP_ID: String get() = ""
    override val HOCKEYAPP_ID: String get() = ""
    override val USE_HOCKEYAPP_CRASH_REPORTS: Boolean get() = false
    override val PRIVACY_POLICY_URL: String get() = ""
    override val TERMS_AND_CONDITIONS_URL: String get() = ""
    override val aboutEditorContent: String get() = ""
    override val aboutElectronicAddressContent: String get() = ""
    override val aboutHeadOfficeContent: String get() = ""
    override val aboutHostingServiceProviderContent: String get() = ""

    override val ANY_VOD: Boolean get() = true
    override val PASS_LOGIN: Boolean get() = true
    override val FEATURE_TV_LIVE: Boolean get() = true
    override val FEATURE_TV_GUIDE: Boolean get() = true
    override val FEATURE_REPLAY: Boolean get() = true
    override val FEATURE_PVR: Boolean get() = true
    override val FEATURE_REPLAY_PAGE: Boolean get() = true
    override val FEATURE_CATCHUP: Boolean get() = true
    override val FEATURE_RESTART: Boolean get() = true

    companion object {
        const val SERVER_URL_PROPERTY = "norvator.server.url"
    }
}
