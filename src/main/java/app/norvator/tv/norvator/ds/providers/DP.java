/*
 * Implements DPi as the single point that hands out data-access, transaction and request objects.
 * Most accessors build a new object on each call and pass it this provider, so that object can
 * reach the other services through it. The provider keeps only the application, flavor constants,
 * analytics helper and config model, and all four are fixed at construction. The EPG, request,
 * web-request, data-gen and permission objects also get the application context and values from
 * the config model. Branding gets a callback that fills in default colors, and analytics always
 * goes through one shared helper.
 */
package app.norvator.tv.norvator.ds.providers;

import android.app.Activity;
import android.app.Application;

import app.norvator.tv.norvator.common.ReminderManagerImp;
import app.norvator.tv.norvator.ds.DPConfigModel;
import app.norvator.tv.norvator.ds.DataGenContextActionsImp;
import app.norvator.tv.norvator.ds.SharedPreferencesHelper;
import app.norvator.tv.norvator.ds.SharedPreferencesHelperImp;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.models.BrandingSettings;
import app.norvator.tv.norvator.ds.models.UserInfo;
import app.norvator.tv.norvator.ds.models.stream.PlayerTypes;
import app.norvator.tv.norvator.ds.requests.RequestsHelper;
import app.norvator.tv.norvator.ds.requests.RequestsHelperImp;
import app.norvator.tv.norvator.ds.requests.WebRequest;
import app.norvator.tv.norvator.ds.requests.WebRequestImp;
import app.norvator.tv.norvator.ds.transactions.AdZoneIdTransaction;
import app.norvator.tv.norvator.ds.transactions.AdZoneIdTransactionImp;
import app.norvator.tv.norvator.ds.transactions.DataGenTransaction;
import app.norvator.tv.norvator.ds.transactions.DataGenTransactionImp;
import app.norvator.tv.norvator.ds.transactions.DevicesListTransaction;
import app.norvator.tv.norvator.ds.transactions.DevicesListTransactionImp;
import app.norvator.tv.norvator.ds.transactions.PairingTransaction;
import app.norvator.tv.norvator.ds.transactions.PairingTransactionImp;
import app.norvator.tv.norvator.ds.transactions.RatingTransaction;
import app.norvator.tv.norvator.ds.transactions.RatingTransactionImp;
import app.norvator.tv.norvator.ds.transactions.ServerParams;
import app.norvator.tv.norvator.ds.transactions.ServerParamsImp;
import app.norvator.tv.norvator.ds.transactions.StopMarkerTransaction;
import app.norvator.tv.norvator.ds.transactions.StopMarkerTransactionImp;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DP implements DPi {
    /**
     * Kept so the factories can pass the application context, which lives as long as the process,
     * rather than an activity context.
     */
    private Application application;
    private FlavorConstantsKt flavorConstants;
    private IAnalyticsHelper analyticsAgentHelper;

    /**
     * Holds the activity and receiver classes, debug flag and id prefixes that the factories below
     * read; it is set once and never replaced.
     */
    private DPConfigModel dpConfigModel;

    public DP(Application application,
              FlavorConstantsKt flavorConstants,
              IAnalyticsHelper analyticsAgentHelper,
              DPConfigModel dpConfigModel) {
        this.application = application;
        this.flavorConstants = flavorConstants;
        this.analyticsAgentHelper = analyticsAgentHelper;
        this.dpConfigModel = dpConfigModel;
    }

    @Override
    public DPConfigModel configModel() {
        return dpConfigModel;
    }

    @Override
    public Observable<String> stbAnnounce(String url, String cook) {
        // Delegates to a static send that receives this provider, so the announcement can reach
        // other services through it; the Observable is returned as is.
        return StbAnnounceTransaction.send(this, url, cook);
    }

    @Override
    public UtilitiesDataAccess utilities() {
        // A new instance on every call, like most accessors here; this class caches none of them.
        return new UtilitiesDataAccessImp(this);
    }

    @Override
    public ProductsDataAccess products() {
        return new ProductsDataAccessImp(this);
    }

    @Override
    public VodAqDataAccess vod() {
        return new VodAqDataAccessImp(this);
    }

    @Override
    public NpvrDataAccess npvr() {
        return new NpvrDataAccessImp(this);
    }

    @Override
    public EpgAqDataAccess epg() {
        // The reminder manager is built here so the EPG access gets one bound to the notification
        // receiver class taken from the config model.
        return new EpgAqDataAccessImp(this, application.getApplicationContext(), new ReminderManagerImp(this, application.getApplicationContext(), dpConfigModel.getNotificationReceiverClass()));
    }

    @Override
    public StopMarkerTransaction stopMarkers() {
        return new StopMarkerTransactionImp(this);
    }

    @Override
    public DevicesListTransaction devicesList() {
        return new DevicesListTransactionImp(this);
    }

    @Override
    public PGDataAccess pgDataAccess() {
        return new PGDataAccessImp(this);
    }

    @Override
    public AdZoneIdTransaction adZoneTransaction() {
        return new AdZoneIdTransactionImp(this);
    }

    @Override
    public ParentalControlDataAccess parentalControlDataAccess() {
        return new ParentalControlDataAccessImp(this);
    }

    @Override
    public PairingTransaction paringTransaction() {
        return new PairingTransactionImp(this);
    }

    @Override
    public RatingTransaction ratingTransaction() {
        return new RatingTransactionImp(this);
    }

    @Override
    public StreamsDataAccess streams(PlayerTypes mirrorType) {
        // The player type is passed through, so each call builds a stream access for the requested
        // mirror type.
        return new StreamsDataAccessImp(this, mirrorType);
    }

    @Override
    public Observable<UserInfo> userInfo() {
        // Delegates to a static lookup given this provider; no user info is cached in this class.
        return UserDataAccess.getUserInfo(this);
    }

    @Override
    public SharedPreferencesHelper sharedPrefs() {
        // A new helper on each call, wrapping the application context.
        return new SharedPreferencesHelperImp(application.getApplicationContext());
    }

    @Override
    public ServerParams serverParams() {
        return new ServerParamsImp(this);
    }

    @Override
    public RequestsHelper requestsHelper() {
        // Both id prefixes come from the config model, so they are the values DPModule put into
        // it.
        return new RequestsHelperImp(this,
                application.getApplicationContext(),
                configModel().getIdxIdPrefix(),
                configModel().getDeviceIdPrefix());
    }

    @Override
    public WebRequest webRequest() {
        // The config model's debug flag is handed to the web request object.
        return new WebRequestImp(application.getApplicationContext(),
                this,
                dpConfigModel.isDebugBuild());
    }

    @Override
    public LpvrDataAccess lpvr() {
        return new LpvrDataAccessImp(this);
    }

    @Override
    public LoginDataAccess login() {
        return new LoginDataAccessImp(this);
    }

    @Override
    public DataGenTransaction dataGenTransaction() {
        // Wires two levels: the context-actions object gets the force-update class and build
        // version code from the config, and the transaction gets that object plus this provider.
        return new DataGenTransactionImp(
                new DataGenContextActionsImp(application.getApplicationContext(),
                        this,
                        dpConfigModel.getForceUpdateClass(),
                        dpConfigModel.getBuildConfigVersionCode()),
                this);
    }

    @Override
    public PickMixDataAccess pickMix() {
        return new PickMixDataAccessImp(this);
    }

    @Override
    public PermissionManager permissionManager() {
        // The login activity class from the config is passed along with the context and this
        // provider.
        return new PermissionManagerImp(application.getApplicationContext(),
                this,
                dpConfigModel.getLoginActivityClass());
    }

    @Override
    public FlavorConstantsKt flavorConstants() {
        return flavorConstants;
    }

    @Override
    public IAnalyticsHelper analytics(Activity activity) {
        analytics();
        // The current activity is handed to the shared helper only when the Firebase flag is on;
        // either way the same helper instance is returned.
        if (flavorConstants.getFIREBASE()) {
            analyticsAgentHelper.setCurrentAnalyticsRef(activity);
        }

        return analyticsAgentHelper;
    }

    @Override
    public IAnalyticsHelper analytics() {
        return analyticsAgentHelper;
    }

    @Override
    public void initEngagement() {
        // Initializes the shared analytics helper with the application context and a newly built
        // preferences helper.
        analytics().init(application.getApplicationContext(), sharedPrefs());
    }

    @Override
    public BrandingDataAccess branding() {
        // The callback receives branding settings and asks the config's color defaults to fill any
        // empty values; returning Unit.INSTANCE satisfies the Kotlin Function1 signature.
        return new BrandingDataAccessImp(this, new Function1<BrandingSettings, Unit>() {
            @Override
            public Unit invoke(BrandingSettings brandingSettings) {
                dpConfigModel.getBrandingColorsDefaults().setDefaultsIfEmpty(brandingSettings, application.getApplicationContext());
                return Unit.INSTANCE;
            }
        });
    }
}
