/*
 * Device entry whose equality and hash depend only on id, so sets and list lookups treat two
 * entries with the same id as one even when name, type or lastActivity differ. The deserializers
 * fill the mutable fields after construction.
 */
package app.norvator.tv.norvator.ds.models.logged_device

import java.io.Serializable

data class LoggedDevice(val id: String) : Serializable {

    var name: String = ""
    var type: String = ""
    var lastActivity: Long = -1

    companion object {
        const val IPHONE = "iPhone"
        const val IPAD = "iPad"
        const val IPOD = "iPod"
        const val AND_PHONE = "Android Phone"
        const val AND_TABLET = "Android Tablet"
    }

    @Suppress("unused")
    constructor() : this("")

    override fun toString(): String {
        return name
    }

    /**
     * Two devices with id "a1" are equal even if one has the name "TV" and the other an empty
     * name.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LoggedDevice && this.id == other.id
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }
}
