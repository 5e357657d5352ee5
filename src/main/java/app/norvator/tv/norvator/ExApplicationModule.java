/*
 * Supplies the Application given to the constructor as a singleton binding, so other modules can
 * inject it.
 */
package app.norvator.tv.norvator;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ExApplicationModule {

    private Application mApplication;

    public ExApplicationModule(Application mApplication) {
        this.mApplication = mApplication;
    }

    @Provides @Singleton
    Application provideApplication() {
        return mApplication;
    }
}
