/*
 * Turns player failures into a long toast and, unless switched off, closes the hosting activity.
 * Every public show variant builds a message and passes it to the private three-argument show.
 * That method swaps in a default text for a null message, reports to UError only when an error
 * code is given, shows the toast and then calls finish. A separate path sends exception details to
 * dp analytics without touching the UI, and handle403 hands a 403 check to the view's presenter.
 */
package app.norvator.tv.norvator.playback;

import android.support.annotation.StringRes;
import android.widget.Toast;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.stats.errors.Error;
import app.norvator.tv.norvator.stats.errors.UError;

public class PlayerErrors {

    private LifecycleObservableActivity activity;

    private PlayerView playerView;

    private DPi dp;

    /**
     * Starts true, so every show ends the activity. Only doNotCloseActivity clears it, and nothing
     * here sets it back, so that choice lasts for this instance.
     */
    private boolean shouldCloseActivity = true;

    PlayerErrors(LifecycleObservableActivity activity, PlayerView playerView, DPi dp) {
        this.activity = activity;
        this.playerView = playerView;
        this.dp = dp;
    }

    /**
     * The player_error prefix is joined with no separator, so any spacing must come from the
     * resource text.
     */
    public void show(String message) {
        String msg = activity.getString(R.string.player_error) + message;
        show(msg, null, null);
    }

    public void show(@StringRes int res) {
        String msg = activity.getString(R.string.player_error) + activity.getString(res);
        show(msg, null, null);
    }

    public void show(CharSequence msg, String errorCode) {
        show(msg, errorCode, null);
    }

    /**
     * A null message makes the private show fall back to player_encountered_problem, with no
     * report sent.
     */
    public void show() {
        show(null, null, null);
    }

    public void show403() {
        CharSequence msg = UError.combineMsg(activity, Error.GEOBLOCKING.getErrorCode(), R.string.error_region_forbidden);
        show(msg, Error.GEOBLOCKING.getErrorCode());
    }

    public void show404() {
        // Only channel media get a reported 404, with the station ID as error data. Other types
        // show a plain resource message; it carries no error code, so it is never reported.
        if (playerView.getMediaIdentifier().getType() == MediaIdentifier.Type.CHANNEL) {
            CharSequence msg = UError.combineMsg(activity, Error.TV_CODE_404.getErrorCode(), R.string.error_no_stream);
            show(msg, Error.TV_CODE_404.getErrorCode(), playerView.getMediaIdentifier().getStationID());
        } else
            show(R.string.error_no_stream);
    }

    public void showUnknownError() {
        CharSequence msg = UError.combineMsg(activity, Error.PLAYER_UNKNOWN_ERROR.getErrorCode(), R.string.error_player_unknown_error);
        show(msg, Error.PLAYER_UNKNOWN_ERROR.getErrorCode());
    }

    private void show(CharSequence msg, String errorCode, String errorData) {
        if (msg == null)
            msg = getDefault();
        if (errorCode != null)
            UError.reportNorvatorError(activity, errorCode, errorData, dp);

        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

        if (shouldCloseActivity)
            activity.finish();
    }

    private String getDefault() {
        return activity.getString(R.string.player_encountered_problem);
    }

    /**
     * Returns this so the call can be chained, as in errors.doNotCloseActivity().show(res).
     */
    public PlayerErrors doNotCloseActivity() {
        shouldCloseActivity = false;
        return this;
    }

    /**
     * Uses the dp argument, not the field. Channel media are keyed by station ID and every other
     * type by getId. It returns quietly when the exception, the identifier, the chosen key or the
     * type is null.
     */
    public void sendEnagementPlayerError(DPi dp, Exception e) {
        if (e == null || playerView.getMediaIdentifier() == null)
            return;
        String stationID;
        if (playerView.getMediaIdentifier().getType() == MediaIdentifier.Type.CHANNEL)
            stationID = playerView.getMediaIdentifier().getStationID();
        else
            stationID = playerView.getMediaIdentifier().getId();

        if (stationID == null || playerView.getMediaIdentifier().getType() == null) return;
        dp.analytics().errorPlayer(e, stationID, playerView.getMediaIdentifier().getType().toString());
    }

    public void reportNorvatorError(String errorCode, String errorData) {
        UError.reportNorvatorError(activity, errorCode, errorData, dp);
    }

    public void handle403() {
        playerView.getPresenter().check403();
    }
}
