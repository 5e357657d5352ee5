/*
 * Coordinates renting a movie from a rent click to playback. onRentClicked records the movie and
 * deal name, then opens a viewing-options, rent-confirmation or cannot-rent dialog. A positive
 * answer on the confirmation dialog starts the rent request, whose response arrives in give. give
 * shows a result dialog, and a positive answer there opens the player. The stored movie and deal
 * name therefore link these otherwise separate callbacks, so onRentClicked must run before the
 * others.
 */
package app.norvator.tv.norvator.vod;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import app.norvator.tv.norvator.ExApplication;
import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.lifecycle.LifecyclePresenter;
import app.norvator.tv.norvator.ds.models.listeners.Client;
import app.norvator.tv.norvator.ds.models.listeners.OnRentClickListener;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.stats.errors.UError;

public class VodRentManager extends LifecyclePresenter implements Client<RentResponse>, OnRentClickListener, DialogInterface.OnClickListener {
    /**
     * Used to build, show and scope every dialog, and to start the player.
     */
    private final LifecycleObservableActivity activity;

    private AlertDialog rentSuccessfulDialog;
    private ProgressDialog progressDialog;
    /**
     * Set by onRentClicked and read later by onClick and give, which assume it is not null.
     */
    private Vod mMovie;
    private AlertDialog rentConfirmationDialog;
    private String seriesId;
    private String vodDealName;

    public VodRentManager(DPi dp, LifecycleObservableActivity activity) {
        super(dp, activity.getDestroyEvent());
        this.activity = activity;
    }

    public VodRentManager setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * Shared by both result paths so a progress dialog that is null or already closed is left
     * alone.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Both result dialogs route clicks here, so the dialog is matched by identity against the
     * stored fields to tell which step is being answered.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog.equals(rentConfirmationDialog) && which == DialogInterface.BUTTON_POSITIVE) {
            // Shown before the permission check, and bound to the activity so it does not outlive
            // it.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.rent_progress));

            LifecycleManager.forDialog(activity, progressDialog);

            if (dp.permissionManager().isAllowed()) {

                dp.analytics().eventRent(mMovie.getId());

                // bindToLifecycle ties the request to the presenter's destroy event, and map wraps
                // the raw result in a RentResponse before give receives it.
                dp.vod().rentMovie(mMovie, vodDealName)
                        .compose(this::bindToLifecycle)
                        .map(RentResponse::new)
                        .subscribe(this::give, throwable -> {
                            // A transport failure never reaches give, so the progress dialog has
                            // to be closed here as well.
                            dismiss(progressDialog);
                            UError.reportNorvatorError(activity,
                                    app.norvator.tv.norvator.stats.errors.Error.CANNOT_BE_RENTED.getErrorCode(), mMovie.getId(), dp);
                        });
            }
        } else if (dialog.equals(rentSuccessfulDialog) && which == DialogInterface.BUTTON_POSITIVE) {
            Intent i = PlayerIntents.getMovie(activity, mMovie);
            if (i != null) {
                activity.startActivity(i);
            }
        }
    }

    @Override
    public void give(RentResponse result) {
        dismiss(progressDialog);

        // A response without success is reported, but the flow carries on, since the factory
        // builds the result dialog from the response either way.
        if (!result.isSuccess()) {
            UError.reportNorvatorError(activity,
                    app.norvator.tv.norvator.stats.errors.Error.CANNOT_BE_RENTED.getErrorCode(), mMovie.getId(), dp);
        }

        rentSuccessfulDialog = DialogsFactory.getRentDialog(activity, result, mMovie, this);
        showDialog(rentSuccessfulDialog);
        LifecycleManager.forDialog(activity, rentSuccessfulDialog);
        // Runs after each response, successful or not.
        ExApplication.recreateSuspendedActivities();
    }

    private void showDialog(AlertDialog dialog) {
        // Skips a dialog that is already showing, so repeated calls do not stack it.
        if (activity != null && dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onRentClicked(Vod movie, String dealName, boolean showViewingOptions) {
        mMovie = movie;
        vodDealName = dealName;
        // With viewing options the choice is left to that dialog; otherwise renting is gated first
        // by the flavor feature flag, then by permission.
        if (showViewingOptions) {
            AlertDialog dialog = DialogsFactory.getMovieViewingOptionsDialog(activity, seriesId, mMovie, this, dp);
            if (dialog != null) {
                showDialog(dialog);
                LifecycleManager.forDialog(activity, dialog);
            }
        } else {
            if (dp.flavorConstants().getFEATURE_RENTING()) {
                // When permission is refused, no dialog of any kind appears.
                if (dp.permissionManager().isAllowed()) {
                    // Stored so that onClick can recognise its positive answer.
                    rentConfirmationDialog = DialogsFactory.getRentConfirmationDialog(activity, UVod.isEpisode(movie), this);
                    showDialog(rentConfirmationDialog);
                    LifecycleManager.forDialog(activity, rentConfirmationDialog);
                }
            } else {
                AlertDialog noRentingAvailable = DialogsFactory.getCannotRentOnAndroid(activity);
                showDialog(noRentingAvailable);
                LifecycleManager.forDialog(activity, noRentingAvailable);
            }
        }
    }
}
