/*
 * Dagger factory that produces Picasso by calling the module's providePicasso with the application
 * from appProvider. get fails if the module returns null. create wraps the two arguments in a new
 * factory.
 */
package app.norvator.tv.norvator.ds;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds Picasso through PicassoModule.providePicasso, asking the application provider on every
 * get().
 */
public final class PicassoModule_ProvidePicassoFactory implements Factory<Picasso> {
  private final PicassoModule module;

  private final Provider<Application> appProvider;

  public PicassoModule_ProvidePicassoFactory(PicassoModule module, Provider<Application> appProvider) {
    assert module != null;
    this.module = module;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public Picasso get() {
    return Preconditions.checkNotNull(
        module.providePicasso(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(PicassoModule module, Provider<Application> appProvider) {
    return new PicassoModule_ProvidePicassoFactory(module, appProvider);
  }

  /** Proxies {@link PicassoModule#providePicasso(Application)}. */
  public static Picasso proxyProvidePicasso(PicassoModule instance, Application app) {
    // Unlike get, this direct call applies no null check to the result.
    return instance.providePicasso(app);
  }
}
