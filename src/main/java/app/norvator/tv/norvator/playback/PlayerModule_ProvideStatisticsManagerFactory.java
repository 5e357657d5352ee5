/*
 * Supplies the StatisticsManager by taking the Application and a DPi from their providers and
 * passing them to PlayerModule.provideStatisticsManager. That method builds a
 * StatisticsManagerImpl on every get. A null result is rejected with a NullPointerException. The
 * proxy calls the module directly with values already in hand.
 */
package app.norvator.tv.norvator.playback;

import android.app.Application;

import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.manager.StatisticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
  private final PlayerModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<DPi> dpProvider;

  public PlayerModule_ProvideStatisticsManagerFactory(PlayerModule module, Provider<Application> applicationProvider, Provider<DPi> dpProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert dpProvider != null;
    this.dpProvider = dpProvider;
  }

  @Override
  public StatisticsManager get() {
    // The Application comes from its own provider, not from the module's activity, so the manager
    // is tied to the application context.
    return Preconditions.checkNotNull(
        module.provideStatisticsManager(applicationProvider.get(), dpProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatisticsManager> create(PlayerModule module, Provider<Application> applicationProvider, Provider<DPi> dpProvider) {
    return new PlayerModule_ProvideStatisticsManagerFactory(module, applicationProvider, dpProvider);
  }

  /** Proxies {@link PlayerModule#provideStatisticsManager(Application, DPi)}. */
  public static StatisticsManager proxyProvideStatisticsManager(PlayerModule instance, Application application, DPi dp) {
    return instance.provideStatisticsManager(application, dp);
  }
}
