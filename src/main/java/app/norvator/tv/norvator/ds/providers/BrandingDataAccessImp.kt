/*
 * Fetches the branding map for station groups ("sg") or owners ("vo") from the REST API and caches
 * it under its request parameters, so later calls with the same parameters skip the network.
 * Before caching, the injected defaults function is applied to every entry. Single-id lookups read
 * the matching map and fall back to a new BrandingSettings with the same defaults when the id is
 * missing. Request errors are logged and turned into an empty map, so callers get defaults instead
 * of an error.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.Params
import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.BrandingSettings
import app.norvator.tv.norvator.ds.requests.UWebRequest

import io.reactivex.Maybe
import io.reactivex.Observable

class BrandingDataAccessImp(internal var dp: DPi, private var setDefaultsIfEmpty: BrandingSettings.() -> Unit) :
    BrandingDataAccess {

    private fun getBranding(isStationGroup: Boolean): Maybe<Map<String, BrandingSettings>> {
        val params = Params()
                .addDefault(dp)
                .addParam("t", if (isStationGroup) "sg" else "vo")

        // The cache key is the whole parameter map as a string, so any change in the default
        // params makes a separate entry.
        return if (Cache.hasInCache(params.get().toString())) {
            Cache.getObjectFromCache<Map<String, BrandingSettings>>(params.get().toString()).firstElement()
        } else {
            // The first onErrorReturn covers the request itself; the second one below covers
            // failures in the default options or in the defaults step.
            dp.webRequest().getRestApi(true).getBrandingCfg(params.get())
                    .onErrorReturn {
                        it.printStackTrace()
                        HashMap()
                    }
                    .toObservable()
                    .compose { UWebRequest.addDefaultOptionsWithoutErrorHandling(it) }
                    .firstElement().flatMap {
                        // Entries are changed in place before caching, so cached values already
                        // carry their defaults.
                        for (entry in it.entries) {
                            setDefaultsIfEmpty.invoke(entry.value)
                        }
                        Cache.putObject(params.get().toString(), it)
                        Maybe.just(it)
                    }
                    .onErrorReturn {
                        it.printStackTrace()
                        HashMap()
                    }
        }
    }

    override fun getStationGroupsBranding(): Observable<Map<String, BrandingSettings>> {
        return getBranding(true).toObservable()
    }

    private fun getOwnersBranding(): Maybe<Map<String, BrandingSettings>> {
        return getBranding(false)
    }

    override fun getSpecificOwnerBranding(ownerId: String): Maybe<BrandingSettings> {
        return getOwnersBranding().map {
            getBranding(ownerId, it)
        }
    }

    override fun getSpecificStationGroupBranding(stationGroupId: Int): Observable<BrandingSettings> {
        // The Int id is looked up as its string form; for example, 12 reads the "12" key.
        return getStationGroupsBranding().map {
            getBranding(stationGroupId.toString(), it)
        }
    }

    /**
     * A defaults-only object is built on every call, even when the id is present; for example, id
     * "7" in a map without "7" gets that object.
     */
    fun getBranding(id: String, map: Map<String, BrandingSettings>): BrandingSettings {
        val default = BrandingSettings()
        setDefaultsIfEmpty(default)
        return map[id] ?: default
    }
}
