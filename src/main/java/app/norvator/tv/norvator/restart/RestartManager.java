/*
 * Static helpers for the restart feature. They check the feature flag, channel and program flags;
 * look up and show the restart product the user is missing; and show a dialog saying a program
 * cannot be restarted. Unlike the replay lookup, the product lookup here is not bound to an
 * activity lifecycle, and it logs load failures.
 */
package app.norvator.tv.norvator.restart;

import android.app.Activity;
import android.util.Log;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.DialogsFactory;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.products.FeatureType;
import app.norvator.tv.norvator.products.ProductsManager;
import app.norvator.tv.norvator.pvr.PvrActivityActionsImp;
import app.norvator.tv.norvator.stats.errors.UError;

public class RestartManager {

    /**
     * All three conditions must hold. featureRestart is passed in by the caller, and when it is
     * false the short-circuit skips the channel and program checks.
     */
    public static boolean isProgramRestartable(Channel channel, Long programFlags, boolean featureRestart) {
        return featureRestart && UChannel.isRestartable(channel) && UProgram.isRestartable(programFlags);
    }

    public static void showWhichProductUserIsMissing(Activity activity, Channel channel, DPi dp) {

        // The missing-offer error is reported before the product lookup, so it is sent whatever
        // the lookup returns.
        UError.reportNorvatorError(activity, app.norvator.tv.norvator.stats.errors.Error.RESTART_MISSING_OFFER.getErrorCode(), channel.getId(), dp);

        dp.products()
                .getRestartProducts(channel.getLangStationId())
                .subscribe(products -> ProductsManager.showWhichProductUserIsMissing(activity, products, FeatureType.RESTART, app.norvator.tv.norvator.stats.errors.Error.RESTART_MISSING_OFFER.getErrorCode(), dp),
                        throwable -> Log.e("RestartManager", "Failed to load restart products", throwable));
    }

    public static void showPlayerProgramNotRestartableDialog(Activity activity, Runnable onOkClick) {
        // Casts activity to LifecycleObservableActivity, so passing any other Activity throws
        // ClassCastException.
        DialogsFactory.showOkDialog(PvrActivityActionsImp.init((LifecycleObservableActivity) activity),
                false, R.string.cant_play_rest,
                activity.getString(R.string.cant_play_rest_message), onOkClick);
    }
}
