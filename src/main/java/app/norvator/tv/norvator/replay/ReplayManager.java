/*
 * Decides whether a program can be replayed, and handles a click on the replay icon by opening the
 * replay player, showing a toast, or showing offer dialogs. The static check combines the replay
 * feature flag, the channel and program replay flags, and a server-supplied replay window measured
 * from program start. It also requires that the program has ended, plus an overlap. The instance
 * methods use the activity given to the constructor for dialogs, toasts, starting the player and
 * binding the product lookup to its lifecycle.
 */
package app.norvator.tv.norvator.replay;

import android.widget.Toast;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.common.SubscriptionManager;
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity;
import app.norvator.tv.norvator.ds.models.channel.Channel;
import app.norvator.tv.norvator.ds.models.channel.UChannel;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.program.UProgram;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.products.FeatureType;
import app.norvator.tv.norvator.products.ProductsManager;
import app.norvator.tv.norvator.stats.errors.UError;

public class ReplayManager {

    protected DPi dp;

    private LifecycleObservableActivity activity;

    public ReplayManager(LifecycleObservableActivity activity, DPi dp) {
        this.dp = dp;
        this.activity = activity;
    }

    /**
     * Reads the replay window length from the server parameters and delegates. recEndOverlapInMs
     * pushes the required end later: a program ending at time T with a 60000 ms overlap only
     * qualifies once the clock passes T + 60000.
     */
    public static boolean isProgramReplayable(Channel channel, Program program, long recEndOverlapInMs, DPi dp) {
        return isProgramReplayable(channel, program, recEndOverlapInMs, dp.serverParams().getReplayParameterInMilliseconds(), dp);
    }

    private static boolean isProgramReplayable(Channel channel, Program program, long recEndOverlapInMs, long replayParameterInMilliseconds, DPi dp) {

        // A missing channel or program gives false instead of throwing.
        if (channel == null || program == null)
            return false;

        // The window counts from the program start, not its end. With a 7-day parameter, a program
        // that started 8 days ago fails even if it ended recently.
        boolean isReplayTimeWindow = (System.currentTimeMillis() - program.getStartTime()) <= replayParameterInMilliseconds;

        // returns true if the program is not playing right now and is in replay time window
        return dp.flavorConstants().getFEATURE_REPLAY()
                && UChannel.isReplayable(channel, dp)
                && UProgram.isReplayable(program.getFlags())
                && isReplayTimeWindow
                && program.getEndTime() + recEndOverlapInMs < System.currentTimeMillis();
    }

    public static boolean isReplayInUserOffer(Channel channel) {
        return UChannel.canUserPlayIt(channel)
                && UChannel.isReplayAllowed(channel);
    }

    /**
     * Returns true only when the user can play the channel and replay is allowed on it. Otherwise
     * it shows the matching dialog and returns false: the subscription/login dialog takes priority
     * over the missing-product dialog.
     */
    private boolean checkIfIsInUserOfferAndShowDialogs(Channel channel) {

        if (!UChannel.canUserPlayIt(channel)) {

            SubscriptionManager.showSubscriptionDialogOrLogin(activity, channel, dp);

        } else if (!UChannel.isReplayAllowed(channel)) {

            showWhichProductUserIsMissing(channel);

        } else {

            return true;
        }

        return false;
    }

    /**
     * The offer checks run before the replayable check, so a user without the offer gets the offer
     * dialog even for a program that is not replayable now.
     */
    public void onReplayIconClick(Program program, Channel channel, long replayEndOverlap) {
        if (checkIfIsInUserOfferAndShowDialogs(channel)) {
            if (!isProgramReplayable(channel, program, replayEndOverlap, dp)) {
                Toast.makeText(activity, R.string.not_replayable_at_this_moment, Toast.LENGTH_LONG).show();
            } else {
                activity.startActivity(PlayerIntents.getReplay(activity, program, channel));
            }
        }
    }

    public void showWhichProductUserIsMissing(Channel channel) {

        // The missing-offer error is reported up front, independently of what the product lookup
        // later returns.
        UError.reportNorvatorError(activity, app.norvator.tv.norvator.stats.errors.Error.REPLAY_MISSING_OFFER.getErrorCode(), channel.getId(), dp);

        // Products are looked up by the channel's language station id and composed with the
        // activity's bindToActivity before the missing-product dialog is shown.
        dp.products()
                .getReplayProducts(channel.getLangStationId())
                .compose(activity::bindToActivity)
                .subscribe(replayProducts -> ProductsManager.showWhichProductUserIsMissing(activity, replayProducts, FeatureType.REPLAY, app.norvator.tv.norvator.stats.errors.Error.REPLAY_MISSING_OFFER.getErrorCode(), dp));
    }
}
