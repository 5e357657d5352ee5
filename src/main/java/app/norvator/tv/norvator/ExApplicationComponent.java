/*
 * A singleton Dagger component built from five modules. It exposes the data provider, flavor
 * constants, Picasso and the STB server controller to the rest of the app. The two plus methods
 * create subcomponents for the STB server and the player, and these inherit this component's
 * bindings.
 */
package app.norvator.tv.norvator;

import app.norvator.tv.norvator.ds.FlavorConstantsModule;
import app.norvator.tv.norvator.ds.PicassoModule;
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt;
import app.norvator.tv.norvator.ds.providers.DPModule;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerComponent;
import app.norvator.tv.norvator.playback.PlayerModule;
import app.norvator.tv.norvator.stb.StbServerComponent;
import app.norvator.tv.norvator.stb.StbServerController;
import app.norvator.tv.norvator.stb.StbServerControllerModule;
import app.norvator.tv.norvator.stb.StbServerModule;

import com.squareup.picasso.Picasso;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        StbServerControllerModule.class,
        FlavorConstantsModule.class,
        ExApplicationModule.class,
        PicassoModule.class,
        DPModule.class
})
public interface ExApplicationComponent {

    DPi getDataProvider();
    FlavorConstantsKt getFlavorConstants();
    Picasso getPicasso();
    StbServerController getStbServerController();

    StbServerComponent plus(StbServerModule stbServerModule);
    PlayerComponent plus(PlayerModule playerModule);

}
