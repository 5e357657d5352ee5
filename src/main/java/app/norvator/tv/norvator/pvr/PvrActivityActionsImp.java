/*
 * Implements PvrActivityActions over one LifecycleObservableActivity held in a one-element array
 * that the superclass keeps as activityRef. Every method except getActivity first asks ULifecycle
 * whether the activity is dead. If it is, the method returns null or "", or does nothing, instead
 * of touching the activity. Callers such as NpvrManager therefore have to tolerate null builders,
 * broadcast managers, intents and views.
 */
package app.norvator.tv.norvator.pvr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SubscriptionManager;
import app.norvator.tv.norvator.common.ui.ActivityActionsImp;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.providers.DPi;

public class PvrActivityActionsImp extends ActivityActionsImp implements PvrActivityActions {


    /**
     * Puts the activity into a one-element array, the form the superclass constructor takes.
     */
    public static PvrActivityActionsImp init(LifecycleObservableActivity activity) {
        LifecycleObservableActivity[] activityRef = new LifecycleObservableActivity[]{activity};

        return new PvrActivityActionsImp(activityRef);

    }

    public PvrActivityActionsImp(LifecycleObservableActivity[] activityRef) {
        super(activityRef);
    }

    @Override
    @Nullable
    public AlertDialog.Builder getAlertDialogBuilder() {
        // Returns null for a dead activity, so no dialog is built on a finished window.
        if (ULifecycle.isActivityDead(activityRef[0])) {
            return null;
        } else {
            return new AlertDialog.Builder(activityRef[0]);
        }
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        if (ULifecycle.isActivityDead(activityRef[0]))
            return null;
        return LayoutInflater.from(activityRef[0]);
    }

    @Override
    @NonNull
    public String getString(@StringRes int res) {
        // Returns "" rather than null for a dead activity, which keeps the @NonNull contract.
        if (ULifecycle.isActivityDead(activityRef[0]))
            return "";
        return activityRef[0].getString(res);
    }

    /**
     * Ties the dialog to the activity's lifecycle through LifecycleManager, only while the
     * activity is alive.
     */
    @Override
    public void pinToLifeCycle(Dialog dialog) {
        if (!ULifecycle.isActivityDead(activityRef[0]))
            LifecycleManager.forDialog(activityRef[0], dialog);
    }


    @Override
    public boolean checkIfIsDead() {
        return ULifecycle.isActivityDead(activityRef[0]) || ULifecycle.isActivityDead(activityRef[0]);
    }

    @Override
    public void showSubscriptionDialogOrLogin(Channel channel, DPi dp) {
        // Delegates to SubscriptionManager only when the activity is alive; otherwise the click
        // has no effect.
        if (!ULifecycle.isActivityDead(activityRef[0]))
            SubscriptionManager.showSubscriptionDialogOrLogin(activityRef[0], channel, dp);
    }

    @Override
    public CharSequence getString(int message, Object[] messageParams) {
        if(ULifecycle.isActivityDead(activityRef[0])) {
            return "";
        }
        return activityRef[0].getString(message, messageParams);
    }

    @Override
    public Intent getIntent(Class<?> clazz) {
        if(ULifecycle.isActivityDead(activityRef[0])) {
            return null;
        }
        return new Intent(activityRef[0], clazz);
    }

    @Override
    public void startActivity(Intent intent) {
        if(!ULifecycle.isActivityDead(activityRef[0])) {
            activityRef[0].startActivity(intent);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns the activity without a liveness check, unlike the other methods.
        return activityRef[0];
    }

    @Override
    public LocalBroadcastManager getLocalBroadCastManager() {
        if(ULifecycle.isActivityDead(activityRef[0])) {
            return  null;
        } else {
            return LocalBroadcastManager.getInstance(activityRef[0]);
        }
    }

    @Override
    public View getMainContainer() {
        // Looks up R.id.main_container, the view NpvrManager anchors its snackbars to; null when
        // the activity is dead or the layout lacks it.
        if(ULifecycle.isActivityDead(activityRef[0])) {
            return  null;
        } else {
            return activityRef[0].findViewById(R.id.main_container);
        }
    }
}
