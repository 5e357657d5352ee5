/*
 * Declares the Dagger bindings for the app-wide data provider and the analytics helper, both
 * scoped as singletons. The provider gets the helper chosen by statsAgentHelper and a config model
 * built inline from fixed activity, receiver and branding classes, a debug flag and two id
 * prefixes.
 */
package app.norvator.tv.norvator.ds.providers;

import android.app.Application;

import app.norvator.tv.norvator.analytics.AnalyticsAgentHelper;
import app.norvator.tv.norvator.details2.viewmodels.BrandingColorsDefaultsImp;
import app.norvator.tv.norvator.ds.DPConfigModel;
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.engagement.StubStatsAgentHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.login.ForceUpdateActivity;
import app.norvator.tv.norvator.login.LoginActivity;
import app.norvator.tv.norvator.network.NotificationReceiver;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DPModule {
    @Provides
    @Singleton
    DPi provideDataProvider(Application application,
                            FlavorConstantsKt flavorConstants,
                            IAnalyticsHelper engagementAgentHelper) {
        // The config model is assembled here, so changing the login, force-update or notification
        // targets, the debug flag or the prefixes means editing these arguments.
        return new DP(application,
                flavorConstants,
                engagementAgentHelper,
                new DPConfigModel(LoginActivity.class,
                        1534761998,
                        ForceUpdateActivity.class,
                        NotificationReceiver.class,
                        false,
                        new BrandingColorsDefaultsImp(),
                        "mobid.",
                        "A"));
    }

    @Provides
    @Singleton
    public IAnalyticsHelper statsAgentHelper(FlavorConstantsKt flavorConstants) {
        IAnalyticsHelper agentHelper;

        // When the stats feature flag is off, a stub helper is bound instead, so callers always
        // receive a non-null helper.
        if (flavorConstants.getFEATURE_STATS()) {
            agentHelper = new AnalyticsAgentHelper();
        } else {
            agentHelper = new StubStatsAgentHelper();
        }

        return agentHelper;
    }
}
