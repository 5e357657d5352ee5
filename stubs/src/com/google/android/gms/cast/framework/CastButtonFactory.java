// Stand-in for the Cast SDK framework (com.google.android.gms.cast.framework), not served in a fitting version: sets up the cast menu button.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Finds the cast menu item. With no receivers there is no route selector to give its
 * MediaRouteActionProvider, so the item is returned as it is.
 */
public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        return item;
    }
}
