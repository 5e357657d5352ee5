package app.norvator.tv.norvator.playback.chromecast;

import android.content.Context;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.app.MediaRouteButton;

/**
 * Cast action provider whose button is built on the context the provider was given (the
 * activity, with its theme), not on a themed wrapper of the media router. Its button is a
 * ThemeableMediaRouteButton, which ChromecastActivityHandler.setEnable casts the action view to.
 */
public class ThemeableMediaRouteActionProvider extends MediaRouteActionProvider {

    private final Context context;

    public ThemeableMediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        return new ThemeableMediaRouteButton(context);
    }

    /**
     * Cast button that takes its look from the given context's theme. The handler dims and
     * disables it through the plain View setters (alpha, enabled, clickable, long-clickable).
     */
    public static class ThemeableMediaRouteButton extends MediaRouteButton {

        public ThemeableMediaRouteButton(Context context) {
            super(context);
        }
    }
}
