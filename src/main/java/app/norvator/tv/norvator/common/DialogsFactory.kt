/*
 * Builds and shows the app's alert dialogs: playback and casting errors, subscription and rent
 * prompts, recording choices and confirmations. Methods named get* return an AlertDialog that has
 * not been shown yet, and the caller shows it; many of them first register the dialog with
 * LifecycleManager.forDialog against the activity. Most show* methods display the dialog
 * themselves, often through the private or public showDialog, which posts to the main looper and
 * skips activities that are already dead. Dialogs that ask for a choice return cold RxJava
 * Observables: the dialog is built when someone subscribes, and the answer is emitted when a
 * button is pressed. PvrActivityActions callers go through that interface's alertDialogBuilder,
 * pinToLifeCycle and checkIfIsDead instead of the activity helpers.
 */
package app.norvator.tv.norvator.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.support.annotation.StringRes
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.widget.RadioGroup

import app.norvator.tv.norvator.ExApplication
import app.norvator.tv.norvator.common.DialogsFactoryBindings.getDialogBlockedChannelView
import app.norvator.tv.norvator.common.DialogsFactoryBindings.getDialogBlockedOwnerView
import app.norvator.tv.norvator.common.DialogsFactoryBindings.getDialogLpvrLayoutView
import app.norvator.tv.norvator.common.DialogsFactoryBindings.getDialogSeriesRemoveOptionLayout
import app.norvator.tv.norvator.common.DialogsFactoryBindings.getDialogViewingOptionsView
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.ds.lifecycle.LifecycleManager
import app.norvator.tv.norvator.ds.lifecycle.LifecycleObservableActivity
import app.norvator.tv.norvator.ds.lifecycle.ULifecycle
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.listeners.OnRentClickListener
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.playback.MediaIdentifier
import app.norvator.tv.norvator.playback.PlayerIntents
import app.norvator.tv.norvator.pvr.PvrActivityActions
import app.norvator.tv.norvator.pvr.storage.StorageActivity
import app.norvator.tv.norvator.stats.errors.Error
import app.norvator.tv.norvator.stats.errors.UError
import app.norvator.tv.norvator.tvstick.DisconnectTvStickDialogFragment
import app.norvator.tv.norvator.tvstick.MultiStickDialogFragment
import app.norvator.tv.norvator.vod.RentResponse

import im.delight.apprater.AppRater

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.JvmStatic

import tv.norvator.bettercast.BettercastIPDongle

object DialogsFactory {

    /**
     * Posts the show to the main looper, so this can be called from any thread. The dead-activity
     * check runs inside the posted block rather than before posting, because the activity can be
     * destroyed between post and execution. Showing a dialog on a finished activity would fail.
     */
    @JvmStatic
    fun showDialog(activity: Activity, dialog: Dialog) {
        Handler(Looper.getMainLooper()).post {
            if (!ULifecycle.isActivityDead(activity)) {
                LifecycleManager.forDialog(activity, dialog)
                dialog.show()
            }
        }
    }

    /**
     * Same posting and liveness check as the public overload, but it relies on PvrActivityActions'
     * own checkIfIsDead and pinToLifeCycle instead of ULifecycle and LifecycleManager.
     */
    private fun showDialog(activity: PvrActivityActions, dialog: Dialog) {
        Handler(Looper.getMainLooper()).post {
            if (!activity.checkIfIsDead()) {
                activity.pinToLifeCycle(dialog)
                dialog.show()
            }
        }
    }

    /**
     * Uses the builder that activityActions provides. If alertDialogBuilder is null, nothing is
     * shown and okCLick never runs. A title of 0 means no title, and an empty message leaves the
     * body empty. The callback runs before the dismiss. cancelable controls both the back button
     * and taps outside the dialog.
     */
    @JvmStatic
    fun showOkDialog(activityActions: PvrActivityActions, cancelable: Boolean, @StringRes title: Int, message: String, okCLick: Runnable?) {
        val dialogBuilder = activityActions.alertDialogBuilder
        dialogBuilder?.run {
            val dialog = create()
            if (title != 0) {
                dialog.setTitle(title)
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message)
            }
            dialog.setButton(Dialog.BUTTON_POSITIVE, activityActions.getString(R.string.ok)) { dialog, _ ->
                okCLick?.run()
                dialog.dismiss()
            }
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelable)
            showDialog(activityActions, dialog)
        }
    }

    /**
     * Builds the dialog straight from the activity and registers it with LifecycleManager. It then
     * hands the dialog to showDialog, which posts the actual show to the main thread. Title 0 and
     * an empty message are skipped, as in the PvrActivityActions overload.
     */
    @JvmStatic
    fun showOkDialog(activity: LifecycleObservableActivity, cancelable: Boolean, @StringRes title: Int, message: String, okCLick: Runnable?) {
        val dialog = AlertDialog.Builder(activity).create()
        if (title != 0) {
            dialog.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message)
        }

        dialog.setButton(Dialog.BUTTON_POSITIVE, activity.getString(R.string.ok)) { dialog, which ->
            okCLick?.run()
            dialog.dismiss()
        }
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        LifecycleManager.forDialog(activity, dialog)
        showDialog(activity, dialog)
    }

    /**
     * Two-button variant: the positive "continue" button runs continueCLick and the negative
     * "cancel" button runs cancelCLick, each before dismissing. Either callback may be null, and
     * then that button only closes the dialog. Closing the dialog through back or an outside tap
     * (allowed when cancelable is true) runs neither callback.
     */
    @JvmStatic
    fun showCancelContinueDialog(activity: LifecycleObservableActivity, cancelable: Boolean,
                                 @StringRes title: Int, message: String, cancelCLick: Runnable?, continueCLick: Runnable?) {
        val dialog = AlertDialog.Builder(activity).create()
        if (title != 0) {
            dialog.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message)
        }

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.continue_button_text)) { dialog, which ->
            continueCLick?.run()
            dialog.dismiss()
        }

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { dialog, which ->
            cancelCLick?.run()
            dialog.dismiss()
        }

        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        LifecycleManager.forDialog(activity, dialog)
        showDialog(activity, dialog)
    }


    /**
     * The message comes from UError.getRootedDeviceMsg, built from the media type and dp. The
     * dialog cannot be cancelled, so okListener on the single OK button is the only way out. It is
     * returned unshown and not registered with LifecycleManager here.
     */
    @JvmStatic
    fun getRootedDeviceDialog(ctx: Activity, type: MediaIdentifier.Type, okListener: DialogInterface.OnClickListener, dp: DPi): AlertDialog {
        val dialog = AlertDialog.Builder(ctx).create()

        dialog.setMessage(UError.getRootedDeviceMsg(ctx, R.string.root_mess, type, dp))
        dialog.setTitle(R.string.root_title)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.ok), okListener)
        dialog.setCancelable(false)

        return dialog
    }

    /**
     * Uses a custom view built from the channel title and a network error text. That text depends
     * on isWifiOn and the channel's langStationId. It cannot be cancelled, so the user has to
     * press OK.
     */
    @JvmStatic
    fun getNotAvailableOnConnection(ctx: Activity, channel: Channel, isWifiOn: Boolean, okListener: DialogInterface.OnClickListener, dp: DPi): Dialog {

        return AlertDialog.Builder(ctx)
                .setView(getDialogBlockedChannelView(ctx, channel.title, UError.getNetworkError(ctx, isWifiOn, channel.langStationId, dp)))
                .setPositiveButton(R.string.ok, okListener)
                .setCancelable(false)
                .create()
    }

    /**
     * The positive button is labelled with the settings tab name and runs okListener. The negative
     * button has an empty listener, and AlertDialog's own dismissal on button click is all that
     * happens.
     */
    @JvmStatic
    fun getBlockedCellularNetworkDialog(activity: Activity, okListener: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(activity)
                .setTitle(R.string.block_stream_on_cellular_network_title)
                .setMessage(R.string.block_stream_on_cellular_network_message)
                .setPositiveButton(activity.getString(R.string.tab_settings_name), okListener)
                .setNegativeButton(activity.getString(R.string.cancel)) { _, _ -> }
                .setCancelable(false)
                .create()
                .also { LifecycleManager.forDialog(activity, it) }
    }

    /**
     * Same structure as getBlockedCellularNetworkDialog, but with the limitation title and
     * message. It is also non-cancelable and registered with LifecycleManager before being
     * returned.
     */
    @JvmStatic
    fun getCellularNetworkLimitationDialog(activity: Activity, okListener: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(activity)
                .setTitle(R.string.stream_on_cellular_network_limitation_title)
                .setMessage(R.string.stream_on_cellular_network_limitation_message)
                .setPositiveButton(activity.getString(R.string.tab_settings_name), okListener)
                .setNegativeButton(activity.getString(R.string.cancel)) { _, _ -> }
                .setCancelable(false)
                .create()
                .also { LifecycleManager.forDialog(activity, it) }
    }

    @JvmStatic
    fun showDisconnectTvStickDialog(activity: FragmentActivity, tvstickName: String, mediaId: MediaIdentifier?) {
        val tag = "DisconnectTvStickDialog"
        val fm = activity.supportFragmentManager
        // The fragment tag keeps repeated calls from stacking several disconnect dialogs on top of
        // each other. A second call only logs a warning.
        if (fm.findFragmentByTag(tag) != null) {
            Log.w("DialogsFactory", "DialogFragment already exists")
        } else {
            val f = DisconnectTvStickDialogFragment.newInstance(tvstickName, mediaId)
            f.show(fm, tag)
            // DialogFragment.show commits its transaction asynchronously. Executing it now means
            // the fragment can be found by tag right away, so an immediate second call is caught
            // by the check above.
            fm.executePendingTransactions()
        }
    }

    @JvmStatic
    fun showMultiStickDialog(activity: FragmentActivity, dongleList: HashMap<BettercastIPDongle, Boolean>, dongleConnector: MultiStickDialogFragment.DongleActivity?) {
        val tag = "MultiStickDialog"
        val fm = activity.supportFragmentManager
        if (fm.findFragmentByTag(tag) != null) {
            Log.w("DialogsFactory", "DialogFragment already exists")
        } else {
            // Throws only when no connector was passed and the activity does not implement
            // DongleActivity either. Note that dongleConnector is still passed to newInstance as
            // null when the activity itself implements the interface.
            if (dongleConnector == null)
                if (activity !is MultiStickDialogFragment.DongleActivity)
                    throw NullPointerException("there is no dongle interface!")

            val f = MultiStickDialogFragment.newInstance(dongleList, dongleConnector)
            f.show(fm, tag)
            fm.executePendingTransactions()
        }
    }

    /**
     * Custom owner view whose text pairs the cannot-be-cast message with the
     * VOD_CASTING_NOT_SUPPORTED error code. Returned unshown and non-cancelable.
     */
    @JvmStatic
    fun getOwnerCannotBeCasted(activity: Activity, ownerId: String, okListener: DialogInterface.OnClickListener, dp: DPi): AlertDialog {
        return AlertDialog.Builder(activity)
                .setView(getDialogBlockedOwnerView(activity, ownerId, dp, R.string.tvstick_vod_cant_be_casted, Error.VOD_CASTING_NOT_SUPPORTED.errorCode))
                .setPositiveButton(R.string.ok, okListener)
                .setCancelable(false)
                .create()
    }

    /**
     * Shows the same message string as getOwnerCannotBeCasted but with the
     * VOD_PLAYBACK_NOT_ALLOWED error code. Unlike that method, it registers the dialog with
     * LifecycleManager.
     */
    @JvmStatic
    fun getOwnerCannotBePlayedOnTve(activity: Activity, ownerId: String, okListener: DialogInterface.OnClickListener, dp: DPi): AlertDialog {
        return AlertDialog.Builder(activity)
                .setView(getDialogBlockedOwnerView(activity, ownerId, dp, R.string.tvstick_vod_cant_be_casted, Error.VOD_PLAYBACK_NOT_ALLOWED.errorCode))
                .setPositiveButton(R.string.ok, okListener)
                .setCancelable(false)
                .create()
                .also { LifecycleManager.forDialog(activity, it) }

    }

    @JvmStatic
    fun getOwnerChannelCantBeCasted(ctx: Activity, channelName: String, okListener: DialogInterface.OnClickListener): AlertDialog {
        // UError.combineMsg joins the TV_CASTING_NOT_SUPPORTED error code with the channel
        // message, and the result fills the blocked-channel view.
        val errorText = UError.combineMsg(ctx, Error.TV_CASTING_NOT_SUPPORTED.errorCode, R.string.tvstick_channel_cant_be_casted)
        return AlertDialog.Builder(ctx)
                .setView(getDialogBlockedChannelView(ctx, channelName, errorText))
                .setPositiveButton(R.string.ok, okListener)
                .setCancelable(false)
                .create()
    }

    @JvmStatic
    fun getBlackoutDialog(ctx: Activity, channelName: String, blackoutEnd: Long, okListener: DialogInterface.OnClickListener): AlertDialog {

        // blackoutEnd is milliseconds since the epoch, since Date(Long) takes millis. It is shown
        // as 24-hour time, then the day, the abbreviated stand-alone month and a four-digit year,
        // in the default locale's language.
        val df = SimpleDateFormat("HH:mm, d LLL yyyy", Locale.getDefault())

        return AlertDialog.Builder(ctx)
                .setView(getDialogBlockedChannelView(ctx, channelName, ctx.getString(R.string.blackout_message, df.format(Date(blackoutEnd)))))
                .setPositiveButton(R.string.ok, okListener)
                .setCancelable(false)
                .create()
    }

    @JvmStatic
    fun getNotSubscribedChannelDialog(activity: Activity, channelName: String, onOkClickListener: DialogInterface.OnClickListener, onCancelClickListener: DialogInterface.OnClickListener, flavorConstants: FlavorConstantsKt): AlertDialog {
        // Starts from the missing-offer text tagged with the TV_MISSING_OFFER code. When the
        // subscription page feature is on, an up-sell question naming the app is appended directly
        // to that text.
        var subscription = UError.combineMsg(activity, Error.TV_MISSING_OFFER.errorCode, R.string.offer_channel_not_available)
        if (flavorConstants.FEATURE_SUBSCRIPTION_PAGE)
            subscription = "" + subscription + activity.getString(R.string.vod_show_subscription_dialog_up_sell_question, activity.getString(R.string.app_name))

        val builder = AlertDialog.Builder(activity)
        builder.setView(getDialogBlockedChannelView(activity, channelName, subscription))
        // Without the subscription page feature there is no positive button, so the only choice is
        // cancel through onCancelClickListener. The dialog is non-cancelable, so one of the
        // buttons must be pressed.
        if (flavorConstants.FEATURE_SUBSCRIPTION_PAGE)
            builder.setPositiveButton(activity.getString(R.string.go_to_website), onOkClickListener)
        builder.setNegativeButton(R.string.cancel, onCancelClickListener)
        builder.setCancelable(false)
        val dialog = builder.create()
        LifecycleManager.forDialog(activity, dialog)

        return dialog
    }

    /**
     * Plain message instead of a custom channel view, with the SVOD_MISSING_OFFER code. Unlike the
     * channel variant, it can be dismissed by back or an outside tap, and that runs neither
     * listener.
     */
    @JvmStatic
    fun getNotSubscribedMovieDialog(activity: Activity, onOkClickListener: DialogInterface.OnClickListener, onCancelClickListener: DialogInterface.OnClickListener, flavorConstants: FlavorConstantsKt): AlertDialog {
        val d = AlertDialog.Builder(activity)
        var subscription = UError.combineMsg(activity, Error.SVOD_MISSING_OFFER.errorCode, R.string.vod_show_subscription_dialog)
        if (flavorConstants.FEATURE_SUBSCRIPTION_PAGE)
            subscription = "" + subscription + activity.getString(R.string.vod_show_subscription_dialog_up_sell_question, activity.getString(R.string.app_name))
        d.setMessage(subscription)
        if (flavorConstants.FEATURE_SUBSCRIPTION_PAGE)
            d.setPositiveButton(activity.getString(R.string.go_to_website), onOkClickListener)
        d.setNegativeButton(R.string.cancel, onCancelClickListener)
        val dialog = d.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        LifecycleManager.forDialog(activity, dialog)

        return dialog
    }

    /**
     * OK sits in the negative slot and runs onOkClick. Retry sits in the positive slot.
     */
    @JvmStatic
    fun getWebsiteErrorDialog(activity: Activity, onOkClick: DialogInterface.OnClickListener, dp: DPi): AlertDialog {
        val dialog = AlertDialog.Builder(activity).create()
        val subscriptionText = activity.getString(R.string.vod_show_subscription_error_dialog, activity.getString(R.string.app_name))
        dialog.setMessage(subscriptionText)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.ok), onOkClick)

        // Retry goes back through SubscriptionManager.showSubscriptionDialogOrLogin with the same
        // activity and dp.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.btn_retry)) { dialog, which -> SubscriptionManager.showSubscriptionDialogOrLogin(activity, dp) }
        LifecycleManager.forDialog(activity, dialog)

        return dialog
    }

    /**
     * Single OK button with the roaming-blocked message. The dialog is registered with
     * LifecycleManager but not shown here.
     */
    @JvmStatic
    fun getGeoLocationDialog(ctx: Activity, onOkClickListener: DialogInterface.OnClickListener): AlertDialog {

        val dialog = AlertDialog.Builder(ctx).create()
        dialog.setMessage(ctx.getString(R.string.blocked_roaming_exception))

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.ok), onOkClickListener)

        LifecycleManager.forDialog(ctx, dialog)

        return dialog
    }

    /**
     * Single OK button with the stream-limit message. It is returned unshown and not registered
     * with LifecycleManager.
     */
    @JvmStatic
    fun getMaxStreamCountDialog(ctx: Activity, onClickListener: DialogInterface.OnClickListener): AlertDialog {

        val dialog = AlertDialog.Builder(ctx).create()
        dialog.setMessage(ctx.getString(R.string.max_stream_count_error))

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.ok), onClickListener)

        return dialog
    }


    @JvmStatic
    fun getMovieViewingOptionsDialog(ctx: Activity, seriesId: String?, vodMovie: Vod, rentClickListener: OnRentClickListener, dp: DPi): AlertDialog? {

        // Skips the dialog and opens the player when the Vod can be watched or has a non-zero
        // availableTill. For example, canWatch false with availableTill 0 builds the options
        // dialog, while any non-zero availableTill starts playback. A non-null seriesId selects
        // the episode intent instead of the movie intent.
        if (vodMovie.canWatch || vodMovie.availableTill != 0L) {
            if (seriesId != null)
                ctx.startActivity(PlayerIntents.getEpisode(ctx, seriesId, vodMovie))
            else
                ctx.startActivity(PlayerIntents.getMovie(ctx, vodMovie))

            // Callers must treat null as "playback already started" and must not try to show
            // anything.
            return null// no dialog -> player start
        } else {
            val dialog = AlertDialog.Builder(ctx).create()

            dialog.setTitle(ctx.getString(R.string.viewing_options))
            // The options view receives the dialog and rentClickListener. The dialog is passed so
            // that view can act on the dialog it sits in.
            dialog.setView(getDialogViewingOptionsView(ctx, dp, vodMovie, dialog, rentClickListener))

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            return dialog
        }
    }

    @JvmStatic
    fun getRentDialog(ctx: Activity, result: RentResponse, m: Vod, onPlayClicked: DialogInterface.OnClickListener): AlertDialog {

        val dialog = AlertDialog.Builder(ctx).create()
        // The message is chosen by the RentResponse from the title and the flavor's SHARE_BASE.
        // Flavor constants here come from ExApplication, not from a DPi.
        dialog.setMessage(result.getCorrectMessage(ctx, m.title, ExApplication.getFlavorConstants().SHARE_BASE))
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val nothing = DialogInterface.OnClickListener { _, _ -> }

        // A failed rent offers only OK. A successful rent offers play, which runs onPlayClicked,
        // or dismiss. The empty listener relies on AlertDialog closing itself after any button
        // click.
        if (!result.isSuccess) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.ok), nothing)
        } else {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getString(R.string.rent_play_movie), onPlayClicked)
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ctx.getString(R.string.rent_dismiss_playing), nothing)
        }

        return dialog
    }

    /**
     * The message picks the episode or movie wording. "No" has a null listener, so it only closes
     * the dialog.
     */
    @JvmStatic
    fun getRentConfirmationDialog(ctx: Activity, isEpisode: Boolean, onConfirmListener: DialogInterface.OnClickListener): AlertDialog {
        return AlertDialog.Builder(ctx)
                .setMessage(
                        if (isEpisode) R.string.rent_confirmation_dialog_message_episode
                        else R.string.rent_confirmation_dialog_message_movie
                )
                .setPositiveButton(R.string.yes, onConfirmListener)
                .setNegativeButton(R.string.no, null)
                .create()
    }

    @JvmStatic
    fun showAppRatePrompt(activity: Activity, engagement: IAnalyticsHelper): Dialog? {
        val aRate = AppRater(activity, activity.packageName, engagement)
        // AppRater is set to prompt after 3 days and 10 launches.
        aRate.setDaysBeforePrompt(3)
        aRate.setLaunchesBeforePrompt(10)
        val rateExplanation = activity.getString(R.string.rate_explanation)
        aRate.setPhrases("", rateExplanation, activity.getString(R.string.rate_now), activity.getString(R.string.rate_later),
                activity.getString(R.string.rate_never))

        // The returned dialog can be null, and then nothing is registered. Callers must handle a
        // null return.
        val dialog = aRate.show()
        dialog?.apply { LifecycleManager.forDialog(activity, this) }

        return dialog
    }

    @JvmStatic
    fun getMissingProductDialog(ctx: Activity, mess: CharSequence, dp: DPi): AlertDialog {
        val dialog = AlertDialog.Builder(ctx).create()
        dialog.setMessage(mess)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val goToWebsite = DialogInterface.OnClickListener { dialog, which ->
            SubscriptionManager.onSubscribedDialogOkClick(ctx, dp)
            dialog.dismiss()
        }
        val cancel = DialogInterface.OnClickListener { dialog, which ->
            dialog.dismiss()
        }
        // Flavor constants come from dp here. Without the subscription page feature only the
        // cancel button exists.
        val flavorConstants = dp.flavorConstants()
        if (flavorConstants.FEATURE_SUBSCRIPTION_PAGE)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, ctx.getString(R.string.go_to_website), goToWebsite)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.cancel), cancel)
        LifecycleManager.forDialog(ctx, dialog)

        return dialog
    }

    @JvmStatic
    fun getRecordingsNotEnoughSpaceDialog(activityActions: PvrActivityActions, mess: String, dp: DPi): AlertDialog? {
        // Returns null and shows nothing when the actions object has no builder.
        val dialogBuilder = activityActions.alertDialogBuilder ?: return null

        val dialog = dialogBuilder.create()
        dialog.setMessage(mess)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // Logs the storage page access through analytics, then opens StorageActivity via the
        // actions object before closing the dialog.
        val goToStorage = DialogInterface.OnClickListener { dialog, _ ->
            dp.analytics().eventAccess("pvrstorage_page")

            val i = activityActions.getIntent(StorageActivity::class.java)
            activityActions.startActivity(i)
            dialog.dismiss()
        }

        val cancel = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activityActions.getString(R.string.go_to_rec_storage), goToStorage)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activityActions.getString(R.string.cancel), cancel)
        // Unlike the other get* methods, this one shows the dialog itself, synchronously and
        // without posting. It must therefore be called on the main thread. The shown dialog is
        // also returned.
        activityActions.pinToLifeCycle(dialog)
        dialog.show()

        return dialog
    }


    /**
     * Single-recording case: delegates with size 1, so the singular message is used.
     */
    @JvmStatic
    fun showRecordingRemovalDialog(activityActions: PvrActivityActions): Observable<Boolean> {
        return showRecordingsRemovalDialog(activityActions,  1)
    }



    @JvmStatic
    fun showRecordingsRemovalDialog(activityActions: PvrActivityActions, size: Int): Observable<Boolean> {
        // Only the underlying Activity is used, so the removal dialog itself is not built through
        // the actions object's builder.
        val activity = activityActions.activity
        return showRemovalDialog(activity, size, R.string.remove_recording_dialog_mess, R.string.remove_many_recordings_dialog_mess)
    }

    @JvmStatic
    fun showContentRemovalDialog(activity: Activity, size: Int): Observable<Boolean> {
        return showRemovalDialog(activity, size, R.string.remove_content_dialog_mess, R.string.remove_many_content_dialog_mess)
    }

    private fun showRemovalDialog(activity: Activity, size: Int, @StringRes removeOneMess: Int, @StringRes removeMany: Int): Observable<Boolean> {
        // Exactly 1 uses the singular message with no format argument. Any other size, for example
        // 3, goes to the plural message with size as its format argument, giving a count of 3 in
        // the text. A size of 0 also takes the plural branch.
        return if (size == 1)
            showYesCancelDialog(activity, 0, removeOneMess)
        else
            showYesCancelDialog(activity, 0, removeMany, size);
    }

    @JvmStatic
    fun showYesCancelDialog(activity: Activity, @StringRes title: Int, @StringRes message: Int?, vararg messageParams: Any): Observable<Boolean> {

        // Cold Observable: each subscription builds and shows a new dialog inside the subscribe
        // callback, so subscribe on the main thread. It emits exactly one Boolean and then
        // completes: true for yes, false for cancel or any other way of cancelling the dialog.
        return Observable.create { subscriber: ObservableEmitter<Boolean> ->
            val builder = AlertDialog.Builder(activity)
            val dialog = builder.create()
            if (title != 0) {
                dialog.setTitle(title)
            }
            // A null message leaves the dialog without a body. Format arguments are applied only
            // when some were passed.
            message?.run {
                if (messageParams.isNotEmpty()) {
                    dialog.setMessage(activity.getString(message, *messageParams))
                } else
                    dialog.setMessage(activity.getString(message))
            }

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes)) { dialog, _ ->
                dialog.dismiss()
                subscriber.onNext(true)
                subscriber.onComplete()
            }
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
                subscriber.onNext(false)
                subscriber.onComplete()
            }


            // Back presses and outside taps also end the stream with false, so subscribers are
            // never left waiting once the dialog goes away that way.
            dialog.setOnCancelListener {
                subscriber.onNext(false)
                subscriber.onComplete()
            }
            LifecycleManager.forDialog(activity, dialog)
            dialog.show()
        }
    }

    @JvmStatic
    fun showRemoveRecordingOptionsDialog(activityActions: PvrActivityActions): Observable<Boolean> {
        return DialogsFactory.showMultipleRecordingActionDialog(activityActions, R.string.remove)
    }

    @JvmStatic
    fun showSetRecordingOptionsDialog(activityActions: PvrActivityActions): Observable<Boolean> {
        return DialogsFactory.showMultipleRecordingActionDialog(activityActions, R.string.record_options)
    }


    private fun showMultipleRecordingActionDialog(activityActions: PvrActivityActions, @StringRes title: Int): Observable<Boolean> {

        // The positive button emits true for a single recording and the negative emits false for a
        // series. If alertDialogBuilder is null, the Observable never emits or completes.
        return Observable.create { subscriber: ObservableEmitter<Boolean> ->
            val builder = activityActions.alertDialogBuilder
            builder?.run {
                val dialog = builder.create()
                if (title != 0) {
                    dialog.setTitle(title)
                }

                // The dialog is cancelable, but no cancel listener is set. Dismissing by back or
                // an outside tap leaves the subscriber without any value or completion.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, activityActions.getString(R.string.single_recording)) { dialog, _ ->
                    dialog.dismiss()
                    subscriber.onNext(true)
                    subscriber.onComplete()
                }
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activityActions.getString(R.string.series_recording)) { dialog, _ ->
                    dialog.dismiss()
                    subscriber.onNext(false)
                    subscriber.onComplete()
                }

                activityActions.pinToLifeCycle(dialog)
                dialog.show()
            }
        }
    }

    @JvmStatic
    fun getLoginForRecordingDialog(activity: Activity, onLoginClick: DialogInterface.OnClickListener): AlertDialog {
        val dialog = AlertDialog.Builder(activity).create()

        dialog.setMessage(activity.getString(R.string.login_for_rec_dialog_message))

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val cancel = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            // Cancelling also finishes the whole activity. Because the dialog cannot be cancelled
            // otherwise, the user must either log in or leave the screen.
            activity.finish()
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.login), onLoginClick)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), cancel)

        LifecycleManager.forDialog(activity, dialog)

        return dialog
    }

    @JvmStatic
    fun showLogoutDialog(activity: LifecycleObservableActivity,onLogout:Runnable,onCancel:Runnable) {
        // The dialog is shown by the builder before it is registered with LifecycleManager.
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.log_out)
                .setMessage(R.string.log_out_confirmation_question)
                .setPositiveButton(R.string.yes) { dialog, which ->onLogout.run()}
                .setNegativeButton(R.string.cancel) { d, i ->  d.cancel()  }
                .setOnCancelListener {onCancel.run()  }
                .show()
        LifecycleManager.forDialog(activity, dialog)
    }

    @JvmStatic
    fun getCannotRentOnAndroid(activity: Activity): AlertDialog {
        return AlertDialog.Builder(activity)
                .setMessage(R.string.cannot_rent_mess)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.cancel() }
                .create()
    }

    /**
     * Non-cancelable OK dialog; onDismiss runs when OK is pressed, before the dialog closes.
     */
    @JvmStatic
    fun showNotRented(activity: LifecycleObservableActivity, onDismiss: Runnable) {
        val message = activity.getString(R.string.player_dialog_not_rented_message)
        showOkDialog(activity, false, R.string.player_dialog_not_rented_title, message, onDismiss)
    }

    @JvmStatic
    fun showRemoveConfirmationDialog(ctx : Context, deviceName : String, onOkClicked : DialogInterface.OnClickListener) {
        val dialog = AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(R.string.remove_device_confirmation_question, deviceName))
                .setPositiveButton(R.string.yes, onOkClicked)
                .setNegativeButton(R.string.cancel) { d, i -> d.cancel() }
                .create()

        // A LifecycleObservableActivity gets the posted, lifecycle-aware show. Any other Context
        // shows the dialog immediately on the calling thread.
        if (ctx is LifecycleObservableActivity){
            showDialog(ctx,dialog)
        }else{
            dialog.show()
        }


    }

    @JvmStatic
    fun showLpvrRecordingActionDialog(activity: PvrActivityActions, onCancel: Runnable): Observable<String> {
        // The subscriber is handed only to the view built by getDialogLpvrLayoutView, so any
        // emission has to come from that view. Nothing is shown when the builder or the
        // layoutInflater is null.
        return Observable.create { subscriber: ObservableEmitter<String> ->
            activity.alertDialogBuilder?.apply {
                val inflater = activity.layoutInflater
                inflater?.apply {
                    val dialog = create()
                    dialog.setView(getDialogLpvrLayoutView(inflater, dialog, subscriber))
                    dialog.setTitle(activity.getString(R.string.record_options))
                    dialog.setCancelable(true)
                    dialog.setCanceledOnTouchOutside(true)
                    // Cancelling runs onCancel but does not signal the subscriber.
                    dialog.setOnCancelListener { onCancel.run() }
                    activity.pinToLifeCycle(dialog)
                    dialog.show()
                }

            }
        }
    }

    @JvmStatic
    fun showLpvrRequestError(ctx: PvrActivityActions) {
        // Cancelable OK dialog with no callback, shown through the PvrActivityActions overload of
        // showOkDialog.
        val message = ctx.getString(R.string.stb_dont_respond_message_lpvr)
        showOkDialog(ctx, true, R.string.recording_error, message, null)
    }

    @JvmStatic
    fun showRemoveSeriesOption(ctx: PvrActivityActions): Observable<Int> {
        // Shared by every subscription to the returned Observable, so a later subscription starts
        // with the previous selection instead of -1.
        var option = -1
        return Observable.create { subscriber: ObservableEmitter<Int> ->
            ctx.alertDialogBuilder?.apply {
                val inflater = ctx.layoutInflater
                inflater?.apply {
                    // The positive button is set on the shared builder before create(), so that
                    // builder keeps this button afterwards. OK emits the current option and
                    // completes. If no radio button was checked, it emits -1.
                    val dialog = setPositiveButton(R.string.ok) { dialog, _ ->
                        subscriber.onNext(option)
                        subscriber.onComplete()
                        dialog.dismiss()
                    }.create()

                    // Maps the checked radio button to 0 for this episode, 1 for all episodes and
                    // 2 for the series. For example, checking "remove all episodes" and pressing
                    // OK emits 1.
                    dialog.setView(getDialogSeriesRemoveOptionLayout(inflater, RadioGroup.OnCheckedChangeListener { radioGroup, checkedId ->
                        when (checkedId) {
                            R.id.r_remove_this_episode -> option = 0
                            R.id.r_remove_all_episode -> option = 1
                            R.id.r_remove_serie-> option = 2
                        }
                    }))
                    dialog.setTitle(ctx.getString(R.string.edit_recording))

                    dialog.setCancelable(true)
                    // Outside taps are ignored, but back still cancels. With no cancel listener,
                    // that leaves the subscriber without a value.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
            }
        }
    }
}
