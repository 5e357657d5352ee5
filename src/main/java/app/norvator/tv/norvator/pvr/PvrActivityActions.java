/*
 * Defines what the recording code needs from its hosting activity: inflating views, strings,
 * dialogs, starting activities, local broadcasts and the main container view. Nullable getters
 * return null once the activity can no longer serve them.
 */
package app.norvator.tv.norvator.pvr;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.common.ui.ActivityActions;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.providers.DPi;

public interface PvrActivityActions extends ActivityActions {
    @Nullable
    LayoutInflater getLayoutInflater();

    void showSubscriptionDialogOrLogin(Channel channel, DPi dp);

    @Nullable
    Intent getIntent(Class<?> clazz);

    void startActivity(Intent intent);

    @Deprecated
    Activity getActivity();

    @Nullable
    LocalBroadcastManager getLocalBroadCastManager();

    @Nullable
    View getMainContainer();

    /**
     * Lets callers test whether the activity is gone before starting work that needs it.
     */
    boolean checkIfIsDead();
}
