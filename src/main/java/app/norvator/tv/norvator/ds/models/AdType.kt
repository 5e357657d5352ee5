/*
 * Wraps an ad placement source string and maps it to the banner parameter to request. The
 * companion lists the allowed sources, and CATCHUP_MAIN and CATCHUP hold the same string, so they
 * cannot be told apart.
 */
package app.norvator.tv.norvator.ds.models

import android.support.annotation.StringDef

class AdType(var source: String = "") {

    companion object {

        const val SPLASH = "splash"
        const val NONE = ""
        const val DISCOVERY = "discovery"
        const val CATCHUP_MAIN = "aired_shows"
        const val DISCOVERY_TOP = "discovery_top"
        const val VOD_SERIES = "series"
        const val VOD_MOVIES = "movies"
        const val TV = "tv"
        const val TV_GUIDE = "guide"
        const val CATCHUP = "aired_shows"

        @StringDef(SPLASH, NONE, DISCOVERY, CATCHUP_MAIN, DISCOVERY_TOP, VOD_SERIES, VOD_MOVIES, TV, TV_GUIDE, CATCHUP)
        @Retention(AnnotationRetention.SOURCE)
        annotation class AdTypeSource
    }

    val TOP_BANNER = "MobileDevice.Top.Banner"
    val SMALL_BANNER = "MobileDevice.Small.Banner"
    val PORT_SPLASH_PARAMETER = "MobileDevice.Port.Splash.Banner"
    val LAND_SPLASH_PARAMETER = "MobileDevice.Land.Splash.Banner"

    override fun toString(): String {
        return source
    }

    fun equal(adType: AdType): Boolean {
        return source == adType.source
    }

    /**
     * Splash picks by orientation, discovery gets the small banner, and every other source, NONE
     * included, falls back to the top banner.
     */
    fun getParameter(isLand: Boolean): String = when (source) {
        SPLASH -> if (isLand) LAND_SPLASH_PARAMETER else PORT_SPLASH_PARAMETER
        DISCOVERY -> SMALL_BANNER
        else -> TOP_BANNER
    }

    /**
     * True for every source except SPLASH; the next method follows the same pattern and is true
     * for every source except DISCOVERY.
     */
    fun isNotFullScreenBanner(): Boolean = source == NONE || source != SPLASH

    fun isNormalSizeBanner(): Boolean = source == NONE || source != DISCOVERY
}
