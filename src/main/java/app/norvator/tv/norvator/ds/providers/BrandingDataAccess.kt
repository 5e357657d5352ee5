/*
 * Contract for branding lookups: the station-group map keyed by id string, one owner's settings as
 * a Maybe, or one station group's settings as an Observable.
 */
package app.norvator.tv.norvator.ds.providers

import app.norvator.tv.norvator.ds.models.BrandingSettings

import io.reactivex.Maybe
import io.reactivex.Observable

interface BrandingDataAccess {
    fun getStationGroupsBranding(): Observable<Map<String, BrandingSettings>>

    fun getSpecificOwnerBranding(ownerId: String): Maybe<BrandingSettings>

    fun getSpecificStationGroupBranding(stationGroupId: Int): Observable<BrandingSettings>
}
