/*
 * Downloads the server's DataGen version record and compares it with the one stored in shared
 * prefs to decide which local data is stale. Depending on which fields changed, it clears the web
 * request cache, drops cached STB or parental guidance entries, reloads server parameters, or
 * broadcasts an offer change through contextActions. The new record is then stored, so each
 * download is compared with the previous one.
 */
package app.norvator.tv.norvator.ds.transactions

import app.norvator.tv.norvator.ds.common.Cache
import app.norvator.tv.norvator.ds.models.DataGen
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.ds.providers.PGDataAccessImp
import app.norvator.tv.norvator.ds.requests.UWebRequest

class DataGenTransactionImp(
    private val contextActions: DataGenContextActions?,
    private val dp: DPi
) : DataGenTransaction {

    override fun downloadDataGen() {
        // Nothing is requested without contextActions or a base URL. A failed request completes
        // empty, so checkChanges does not run and the stored record stays unchanged.
        if (contextActions != null && dp.webRequest().getBaseUrl() != null)
            dp.webRequest()
                .getRestApi(false)
                .dataGen()
                .toMaybe()
                .compose { UWebRequest.addDefaultOptions(it) }
                .subscribe { newDataGen ->
                    checkChanges(newDataGen)
                }
    }

    private fun checkChanges(newDataGen: DataGen) {
        val oldDataGen = dp.sharedPrefs().dataGen
        // With no stored record everything counts as changed. The cache is cleared and an offer
        // change is broadcast without any per-field checks.
        if (oldDataGen == null) {
            dp.webRequest().clearCache()
            contextActions?.sendOfferChangedBroadcast()
        } else {
            if (oldDataGen.videoVersion != newDataGen.videoVersion) {
                dp.webRequest().clearCache()
            }
            if (oldDataGen.npvrGen != newDataGen.npvrGen) {
                dp.webRequest().clearCache()
            }
            if (oldDataGen.userGen != newDataGen.userGen) {
                updateUserData()
            }
            // An offer version change reloads the server params here and, through the block below,
            // also clears the cache and broadcasts.
            if (oldDataGen.offerVersion != newDataGen.offerVersion) {
                onOfferVersionChange()
            }
            // userGen and npvrGen are not in this list, so a change to either of them alone sends
            // no broadcast.
            if (oldDataGen.offerVersion != newDataGen.offerVersion
                || oldDataGen.userOffers != newDataGen.userOffers
                || oldDataGen.videoVersion != newDataGen.videoVersion
                || oldDataGen.epgVersion != newDataGen.epgVersion
                || oldDataGen.channelGen != newDataGen.channelGen
            ) {
                dp.webRequest().clearCache()
                contextActions?.sendOfferChangedBroadcast()
            }
        }
        dp.sharedPrefs().dataGen = newDataGen
    }

    private fun onOfferVersionChange() {
        // checkForceUpdate runs only when downloadParameters calls back this Runnable.
        dp.serverParams().downloadParameters(Runnable {
            contextActions?.checkForceUpdate()
        })
    }

    /**
     * Each cache entry is removed only for flavors that have the matching feature enabled.
     */
    private fun updateUserData() {
        if (dp.flavorConstants().FEATURE_STB) {
            Cache.remove(DevicesListTransactionImp.KEY_GET_STB_DEVICES)
        }
        if (dp.flavorConstants().FEATURE_PARENTAL_GUIDANCE) {
            Cache.remove(PGDataAccessImp.KEY_GET_PG_LEVEL)
        }
    }
}
