/*
 * Base mirror target in which enable and disable both route through setEnable, whose default
 * toggles an attached menu item.
 */
package app.norvator.tv.norvator.ds.models.mirrors

import android.view.MenuItem

open class MirrorDevice {
    fun enable() = setEnable(true)
    fun disable() = setEnable(false)
    open fun setEnable(enable: Boolean) {
        // Does nothing until menuItem is set; alpha 255 is fully opaque, 100 dims the icon.
        menuItem?.apply {
            isEnabled = enable
            icon.alpha = if (enable) 255 else 100
        }
    }

    var isConnected = false
    var menuItem: MenuItem? = null
}
