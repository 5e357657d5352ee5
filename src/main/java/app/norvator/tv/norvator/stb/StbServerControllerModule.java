/*
 * Dagger module that provides a single StbServerControllerImp per component, built from the
 * injected DPi.
 */
package app.norvator.tv.norvator.stb;

import app.norvator.tv.norvator.ds.providers.DPi;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class StbServerControllerModule {
    @Provides
    @Singleton
    public StbServerController provideStbServerController(DPi dataProvider) {
        return new StbServerControllerImp(dataProvider);
    }
}
