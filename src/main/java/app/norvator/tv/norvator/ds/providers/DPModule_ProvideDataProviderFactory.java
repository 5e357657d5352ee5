/*
 * Dagger factory that builds the data provider. It pulls the application, flavor constants and
 * analytics helper from their providers and passes them to DPModule.provideDataProvider. Every
 * get() calls the module method again, because this class holds no instance of its own. The static
 * proxy calls the same module method directly, without the providers.
 */
package app.norvator.tv.norvator.ds.providers;

import android.app.Application;

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DPModule_ProvideDataProviderFactory implements Factory<DPi> {
  private final DPModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<FlavorConstantsKt> flavorConstantsKtProvider;

  private final Provider<IAnalyticsHelper> engagementAgentHelperProvider;

  public DPModule_ProvideDataProviderFactory(
      DPModule module,
      Provider<Application> applicationProvider,
      Provider<FlavorConstantsKt> flavorConstantsKtProvider,
      Provider<IAnalyticsHelper> engagementAgentHelperProvider) {
    // These asserts run only when JVM assertions are enabled, so otherwise a null argument passes
    // here and fails later in get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert flavorConstantsKtProvider != null;
    this.flavorConstantsKtProvider = flavorConstantsKtProvider;
    assert engagementAgentHelperProvider != null;
    this.engagementAgentHelperProvider = engagementAgentHelperProvider;
  }

  @Override
  public DPi get() {
    // The three providers are resolved in parameter order on each call, and a null result from the
    // module method throws with the message below instead of being returned.
    return Preconditions.checkNotNull(
        module.provideDataProvider(
            applicationProvider.get(),
            flavorConstantsKtProvider.get(),
            engagementAgentHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the four arguments in a new factory.
   */
  public static Factory<DPi> create(
      DPModule module,
      Provider<Application> applicationProvider,
      Provider<FlavorConstantsKt> flavorConstantsKtProvider,
      Provider<IAnalyticsHelper> engagementAgentHelperProvider) {
    return new DPModule_ProvideDataProviderFactory(module, applicationProvider, flavorConstantsKtProvider, engagementAgentHelperProvider);
  }

  /** Proxies {@link DPModule#provideDataProvider(Application, FlavorConstantsKt, IAnalyticsHelper)}. */
  public static DPi proxyProvideDataProvider(
      DPModule instance,
      Application application,
      FlavorConstantsKt flavorConstants,
      IAnalyticsHelper engagementAgentHelper) {
    // Calls the module method directly, without the provider lookups or the null check done in
    // get().
    return instance.provideDataProvider(application, flavorConstants, engagementAgentHelper);
  }
}
