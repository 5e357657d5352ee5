/*
 * Mirror device that overrides setEnable without calling super, so only the supplied callback runs
 * and the menu item is left untouched.
 */
package app.norvator.tv.norvator.ds.models.mirrors

class ChromcastMirrorDevice(
    var enableMirror: (enable: Boolean) -> Unit
) : MirrorDevice() {

    override fun setEnable(enable: Boolean) {
        enableMirror(enable)
    }
}
