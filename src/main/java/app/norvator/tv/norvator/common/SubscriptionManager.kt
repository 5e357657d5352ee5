/*
 * Sends a user who lacks access to content on to a next step: a subscription web page, a
 * not-subscribed dialog, or a notice of which products are missing. The prompt entry points show
 * nothing unless the permission manager's isAllowed() returns true. FEATURE_SUBSCRIPTION_PAGE then
 * chooses between the subscription page and the missing-product flow; the page first needs a
 * SubscriptionElement, which utilities().getTokenAndUrl delivers asynchronously. Every dialog OK
 * button ends in onSubscribedDialogOkClick, which opens either that page or SHARE_BASE through an
 * ACTION_VIEW intent. The object holds no state between calls.
 */
package app.norvator.tv.norvator.common

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper
import app.norvator.tv.norvator.ds.models.Product
import app.norvator.tv.norvator.ds.models.SubscriptionElement
import app.norvator.tv.norvator.ds.models.channel.Channel
import app.norvator.tv.norvator.ds.models.channel.UChannel
import app.norvator.tv.norvator.ds.models.listeners.Client
import app.norvator.tv.norvator.ds.providers.DPi
import app.norvator.tv.norvator.products.FeatureType
import app.norvator.tv.norvator.products.ProductsManager
import app.norvator.tv.norvator.stats.errors.UError
import app.norvator.tv.norvator.webpage.WebPageActivity
import io.reactivex.functions.Consumer
import java.io.Serializable

object SubscriptionManager {

    /**
     * The token and URL arrive later through the callback, possibly as null; the internal overload
     * below handles both the null and the invalid-URL case.
     */
    private fun showSubscriptionPage(activity: Activity, dp: DPi) {

        dp.utilities().getTokenAndUrl(object : Client<SubscriptionElement> {
            override fun give(result: SubscriptionElement?) {
                showSubscriptionPage(result, activity, dp)
            }
        })
    }

    @JvmStatic
    fun showSubscriptionDialogOrLogin(activity: Activity, dp: DPi): Unit {
        showSubscriptionDialogOrLogin(activity, null, dp)
    }

    @JvmStatic
    fun showSubscriptionDialogOrLogin(activity: Activity, ch: Channel?, dp: DPi) {
        // OK dismisses the dialog before going on, so the dialog is gone by the time the page or
        // browser opens.
        val onOK = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                onSubscribedDialogOkClick(activity, dp)
            }
        }

        val onCancel = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dp.analytics().eventSubscriptionClose()
            }
        }

        val pm = dp.permissionManager()
        // When permission is not granted the call does nothing at all, not even the prompt
        // analytics event.
        if (pm.isAllowed()) {
            // The prompt event is logged before branching, so it also counts cases where the page
            // opens directly with no dialog.
            dp.analytics().eventSubscriptionPrompt()

            if (ch != null) {
                checkChannelSubscriptions(activity, ch, dp, onOK, onCancel)
            } else {
                // With no channel and the page feature on, the page opens straight away; with a
                // channel, a dialog always comes first in that mode.
                if (dp.flavorConstants().FEATURE_SUBSCRIPTION_PAGE) {
                    showSubscriptionPage(activity, dp)
                } else {
                    DialogsFactory.getNotSubscribedMovieDialog(activity, onOK, onCancel, dp.flavorConstants()).show()
                }
            }
        }
    }

    @JvmStatic
    fun checkChannelSubscriptions(activity: Activity, ch: Channel, dp: DPi, onOK: DialogInterface.OnClickListener, onCancel: DialogInterface.OnClickListener) {
        // This public method does no isAllowed() check of its own; callers reaching it directly
        // skip that gate.
        if (dp.flavorConstants().FEATURE_SUBSCRIPTION_PAGE) {
            DialogsFactory.getNotSubscribedChannelDialog(activity, ch.title, onOK, onCancel, dp.flavorConstants()).show()
        } else {
            // In the non-page mode a missing-offer error is reported on every call, tagged with
            // the channel's station id as a string.
            UError.reportNorvatorError(activity, app.norvator.tv.norvator.stats.errors.Error.TV_MISSING_OFFER.errorCode, "" + ch.langStationId, dp)
            // If the channel is in the user's offer but TV Everywhere is not, a single local
            // Product with only its name set is shown instead of querying the product list.
            if (UChannel.isInUserOffer(ch) && !UChannel.hasTvEverywhereOffer(dp)) {
                val tve = Product()
                tve.name = activity.getString(R.string.tve_offer)
                ProductsManager.showWhichProductUserIsMissing(activity, listOf(tve), FeatureType.TV, null, dp)
            } else {
                // Otherwise the TV products for the station are fetched asynchronously, and the
                // missing-product view appears only once they arrive.
                dp.products().getTvProducts(ch.langStationId).subscribe(Consumer { products ->
                    ProductsManager.showWhichProductUserIsMissing(activity, products, FeatureType.TV, null, dp)
                })
            }
        }
    }

    @JvmStatic
    fun onSubscribedDialogOkClick(activity: Activity, dp: DPi) {
        if (dp.flavorConstants().FEATURE_SUBSCRIPTION_PAGE) {
            showSubscriptionPage(activity, dp)
        } else {
            val i = Intent(Intent.ACTION_VIEW)
            // The same SHARE_BASE used for share links is opened here as the fallback target.
            i.setData(Uri.parse(dp.flavorConstants().SHARE_BASE))
            activity.startActivity(i)
        }
    }

    @JvmStatic
    fun showVodNotSubscribedDialog(activity: Activity, onCloseDialog: DialogInterface.OnClickListener, dp: DPi) {
        val onOK = object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                onSubscribedDialogOkClick(activity, dp)
                onCloseDialog.onClick(dialog, which)
            }
        }

        val pm = dp.permissionManager()
        // Same permission gate as above, but this path logs no prompt or close analytics events.
        if (pm.isAllowed()) {
            DialogsFactory.getNotSubscribedMovieDialog(activity, onOK, onCloseDialog, dp.flavorConstants()).show()
        }
    }

    /**
     * Every branch does nothing when activity is null, so a late callback after the activity is
     * gone shows nothing; a null result or an invalid URL leads to the error dialog instead.
     */
    internal fun showSubscriptionPage(result: SubscriptionElement?, activity: Activity?, dp: DPi) {
        if (result != null && URLUtil.isValidUrl(result.getUrl())) {
            if (activity != null) {
                dp.analytics().eventAccessWebPage(IAnalyticsHelper.WebPageType.SUBSCRIPTION)
                val intent = Intent(activity, WebPageActivity::class.java)
                // The cast needs SubscriptionElement to be Serializable at runtime; the extra
                // travels under the key "subscriptionElement".
                intent.putExtra("subscriptionElement", result as Serializable)
                activity.startActivity(intent)
            }
        } else {
            if (activity != null)
                // The error dialog's only action is to dismiss itself; no retry or fallback page
                // follows.
                DialogsFactory.getWebsiteErrorDialog(activity,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        }, dp).show()
        }
    }
}
