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
    /** No receiver app of its own: the Cast SDK's default media receiver, which plays the HLS addresses sent. */
    override val CHROMECAST_RECEIVER_APP_ID: String get() = "CC1AD845"
    override val HOCKEYAPP_ID: String get() = ""
    override val USE_HOCKEYAPP_CRASH_REPORTS: Boolean get() = false
    override val PRIVACY_POLICY_URL: String get() = ""
    override val TERMS_AND_CONDITIONS_URL: String get() = ""
    override val aboutEditorContent: String get() = ""
    override val aboutElectronicAddressContent: String get() = ""
    override val aboutHeadOfficeContent: String get() = ""
    override val aboutHostingServiceProviderContent: String get() = ""

    /** The mobile-number sign-in service: the stand-in serves it next to the index. */
    override val MSISDN_BASE_URL: String get() = kServerURL

    // Every screen the tree holds is reachable from the start. SMS stays off: LoginPresenter offers
    // it alone, hiding the other login types; DEMO_USERS stays off: it signs in without the chooser.
    // ORANGE_TRUST_BADGE is on, so the trust badge screen, not a settings switch, sets statistics.
    override val PASS_LOGIN: Boolean get() = true
    override val DIGIT_LOGIN: Boolean get() = true
    override val SSO: Boolean get() = true
    override val QR_PAIR: Boolean get() = true
    override val FEATURE_INTRODUCTION: Boolean get() = true
    override val FEATURE_SPLASH_OPEN_X_BANNER: Boolean get() = true
    override val FEATURE_M7HOME: Boolean get() = true
    override val FEATURE_DISCOVERY: Boolean get() = true
    override val FEATURE_TV_LIVE: Boolean get() = true
    override val FEATURE_TV_GUIDE: Boolean get() = true
    override val FEATURE_REPLAY: Boolean get() = true
    override val FEATURE_REPLAY_PAGE: Boolean get() = true
    override val FEATURE_CATCHUP: Boolean get() = true
    override val FEATURE_RESTART: Boolean get() = true
    override val FEATURE_PVR: Boolean get() = true
    override val FEATURE_TVOD: Boolean get() = true
    override val FEATURE_SVOD: Boolean get() = true
    override val FEATURE_RENTING: Boolean get() = true
    override val FEATURE_ANTENA: Boolean get() = true
    override val FEATURE_VOYO: Boolean get() = true
    override val VOD_FEED_IN_MAIN_MENU: Boolean get() = true
    override val FEATURE_PARENTAL_CONTROL: Boolean get() = true
    override val FEATURE_ADULT_EPG: Boolean get() = true
    override val FAQ_HACK: Boolean get() = true
    override val faqURL: String get() = kServerURL + "faq"
    override val FEATURE_STB: Boolean get() = true
    override val FEATURE_CHROMECAST: Boolean get() = true
    override val FEATURE_TV_STICK: Boolean get() = true
    override val FEATURE_PARENTAL_GUIDANCE: Boolean get() = true
    override val ORANGE_TRUST_BADGE: Boolean get() = true
    override val FEATURE_STATS: Boolean get() = true
    override val FEATURE_GCM_ENABLED: Boolean get() = true
    override val FEATURE_NPVR_SERIES: Boolean get() = true
    override val ANY_VOD: Boolean get() = true
    override val FEATURE_KOOLNET: Boolean get() = true
    override val FEATURE_ADULT_VOD: Boolean get() = true

    companion object {
        const val SERVER_URL_PROPERTY = "norvator.server.url"
    }
}
