// Stand-in for mediarouter-v7's MediaRouteActionProvider (android.support.v7.app), not served: an action provider whose action view is a MediaRouteButton.
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.View;

/**
 * Gives a menu item a {@link MediaRouteButton} as its action view. Subclasses may make their own
 * button by overriding {@link #onCreateMediaRouteButton()}.
 */
public class MediaRouteActionProvider extends ActionProvider {

    public MediaRouteActionProvider(Context context) {
        super(context);
    }

    public MediaRouteButton onCreateMediaRouteButton() {
        return new MediaRouteButton(getContext());
    }

    @Override
    public View onCreateActionView() {
        return onCreateMediaRouteButton();
    }
}
