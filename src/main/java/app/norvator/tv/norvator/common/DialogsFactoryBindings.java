/*
 * Inflates the binding layouts used as content for several dialogs and wires their data and
 * clicks. Each method returns the root view detached (parent null), so the caller places it in its
 * own dialog. Methods that take a Dialog dismiss it themselves when an option is picked. Choices
 * go back through the passed listener, rx emitter or radio-group listener.
 */
package app.norvator.tv.norvator.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import app.norvator.tv.norvator.R;
import app.norvator.tv.norvator.databinding.DialogBlockedChannelBinding;
import app.norvator.tv.norvator.databinding.DialogBlockedOwnerBinding;
import app.norvator.tv.norvator.databinding.DialogLpvrLayoutBinding;
import app.norvator.tv.norvator.databinding.DialogSeriesRemoveLayoutBinding;
import app.norvator.tv.norvator.databinding.DialogViewingOptionsBinding;
import app.norvator.tv.norvator.ds.models.channel.UViewChannel;
import app.norvator.tv.norvator.ds.models.listeners.OnRentClickListener;
import app.norvator.tv.norvator.ds.models.vod.Deal;
import app.norvator.tv.norvator.ds.models.vod.UVod;
import app.norvator.tv.norvator.ds.models.vod.Vod;
import app.norvator.tv.norvator.ds.providers.DPi;
import app.norvator.tv.norvator.playback.PlayerIntents;
import app.norvator.tv.norvator.stats.errors.UError;

import io.reactivex.ObservableEmitter;

public class DialogsFactoryBindings {

    public static View getDialogBlockedChannelView(Context context, String channelName, CharSequence reason) {
        DialogBlockedChannelBinding dialogBlockedChannelBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_blocked_channel, null, false);
        dialogBlockedChannelBinding.setChannelName(channelName);
        // The icon URL is derived from the channel name alone.
        dialogBlockedChannelBinding.setChannelIconUrl(UViewChannel.getUrlToImageForChannel(channelName));
        dialogBlockedChannelBinding.setReason(reason);
        return dialogBlockedChannelBinding.getRoot();
    }

    public static View getDialogBlockedOwnerView(Context context, String ownerId, DPi dp, @StringRes int reason, String blockedReason) {
        DialogBlockedOwnerBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_blocked_owner, null, false);
        dialogBinding.setOwnerIconUrl(UVod.getUrlToImageForOwner(ownerId, true, dp));
        // UError.combineMsg joins the server-given blockedReason with the reason string resource
        // into one message.
        dialogBinding.setReason(UError.combineMsg(context, blockedReason, reason));
        return dialogBinding.getRoot();
    }

    public static View getDialogViewingOptionsView(Activity context, DPi dp, Vod vod, Dialog dialog, OnRentClickListener onRentClicked) {
        DialogViewingOptionsBinding optionsBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_viewing_options, null, false);
        optionsBinding.setVod(vod);
        // Dismisses first, then rents using the name of the first deal. vod must have at least one
        // deal, or get(0) throws. The final false is passed as-is.
        optionsBinding.setRentClickListener(v -> {
            dialog.dismiss();
            String dealId = ((Deal) vod.getDeals().get(0)).getName();
            onRentClicked.onRentClicked(vod, dealId, false);
        });
        optionsBinding.setSubscribeClickListener(v -> {
            dialog.dismiss();
            SubscriptionManager.showSubscriptionDialogOrLogin(context, dp);
        });
        optionsBinding.setTrailerClickListener(v -> {
            dialog.dismiss();
            // Starts the activity from the intent that PlayerIntents.getTrailer builds for this
            // vod.
            context.startActivity(PlayerIntents.getTrailer(context, vod));
        });
        return optionsBinding.getRoot();
    }

    /**
     * Each of the four options emits one recurrence code, completes the emitter and then
     * dismisses, so a subscriber gets at most one value. The codes are "NOT" for this show, "DAY"
     * for daily, "DAY_MON_FRI" for weekdays and "WEEK" for weekly. Closing the dialog any other
     * way emits nothing and never completes.
     */
    public static View getDialogLpvrLayoutView(LayoutInflater layoutInflater, Dialog dialog, ObservableEmitter<String> subscriber) {
        DialogLpvrLayoutBinding dialogLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_lpvr_layout, null, false);
        dialogLayoutBinding.thisShowTv.setOnClickListener(v -> {
            subscriber.onNext("NOT");
            subscriber.onComplete();
            dialog.dismiss();
        });
        dialogLayoutBinding.dailyTv.setOnClickListener(v -> {
            subscriber.onNext("DAY");
            subscriber.onComplete();
            dialog.dismiss();
        });
        dialogLayoutBinding.monToFriTv.setOnClickListener(v -> {
            subscriber.onNext("DAY_MON_FRI");
            subscriber.onComplete();
            dialog.dismiss();
        });
        dialogLayoutBinding.weeklyTv.setOnClickListener(v -> {
            subscriber.onNext("WEEK");
            subscriber.onComplete();
            dialog.dismiss();
        });
        return dialogLayoutBinding.getRoot();
    }

    /**
     * Only attaches the caller's listener to the remove-actions radio group. What each checked id
     * means is left to that listener.
     */
    public static View getDialogSeriesRemoveOptionLayout(LayoutInflater layoutInflater, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        DialogSeriesRemoveLayoutBinding dialogLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.dialog_series_remove_layout, null, false);
        dialogLayoutBinding.rGroupRemoveActions.setOnCheckedChangeListener(onCheckedChangeListener);
        return dialogLayoutBinding.getRoot();
    }

}
