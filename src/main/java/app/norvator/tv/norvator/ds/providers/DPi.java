/*
 * Defines the data provider contract that the data-access classes receive. It offers
 * configuration, flavor-constant and analytics accessors, plus factories for data-access,
 * transaction and request objects. DP returns most of these as new objects on each call. Holders
 * of a DPi therefore share state only through the config model, the flavor constants and the
 * analytics helper.
 */
package app.norvator.tv.norvator.ds.providers;

import android.app.Activity;

import app.norvator.tv.norvator.ds.DPConfigModel;
import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.models.UserInfo;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.requests.RequestsHelper;
import app.norvator.tv.norvator.ds.requests.WebRequest;
import app.norvator.tv.norvator.ds.transactions.AdZoneIdTransaction;
import app.norvator.tv.norvator.ds.transactions.DataGenTransaction;
import app.norvator.tv.norvator.ds.transactions.DevicesListTransaction;
import app.norvator.tv.norvator.ds.transactions.PairingTransaction;
import app.norvator.tv.norvator.ds.transactions.RatingTransaction;
import app.norvator.tv.norvator.ds.transactions.ServerParams;
import app.norvator.tv.norvator.ds.transactions.StopMarkerTransaction;

import io.reactivex.Observable;

public interface DPi {
    DPConfigModel configModel();

    /**
     * Sends an announcement to url carrying the cookie and emits a string result through the
     * Observable.
     */
    Observable<String> stbAnnounce(String url, String cookie);

    PGDataAccess pgDataAccess();

    EpgAqDataAccess epg();

    StopMarkerTransaction stopMarkers();

    DevicesListTransaction devicesList();

    AdZoneIdTransaction adZoneTransaction();

    ParentalControlDataAccess parentalControlDataAccess();

    PairingTransaction paringTransaction();

    RatingTransaction ratingTransaction();

    /**
     * The player type decides which stream access is built.
     */
    StreamsDataAccess streams(PlayerTypes mirrorType);

    UtilitiesDataAccess utilities();

    ProductsDataAccess products();

    VodAqDataAccess vod();

    NpvrDataAccess npvr();

    LpvrDataAccess lpvr();

    Observable<UserInfo> userInfo();

    SharedPreferencesHelper sharedPrefs();

    ServerParams serverParams();

    RequestsHelper requestsHelper();

    WebRequest webRequest();

    LoginDataAccess login();

    DataGenTransaction dataGenTransaction();

    PickMixDataAccess pickMix();

    PermissionManager permissionManager();

    FlavorConstantsKt flavorConstants();

    /**
     * Returns the shared analytics helper; in DP the activity is attached to it only when the
     * Firebase flag is set.
     */
    IAnalyticsHelper analytics(Activity activity);

    IAnalyticsHelper analytics();

    /**
     * Starts the analytics helper with the application context and preferences.
     */
    void initEngagement();

    BrandingDataAccess branding();
}
