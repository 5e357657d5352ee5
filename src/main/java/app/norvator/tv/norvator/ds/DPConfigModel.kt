/*
 * Read-only configuration holder with data-class value equality and copy(), grouping three class
 * references, a build version code, a debug flag, branding color defaults and two ID prefixes.
 */
package app.norvator.tv.norvator.ds

import app.norvator.tv.norvator.ds.models.BrandingColorsDefaults

data class DPConfigModel(val loginActivityClass: Class<*>,
                         val buildConfigVersionCode: Int,
                         val forceUpdateClass: Class<*>,
                         val notificationReceiverClass: Class<*>,
                         val isDebugBuild: Boolean,
                         val brandingColorsDefaults: BrandingColorsDefaults,
                         val idxIdPrefix: String,
                         val deviceIdPrefix: String)
