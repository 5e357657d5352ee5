/*
 * Dagger factory for the analytics helper. get() reads the flavor constants from their provider
 * and asks DPModule.statsAgentHelper to pick the real or the stub helper, building a new one on
 * every call.
 */
package app.norvator.tv.norvator.ds.providers;

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DPModule_StatsAgentHelperFactory implements Factory<IAnalyticsHelper> {
  private final DPModule module;

  private final Provider<FlavorConstantsKt> flavorConstantsKtProvider;

  public DPModule_StatsAgentHelperFactory(
      DPModule module, Provider<FlavorConstantsKt> flavorConstantsKtProvider) {
    assert module != null;
    this.module = module;
    assert flavorConstantsKtProvider != null;
    this.flavorConstantsKtProvider = flavorConstantsKtProvider;
  }

  @Override
  public IAnalyticsHelper get() {
    // A null helper is rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.statsAgentHelper(flavorConstantsKtProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAnalyticsHelper> create(
      DPModule module, Provider<FlavorConstantsKt> flavorConstantsKtProvider) {
    return new DPModule_StatsAgentHelperFactory(module, flavorConstantsKtProvider);
  }
}
