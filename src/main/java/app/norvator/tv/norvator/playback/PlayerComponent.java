package app.norvator.tv.norvator.playback;

import app.norvator.tv.norvator.ds.ActivityScope;

import dagger.Subcomponent;

/**
 * Player-screen graph, created with ExApplicationComponent.plus(PlayerModule). Its activity-scoped
 * objects live as long as the component.
 */
@Subcomponent(modules = PlayerModule.class)
@ActivityScope
public interface PlayerComponent {

    void inject(PlayerViewImp playerView);

}
