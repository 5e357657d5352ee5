/*
 * Implements ActivityActions over a one-element array that holds the activity, which a lifecycle
 * subscription clears once the activity reaches state 5. Each of the four methods first checks
 * ULifecycle.isActivityDead on that slot. When the activity is dead, the method returns null or an
 * empty string, or does nothing, instead of touching the activity.
 */
package app.norvator.tv.norvator.common.ui;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle;

public class ActivityActionsImp implements ActivityActions {
    /**
     * An array rather than a plain field, so that the subscription lambda and every method read
     * and write the same slot; the lambda stores null into it.
     */
    protected LifecycleObservableActivity[] activityRef;

    public static ActivityActionsImp init(LifecycleObservableActivity activity){
        LifecycleObservableActivity[] activityRef = {activity};
        return new ActivityActionsImp(activityRef);
    }

    public ActivityActionsImp(LifecycleObservableActivity[] activityRef) {
        // Exactly one element is required; a null array or an array of any other length throws.
        if (activityRef == null || activityRef.length != 1)
            throw new RuntimeException("No Activity Reference passed!");

        this.activityRef = activityRef;
        // drop the reference once the activity reaches state 5
        activityRef[0].registerOnState(5).subscribe(o -> activityRef[0] = null);
    }

    @Override
    @Nullable
    public AlertDialog.Builder getAlertDialogBuilder() {
        // Once the activity is dead this returns null, so callers must handle the @Nullable result
        // before building a dialog.
        return ULifecycle.isActivityDead(activityRef[0]) ? null : new AlertDialog.Builder(activityRef[0]);
    }

    @Override
    @NonNull
    public String getString(@StringRes int resource) {
        // Returns an empty string rather than null after the activity is gone, which keeps the
        // @NonNull contract.
        return ULifecycle.isActivityDead(activityRef[0]) ? "" : activityRef[0].getString(resource);
    }

    @Override
    public void pinToLifeCycle(Dialog dialog) {
        // A dialog passed after the activity has died is left unmanaged.
        if (!ULifecycle.isActivityDead(activityRef[0]))
            LifecycleManager.forDialog(activityRef[0], dialog);
    }

    @Override
    public CharSequence getString(int error, Object[] formatArgs) {
        return ULifecycle.isActivityDead(activityRef[0]) ? "" : activityRef[0].getString(error, formatArgs);
    }

}
