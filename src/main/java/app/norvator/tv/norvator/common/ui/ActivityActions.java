/*
 * Declares what UI helpers need from an activity: building an alert dialog, resolving string
 * resources with or without format arguments, and tying a dialog to the activity's lifecycle.
 */
package app.norvator.tv.norvator.common.ui;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

public interface ActivityActions {

    @Nullable
    AlertDialog.Builder getAlertDialogBuilder();

    @NonNull
    String getString(@StringRes int ref);

    void pinToLifeCycle(Dialog dialog);

    CharSequence getString(int error, Object[] formatArgs);
}
