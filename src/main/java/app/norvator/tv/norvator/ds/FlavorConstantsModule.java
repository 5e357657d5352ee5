/*
 * Dagger module that binds FlavorConstantsKt to a new FlavorConstantsImp, marked as a singleton.
 */
package app.norvator.tv.norvator.ds;

import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.flavor_const.FlavorConstantsImp;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class FlavorConstantsModule {

    @Provides
    @Singleton
    FlavorConstantsKt provideFlavorConstants() {
        return new FlavorConstantsImp();
    }
}
