/*
 * Requests the logged-device list through the REST api's devices call, with the default params
 * from dp. Listing and removal share one private builder that adds "rm" only when removing. The
 * STB query adds "t"="stb" and stores the first successful result in Cache under
 * KEY_GET_STB_DEVICES. Later STB calls are served from Cache and never hit the network again,
 * because nothing here clears that entry.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.logged_device.LoggedDevice
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Maybe

class DevicesListTransactionImp(private val dp: DPi) : DevicesListTransaction {

    companion object {
        @JvmField
        var KEY_GET_STB_DEVICES = "keyGetStbDevices"
    }

    override fun getDevicesList(): Maybe<List<LoggedDevice>> {
        return devices(null)
    }

    override fun removeDevice(d: LoggedDevice): Maybe<List<LoggedDevice>> {
        // Sends the same list request as getDevicesList, with this device's id passed as "rm".
        return devices(d.id)
    }

    override fun getSTBDevices(): Maybe<List<LoggedDevice>> {
        val single: Maybe<List<LoggedDevice>>
        if (Cache.hasInCache(KEY_GET_STB_DEVICES)) {
            single = Cache.cloneListFromCache2<LoggedDevice>(KEY_GET_STB_DEVICES).toMaybe()
        } else {
            val api = dp.webRequest().getRestApi(false)
            // The cache is written only in doOnSuccess, so a failed or empty request stores
            // nothing and the next call tries the network again.
            single = api.devices(Params().addDefault(dp).addParam("t", "stb").get())
                    .toMaybe()
                    .compose { UWebRequest.addDefaultOptions(it) }
                    .doOnSuccess { devices ->
                        Cache.putObject(KEY_GET_STB_DEVICES, devices)
                    }
        }
        return single
    }

    private fun devices(remove: String?): Maybe<List<LoggedDevice>> {
        val params = Params()
                .addDefault(dp)
        // A null id skips "rm", which is how getDevicesList asks for the plain list.
        if (remove != null) {
            params.addParam("rm", remove)
        }

        val api = dp.webRequest().getRestApi(false)
        return api.devices(params.get())
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
    }

}
