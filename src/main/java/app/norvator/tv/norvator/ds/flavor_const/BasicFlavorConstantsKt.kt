/*
 * Supplies default values for most members of FlavorConstantsKt, so a concrete flavor class
 * extends it and overrides only the values that differ. Almost every member is a getter that
 * returns a fixed value on each read. The three adult and guidance flags are different: they are
 * stored fields, computed once while the object is being built. Every Boolean switch defaults to
 * false except FEATURE_IDX_MOBID and FEATURE_SAFETY_NET. Because the class is abstract, it leaves
 * interface members such as APP_NAME, SHARE_BASE, CUSTOM_UA and the about texts for subclasses to
 * provide.
 */
package app.norvator.tv.norvator.ds.flavor_const

import app.norvator.tv.norvator.ds.models.stream.PlayerTypes

abstract class BasicFlavorConstantsKt : FlavorConstantsKt {

    /**
     * Base server address shared by every flavor that does not override this getter; the literal
     * ends with a slash.
     */
    override val kServerURL: String get() = "https://idx.tvservice.example/idx/"

    override val faqURL: String get() = ""

    /**
     * Default player choice; a flavor that needs another PlayerTypes value overrides this getter.
     */
    override val PLAYER_MODE: PlayerTypes get() = PlayerTypes.EXO2

    /**
     * One of only two Boolean switches in this class that default to true; the other is
     * FEATURE_SAFETY_NET.
     */
    override val FEATURE_IDX_MOBID: Boolean get() = true

    override val FOLLOW_ANALITICS:Boolean get() = false

    override val FAQ_HACK: Boolean get() = false

    override val DIGIT_LOGIN: Boolean get() = false

    override val FEATURE_RENTING: Boolean get() = false

    override val FEATURE_INTRODUCTION: Boolean get() = false

    override val FIREBASE: Boolean
        get() = false

    override val SSO: Boolean get() = false

    /**
     * No explicit type is given, so Kotlin infers Boolean from the false literal, which matches
     * the interface declaration; the same holds for AD_IN_PLAYER.
     */
    override val FEATURE_DRAWER_ICONS get() = false

    override val FEATURE_SAFETY_NET: Boolean get() = true

    override val FEATURE_PARENTAL_CONTROL: Boolean get() = false

    /** Client parental control > adult EPG content
     * Only possible when parental control is enabled
     */
    override val FEATURE_ADULT_EPG: Boolean = FEATURE_PARENTAL_CONTROL && false

    /** Client parental control > adult VOD content
     * Only possible when parental control is enabled
     */
    override val FEATURE_ADULT_VOD: Boolean = FEATURE_PARENTAL_CONTROL && false

    /** Client parental control > parental guidance
     * Only possible when parental control is enabled
     */
    override val FEATURE_PARENTAL_GUIDANCE: Boolean = FEATURE_PARENTAL_CONTROL && false

    override val FEATURE_HOCKEYAPP: Boolean get() = false

    override val FEATURE_ANTENA: Boolean get() = false

    /**
     * Integer defaults are a minimum age of 0 here and a MIN_APP_VERSION of 1 below; a flavor
     * overrides them to use other numbers.
     */
    override val MIN_SUPPORTED_AGE: Int get() = 0

    override val DEMO_USERS: Boolean get() = false

    override val FEATURE_M7HOME: Boolean get() = false

    override val FEATURE_VOYO: Boolean get() = false

    override val FEATURE_KOOLNET: Boolean get() = false

    override val FEATURE_TV_STICK: Boolean get() = false

    override val FEATURE_TVOD: Boolean get() = false

    override val FEATURE_SVOD: Boolean get() = false

    override val FEATURE_GCM_ENABLED: Boolean get() = false

    /**
     * The account-related URLs default to empty strings, as MSISDN_BASE_URL does further down; a
     * flavor overrides them to give real addresses.
     */
    override val CREATE_ACCOUNT_URL: String get() = ""

    override val FORGOT_PWD_URL: String get() = ""

    override val MY_ACCOUNT_URL: String get() = ""

    override val MIN_APP_VERSION: Int get() = 1

    override val FEATURE_GEOLOCATION: Boolean get() = false

    override val FEATURE_MY_ACCOUNT_IN_OTHERS_SECTION_DRAWER: Boolean get() = false

    override val FEATURE_TV_LIVE: Boolean get() = false

    override val FEATURE_NPVR_SERIES: Boolean get() = false

    override val FEATURE_TV_GUIDE: Boolean get() = false

    override val FEATURE_PVR: Boolean get() = false

    override val FEATURE_REPLAY: Boolean get() = false

    override val FEATURE_REPLAY_PAGE: Boolean get() = false

    override val FEATURE_CHROMECAST: Boolean get() = false

    override val FEATURE_SHARE_PROGRAM: Boolean get() = false

    override val FEATURE_SHAREURL_SHARE: Boolean get() = false

    override val FEATURE_SHOW_ONLY_SUBSCRIBED_CHANNEL_LIST: Boolean get() = false

    override val FEATURE_QUALITY_SELECTION: Boolean get() = false

    override val FEATURE_QUALITY_SELECTION_STATIC_ICON: Boolean get() = false

    override val FEATURE_QUALITY_SELECTION_SHOW_RESOLUTION: Boolean get() = false

    override val ORANGE_TRUST_BADGE: Boolean get() = false

    override val FEATURE_RESTART: Boolean get() = false

    override val FEATURE_SPLASH_OPEN_X_BANNER: Boolean get() = false

    /*
        Delay in milliseconds before the open x banner is shown on the splash screen.
     */
    override val SPLASH_OPEN_X_BANNER_TIME: Long get() = 4000

    override val FEATURE_STATS: Boolean get() = false

    override val FEATURE_STB: Boolean get() = false

    override val FEATURE_CATCHUP: Boolean get() = false

    override val FEATURE_DISCOVERY: Boolean get() = false

    override val AD_IN_PLAYER get() = false

    override val PASS_LOGIN: Boolean get() =  false

    override val VOD_FEED_IN_MAIN_MENU: Boolean get() =  false

    override val FEATURE_EXCLUDE_PIN_PROTECTED_FROM_REPLAY: Boolean get() = false

    override val FEATURE_IS_PLAYBACK_OF_ADULT_CONTENT_BLOCKED: Boolean get() =  false

    override val QR_PAIR: Boolean get() = false

    override val SMS: Boolean get() = false

    override val FEATURE_SUBSCRIPTION_PAGE : Boolean get() = false

    override val MSISDN_BASE_URL : String get() = ""

    override val FEATURE_PORTRAIT_CONTINUE_WATCHING_POSTERS: Boolean get() = false
    override val FEATURE_PORTRAIT_REPLAY_POSTERS: Boolean get() = false
    
    /**
     * Last default in this class. Interface members with no override here, such as
     * PRIVACY_POLICY_URL and GCM_SENDER_ID, stop any concrete subclass from compiling until it
     * implements them.
     */
    override val FEATURE_APP_LOGO_ON_HOMEPAGE: Boolean get() = false

}
