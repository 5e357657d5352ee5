/*
 * Ties a dialog to its activity's lifetime: a destroy event from the activity dismisses the
 * dialog, and any dismissal of the dialog disposes that subscription.
 */
package app.norvator.tv.norvator.ds.lifecycle;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.util.Log;

import io.reactivex.disposables.Disposable;

public abstract class LifecycleManager {
    private static final String TAG = "LifecycleManager";

    public static void forDialog(@NonNull Activity activity, @NonNull Dialog dialog) {
        // Activities that do not extend LifecycleObservableActivity only get a warning, and the
        // dialog is left unbound.
        if (!(activity instanceof LifecycleObservableActivity)) {
            Log.w(TAG, activity.getClass().getName() + " is missing LifecycleObservableActivity, but probably needs it.");
            return;
        }
        final LifecycleObservableActivity lifecycleActivity = (LifecycleObservableActivity) activity;

        final Disposable disposable = lifecycleActivity.registerOnState(State.DESTROY)
                .subscribe(act -> dialog.dismiss());

        // Disposing on every dismissal, including one triggered by destroy, stops the subscription
        // from dismissing a dialog that is already closed.
        dialog.setOnDismissListener(dialog1 -> disposable.dispose());
    }
}
