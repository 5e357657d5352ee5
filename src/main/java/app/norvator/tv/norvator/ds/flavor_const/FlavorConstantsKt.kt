/*
 * Declares the read-only settings that each app flavor must provide: server and page URLs, feature
 * switches, identifiers, a player choice and static about texts. Other code reads the settings
 * through this type. BasicFlavorConstantsKt implements most of them with defaults, so a concrete
 * flavor can extend that class and override only what differs. Every member is a val, so callers
 * cannot assign them, though an implementation may compute a value on each read.
 */
package app.norvator.tv.norvator.ds.flavor_const

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes

interface FlavorConstantsKt {

    val kServerURL: String

    val faqURL: String

    val DIGIT_LOGIN: Boolean

    val FAQ_HACK: Boolean

    val FEATURE_RENTING: Boolean

    val FEATURE_GEOLOCATION: Boolean

    /**
     * BasicFlavorConstantsKt returns PlayerTypes.EXO2 here by default.
     */
    val PLAYER_MODE: PlayerTypes

    val AD_IN_PLAYER: Boolean

    /**
     * FEATURE_APP_LOGO_ON_HOMEPAGE = true,  show app logo on homepage
     */
    val FEATURE_APP_LOGO_ON_HOMEPAGE: Boolean


    /**
     * FEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS = true,  portrait card posters
     */
    val FEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS: Boolean
    val FEATURE_PORTRAIT_REPLAY_POSTERS: Boolean


    val FIREBASE: Boolean

    val FOLLOW_ANALITICS:Boolean

    /**
     * Explains if SSO should be used
     */
    val SSO: Boolean
    val FEATURE_IDX_MOBID: Boolean
    val FEATURE_SHAREURL_SHARE: Boolean

    val FEATURE_QUALITY_SELECTION: Boolean
    val FEATURE_QUALITY_SELECTION_SHOW_RESOLUTION: Boolean
    val FEATURE_QUALITY_SELECTION_STATIC_ICON: Boolean
    val FEATURE_SHARE_PROGRAM: Boolean

    val FEATURE_SAFETY_NET: Boolean
    val FEATURE_DRAWER_ICONS: Boolean
    /**
     * In BasicFlavorConstantsKt, these two flags and FEATURE_PARENTAL_GUIDANCE are computed once
     * at construction and always come out false, so a flavor must override them directly.
     */
    val FEATURE_ADULT_EPG: Boolean
    val FEATURE_ADULT_VOD: Boolean
    val FEATURE_PARENTAL_CONTROL: Boolean
    val FEATURE_PARENTAL_GUIDANCE: Boolean
    val FEATURE_TVOD: Boolean
    val FEATURE_SVOD: Boolean
    val FEATURE_INTRODUCTION: Boolean

    val FEATURE_STB: Boolean

    val FEATURE_SUBSCRIPTION_PAGE: Boolean

    /**
     * BasicFlavorConstantsKt has no default for HOCKEYAPP_ID or USE_HOCKEYAPP_CRASH_REPORTS,
     * unlike FEATURE_HOCKEYAPP, so each concrete flavor supplies them.
     */
    val HOCKEYAPP_ID: String
    val USE_HOCKEYAPP_CRASH_REPORTS: Boolean
    val FEATURE_STATS: Boolean

    val FEATURE_HOCKEYAPP: Boolean

    val FEATURE_ANTENA: Boolean

    val MIN_SUPPORTED_AGE: Int

    val DEMO_USERS: Boolean

    /**
     * APP_NAME has no base default and must be implemented by every concrete flavor.
     */
    val APP_NAME: String

    val FEATURE_M7HOME: Boolean

    val FEATURE_VOYO: Boolean

    val FEATURE_TV_STICK: Boolean

    val FEATURE_KOOLNET: Boolean

    /**
     * ANY_VOD is declared apart from FEATURE_TVOD and FEATURE_SVOD and, unlike them, has no base
     * default.
     */
    val ANY_VOD: Boolean

    val CREATE_ACCOUNT_URL: String

    val FORGOT_PWD_URL: String

    val MY_ACCOUNT_URL: String

    val TERMS_AND_CONDITIONS_URL: String

    val MIN_APP_VERSION: Int

    /**
     * SHARE_BASE, APP_NAME_IDX, APP_NAME_FCM and GCM_SENDER_ID have no base default;
     * FEATURE_GCM_ENABLED does have one, and it is false.
     */
    val SHARE_BASE: String

    val APP_NAME_IDX: String

    val APP_NAME_FCM: String

    val GCM_SENDER_ID: String

    val FEATURE_GCM_ENABLED: Boolean

    val QR_PAIR: Boolean

    val SMS: Boolean

    /**
     * Show a button to navigate to My Account page
     */
    val FEATURE_MY_ACCOUNT_IN_OTHERS_SECTION_DRAWER: Boolean

    val FEATURE_TV_LIVE: Boolean

    val FEATURE_NPVR_SERIES: Boolean

    val FEATURE_TV_GUIDE: Boolean

    val FEATURE_IS_PLAYBACK_OF_ADULT_CONTENT_BLOCKED: Boolean

    val FEATURE_EXCLUDE_PIN_PROTECTED_FROM_REPLAY: Boolean

    val FEATURE_PVR: Boolean

    val FEATURE_REPLAY: Boolean

    val FEATURE_REPLAY_PAGE: Boolean

    /**
     * Feature for seeking to the begin of event
     *
     */
    val FEATURE_RESTART: Boolean


    val FEATURE_CATCHUP: Boolean

    val FEATURE_DISCOVERY: Boolean

    /**
     * CUSTOM_UA and CHROMECAST_RECEIVER_APP_ID must come from the concrete flavor, while
     * FEATURE_CHROMECAST defaults to false.
     */
    val CUSTOM_UA: String

    val CHROMECAST_RECEIVER_APP_ID: String

    val FEATURE_CHROMECAST: Boolean

    val FEATURE_SHOW_ONLY_SUBSCRIBED_CHANNEL_LIST: Boolean

    val ORANGE_TRUST_BADGE: Boolean

    val MSISDN_BASE_URL: String

    /**
     * The privacy policy URL and the four about texts below all lack base defaults, so every
     * flavor supplies its own.
     */
    val PRIVACY_POLICY_URL: String
    val aboutEditorContent: String
    val aboutElectronicAddressContent: String
    val aboutHeadOfficeContent: String
    val aboutHostingServiceProviderContent: String

    /**
     * The value is in milliseconds, and the base default is 4000.
     */
    val SPLASH_OPEN_X_BANNER_TIME: Long
    val FEATURE_SPLASH_OPEN_X_BANNER: Boolean
    val PASS_LOGIN: Boolean
    val VOD_FEED_IN_MAIN_MENU: Boolean
}
