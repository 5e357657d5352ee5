/*
 * DPTest satisfies DPi by handing back whatever objects have been assigned to its public lateinit
 * properties, so a caller controls every accessor's result by setting fields first. Each
 * implemented accessor just returns its matching field, without building, caching or checking
 * anything. Reading an accessor whose field was never assigned throws
 * UninitializedPropertyAccessException, so assignment must come before use. Arguments passed to
 * stbAnnounce and streams are ignored, initEngagement does nothing, and two members throw
 * NotImplementedError.
 */
package app.norvator.tv.norvator.ds.providers

import android.app.Activity

import app.norvator.tv.norvator.ds.DPConfigModel
import app.norvator.tv.norvator.ds.SharedPreferencesHelper
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.ds.models.UserInfo
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes
import app.norvator.tv.norvator.ds.requests.RequestsHelper
import app.norvator.tv.norvator.ds.requests.WebRequest
import app.norvator.tv.norvator.ds.transactions.AdZoneIdTransaction
import app.norvator.tv.norvator.ds.transactions.DataGenTransaction
import app.norvator.tv.norvator.ds.transactions.DevicesListTransaction
import app.norvator.tv.norvator.ds.transactions.PairingTransaction
import app.norvator.tv.norvator.ds.transactions.RatingTransaction
import app.norvator.tv.norvator.ds.transactions.ServerParams
import app.norvator.tv.norvator.ds.transactions.StopMarkerTransaction

import io.reactivex.Observable

/**
 * Most properties below back exactly one override; set the ones that will be read before passing
 * this object where a DPi is expected.
 */
class DPTest : DPi {

    override fun pickMix(): PickMixDataAccess {
        return pickMix
    }

    override fun paringTransaction(): PairingTransaction {
        return pairingTransaction
    }

    override fun utilities(): UtilitiesDataAccess {
        return utilitiesDataAccess
    }

    override fun products(): ProductsDataAccess {
        return productsDataAccess
    }

    override fun vod(): VodAqDataAccess {
        return vodAqDataAccess
    }

    override fun npvr(): NpvrDataAccess {
        return npvrDataAccess
    }

    override fun epg(): EpgAqDataAccess {
        return epgAqDataAccess
    }

    override fun requestsHelper(): RequestsHelper {
        return requestsHelper
    }

    override fun webRequest(): WebRequest {
        return webRequest
    }

    override fun stopMarkers(): StopMarkerTransaction {
        return stopMarkers
    }

    override fun userInfo(): Observable<UserInfo> {
        return userInfo
    }

    override fun devicesList(): DevicesListTransaction {
        return devicesList
    }

    override fun pgDataAccess(): PGDataAccess {
        return pgDataAccess
    }

    /**
     * This accessor returns the field spelled addZoneTransaction, so that is the property to
     * assign for it.
     */
    override fun adZoneTransaction(): AdZoneIdTransaction {
        return addZoneTransaction
    }

    override fun parentalControlDataAccess(): ParentalControlDataAccess {
        return parentalControlDataAccess
    }

    override fun sharedPrefs(): SharedPreferencesHelper {
        return sharedPrefs
    }

    override fun serverParams(): ServerParams {
        return serverParams
    }

    /**
     * The url and cook arguments are ignored; every call returns the same stbAnnounce observable,
     * for example both ("a", null) and (null, "b").
     */
    override fun stbAnnounce(url: String?, cook: String?): Observable<String> {
        return stbAnnounce
    }

    override fun lpvr(): LpvrDataAccess {
        return lpvr
    }

    override fun login(): LoginDataAccess {
        return login
    }

    override fun dataGenTransaction(): DataGenTransaction {
        return dataGenTransaction
    }

    override fun permissionManager(): PermissionManager {
        return permissionManager
    }

    /**
     * Returns the engagement field, while the overload that takes an Activity throws instead.
     */
    override fun analytics(): IAnalyticsHelper {
        return engagement
    }

    override fun flavorConstants(): FlavorConstantsKt {
        return flavorConstants
    }

    /**
     * The mirrorType argument is ignored, so every player type receives the same streams instance.
     */
    override fun streams(mirrorType: PlayerTypes): StreamsDataAccess {
        return streams
    }

    override fun ratingTransaction(): RatingTransaction {
        return ratingTransaction
    }

    override fun branding(): BrandingDataAccess {
        return branding
    }

    /**
     * Does nothing, so no other accessor here depends on it being called first.
     */
    override fun initEngagement() {

    }

    override fun analytics(activity: Activity?): IAnalyticsHelper {
        TODO("not implemented")
    }

    /**
     * Also throws NotImplementedError; no property exists that could supply a config model.
     */
    override fun configModel(): DPConfigModel {
        TODO("not implemented")
    }

    /**
     * Each lateinit property stays unset until assigned, and reading it earlier throws
     * UninitializedPropertyAccessException. Being public vars, they can be replaced between calls,
     * and the accessors will then return the new objects.
     */
    lateinit var pickMix: PickMixDataAccess
    lateinit var stbAnnounce: Observable<String>
    lateinit var vodAqDataAccess: VodAqDataAccess
    lateinit var epgAqDataAccess: EpgAqDataAccess
    lateinit var flavorConstants: FlavorConstantsKt
    lateinit var pairingTransaction: PairingTransaction
    lateinit var engagement: IAnalyticsHelper
    lateinit var npvrDataAccess: NpvrDataAccess
    lateinit var requestsHelper: RequestsHelper
    lateinit var webRequest: WebRequest
    lateinit var pgDataAccess: PGDataAccess
    lateinit var login: LoginDataAccess
    lateinit var parentalControlDataAccess: ParentalControlDataAccess
    lateinit var permissionManager: PermissionManager

    lateinit var sharedPrefs: SharedPreferencesHelper
    lateinit var serverParams: ServerParams
    lateinit var addZoneTransaction: AdZoneIdTransaction
    lateinit var utilitiesDataAccess: UtilitiesDataAccess
    lateinit var lpvr: LpvrDataAccess
    lateinit var productsDataAccess: ProductsDataAccess
    /**
     * Stored as an Observable, so whoever assigns it decides what userInfo() emits and when.
     */
    lateinit var userInfo: Observable<UserInfo>
    lateinit var stopMarkers: StopMarkerTransaction
    lateinit var devicesList: DevicesListTransaction
    lateinit var dataGenTransaction: DataGenTransaction
    lateinit var streams: StreamsDataAccess
    lateinit var ratingTransaction: RatingTransaction
    lateinit var branding: BrandingDataAccess
}
