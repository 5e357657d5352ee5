/*
 * Builds plain-text ACTION_SEND intents for sharing a movie, an EPG entry or a raw identifier
 * string. Movie and EPG shares first log an analytics event, then build a link from the flavor
 * constants' SHARE_BASE, fill a localized message template, and wrap subject and message through
 * getShareIntent. FEATURE_SHAREURL_SHARE picks between a query-style link (shareurl.aspx? plus
 * movieid= or locid=) and a path-style link (movie/ or channel/). FEATURE_SHARE_PROGRAM decides
 * whether an EPG share points at the program or only at its channel. The object keeps no mutable
 * state.
 */
package app.norvator.tv.norvator.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.util.Linkify
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.ds.common.Utils
import app.norvator.tv.norvator.ds.flavor_const.FlavorConstantsKt
import app.norvator.tv.norvator.ds.models.program.Program
import app.norvator.tv.norvator.ds.models.vod.Vod
import app.norvator.tv.norvator.ds.providers.DPi

object SharingHelper {

    /**
     * These pieces are joined straight after SHARE_BASE with no separator added, so movie id 42 in
     * query mode becomes SHARE_BASE + "shareurl.aspx?movieid=42".
     */
    private val SHARE_URL = "shareurl.aspx?"
    private val MOVIE_ID = "movieid="
    val PROGRAM_LOC_ID = "locid="

    @JvmStatic
    fun getMovieShareIntent(ctx: Context, movie: Vod, dp: DPi): Intent {
        // The event is recorded when the intent is built, not when the user actually picks a
        // target and sends.
        dp.analytics().eventShare("movie", movie.id)

        val shareString = getShareStringForMovie(movie.id, dp.flavorConstants())

        val appName = ctx.getString(R.string.app_name)
        // The movie and channel shares use the same template: title first, app name second and
        // fourth, link third.
        val text = ctx.getString(R.string.share_movie_or_channel_title, movie.title, appName, shareString, appName)

        return getShareIntent(getSpannedShareSubject(appName, movie.title), getSpannedShareMessage(text))
    }

    @JvmStatic
    fun getEpgShareIntent(ctx: Context, channelTitle: String, program: Program, dp: DPi): Intent {
        // When program sharing is off, the program argument is ignored and only the channel title
        // is shared.
        return if (dp.flavorConstants().FEATURE_SHARE_PROGRAM) getProgramShareIntent(ctx, program, dp) else getChannelShareIntent(ctx, channelTitle, dp)
    }

    @JvmStatic
    fun getIdxIdShare(ctx: Context, currentIdxId: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, currentIdxId)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.idx_config_share_title))
        return shareIntent
    }

    private fun getProgramShareIntent(ctx: Context, program: Program, dp: DPi): Intent {
        dp.analytics().eventShare("program", program.getLocId())
        // In query mode only the loc id is used; the channel name, start time and title matter
        // only in path mode.
        val shareableURL = getShareStringForProgram(program.getChannelName(), program.getStartTime(), program.getTitle(), program.getLocId(), dp.flavorConstants())


        val appName = ctx.getString(R.string.app_name)
        // The template takes six arguments in this order: title, app name, formatted start,
        // channel name, link, app name.
        val text = ctx.getString(R.string.share_program,
                program.getTitle(), appName, Utils.getFormattedDateAndTimeSingleLine(program.getStartTime()), program.getChannelName(), shareableURL, appName)

        return getShareIntent(getSpannedShareSubject(appName, program.getTitle()), getSpannedShareMessage(text))
    }

    private fun getChannelShareIntent(ctx: Context, channelTitle: String, dp: DPi): Intent {
        dp.analytics().eventShare("channel", channelTitle)

        val shareString = getShareStringForChannel(channelTitle, dp.flavorConstants())

        val appName = ctx.getString(R.string.app_name)
        // A null link becomes an empty string, so the message shows no link rather than the word
        // "null".
        val text = ctx.getString(R.string.share_movie_or_channel_title, channelTitle, appName, shareString ?: "", appName)

        return getShareIntent(getSpannedShareSubject(appName, channelTitle), getSpannedShareMessage(text))
    }

    /**
     * In share-URL mode channels have no link, so null is returned and the message gets an empty
     * link argument.
     */
    private fun getShareStringForChannel(channelName: String, flavorConstants: FlavorConstantsKt): String? {
        if (flavorConstants.FEATURE_SHAREURL_SHARE) {
            // No share URL for channels in this mode
            return null
        } else {
            return flavorConstants.SHARE_BASE + "channel/" + prepUrlString(channelName)
        }

    }

    /**
     * Path-mode example: channel "Sport One", title "Late News", start 1234 give SHARE_BASE +
     * "channel/sport-one/late-news-1234"; the start time is appended as its raw Long value.
     */
    private fun getShareStringForProgram(channelName: String, programStart: Long, programTitle: String,
                                         programLocId: String, flavorConstants: FlavorConstantsKt): String {
        if (flavorConstants.FEATURE_SHAREURL_SHARE) {
            return flavorConstants.SHARE_BASE + SHARE_URL + PROGRAM_LOC_ID + programLocId
        } else {
            return flavorConstants.SHARE_BASE + "channel/" + prepUrlString(channelName) + "/" + prepUrlString(programTitle) + "-" + programStart
        }
    }

    /**
     * The id goes into the link unchanged in both modes; only channel and program names pass
     * through prepUrlString.
     */
    private fun getShareStringForMovie(id: String, flavorConstants: FlavorConstantsKt): String {
        if (flavorConstants.FEATURE_SHAREURL_SHARE) {
            return flavorConstants.SHARE_BASE + SHARE_URL + MOVIE_ID + id
        } else {
            return flavorConstants.SHARE_BASE + "movie/" + id
        }
    }


    /**
     * Only spaces are replaced, so other characters such as slashes or question marks pass into
     * the link as they are; lowercasing uses the default locale, hence the lint suppression.
     */
    @SuppressLint("DefaultLocale")
    private fun prepUrlString(str: String): String {
        return str.replace(" ", "-").toLowerCase()
    }


    /**
     * Linkify marks web URLs and email addresses as spans on the copy; the result goes back out
     * through toString() as a plain String for EXTRA_TEXT.
     */
    private fun getSpannedShareMessage(s: String): String {
        val spannable = SpannableString(s)
        Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)

        return spannable.toString()
    }

    private fun getShareIntent(subject: String, text: String): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("text/plain")

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        return shareIntent
    }


    /**
     * Example: app name "App" and title "News" give App - "News", with the title in double quotes.
     */
    private fun getSpannedShareSubject(appName: String, title: String): String {

        return appName + " - \"" + title + "\""
    }
}
