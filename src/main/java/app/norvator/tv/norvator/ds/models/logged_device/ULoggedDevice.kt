/*
 * Shared helpers for LoggedDevice lists. They normalize freshly parsed devices, order them by
 * lastActivity from newest to oldest, and drop devices whose type appears in the server's
 * unremovable-types setting.
 */
package app.norvator.tv.norvator.ds.models.logged_device

import android.text.TextUtils
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.transactions.ServerParams
import java.util.Comparator
import java.util.Date

object ULoggedDevice {

    /**
     * Sort in descending order - from the last used to the oldest.
     */
    @JvmField
    var sortByLastActivity: Comparator<LoggedDevice> = Comparator { o1: LoggedDevice, o2: LoggedDevice ->
        Date(o2.lastActivity).compareTo(Date(o1.lastActivity))
    }

    /**
     * Both deserializers call this last, after every field is assigned, so an empty name becomes
     * the id and a negative lastActivity becomes 0.
     */
    fun fixFieldsAfterDeserialization(device: LoggedDevice) {
        overrideNameIfNeeded(device)
        overrideLastActivityIfNeeded(device)
    }

    private fun overrideLastActivityIfNeeded(device: LoggedDevice) {
        if (device.lastActivity < 0) {
            device.lastActivity = 0L
        }
    }

    private fun overrideNameIfNeeded(device: LoggedDevice) {
        if (TextUtils.isEmpty(device.name)) {
            device.name = device.id
        }
    }

    /**
     * For example, the setting "iPhone,iPad," splits to ["iPhone","iPad",""], and the trailing
     * empty entry is dropped. Devices of type "iPad" are then removed. Matching is exact, so "
     * iPad" with a space would not match.
     */
    @JvmStatic
    fun filterOutNotRemovableDevices(allDevices: List<LoggedDevice>, dp: DPi): List<LoggedDevice> {
        val serverParams: ServerParams = dp.serverParams()
        val unremovableDevices = serverParams.unremovableDeviceTypes
        val unremovableDeviceTypes: List<String> =
            if (TextUtils.isEmpty(unremovableDevices)) ArrayList()
            else unremovableDevices.split(Regex(",")).dropLastWhile { it.isEmpty() }

        return allDevices.filter { !unremovableDeviceTypes.contains(it.type) }
    }

}
