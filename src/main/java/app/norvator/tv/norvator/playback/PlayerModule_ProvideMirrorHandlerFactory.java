/*
 * Supplies the MirrorHandler by reading a StbServerController and the flavor constants from their
 * providers and passing both to PlayerModule.provideMirrorHandler. That method builds a
 * MirrorHandlerImp around the module's activity and view. get rejects a null result with a
 * NullPointerException. The static create and proxy methods give two ways in: one wraps providers,
 * the other takes ready values.
 */
package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.stb.StbServerController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideMirrorHandlerFactory implements Factory<MirrorHandler> {
  private final PlayerModule module;
  private final Provider<StbServerController> stbServerControllerProvider;
  private final Provider<FlavorConstantsKt> flavorConstantsProvider;

  /**
   * Asserts check the arguments only when the JVM runs with assertions on; otherwise a null
   * provider fails later, inside get.
   */
  public PlayerModule_ProvideMirrorHandlerFactory(PlayerModule module, Provider<StbServerController> stbServerControllerProvider,
                                                  Provider<FlavorConstantsKt> flavorConstantsProvider) {
    assert module != null;
    this.module = module;
    assert stbServerControllerProvider != null;
    this.stbServerControllerProvider = stbServerControllerProvider;
    assert flavorConstantsProvider != null;
    this.flavorConstantsProvider = flavorConstantsProvider;
  }

  @Override
  public MirrorHandler get() {
    // Both providers are read on each call, so their own scoping decides whether the same
    // controller and constants come back.
    return Preconditions.checkNotNull(
        module.provideMirrorHandler(stbServerControllerProvider.get(), flavorConstantsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MirrorHandler> create(PlayerModule module, Provider<StbServerController> stbServerControllerProvider,
                                              Provider<FlavorConstantsKt> flavorConstantsProvider) {
    return new PlayerModule_ProvideMirrorHandlerFactory(module, stbServerControllerProvider, flavorConstantsProvider);
  }

  /** Proxies {@link PlayerModule#provideMirrorHandler(StbServerController, FlavorConstantsKt)}. */
  public static MirrorHandler proxyProvideMirrorHandler(PlayerModule instance, StbServerController stbServerController, FlavorConstantsKt flavorConstants) {
    return instance.provideMirrorHandler(stbServerController, flavorConstants);
  }
}
