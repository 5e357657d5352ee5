/*
 * Shared helpers for date and time text, density conversions, URL and string checks, and HTML
 * parsing. The date formatters are built once, when the object is first used, with the default
 * locale at that moment. After that, every formatting method reuses them. The dip method stores
 * the density factor from the first Context it receives and reuses it on every later call. In
 * contrast, pxToDp reads the system resources on each call, and dpToPx reads the given context on
 * each call.
 */
package app.norvator.tv.norvator.ds.common

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.TypedValue

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.ReplaceWith
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object Utils {
    @JvmField
    val SIMPLE_DATE_FORMAT = SimpleDateFormat("dd MMM", Locale.getDefault())

    @JvmField
    val SIMPLE_DATE_DAY_FORMAT = SimpleDateFormat("EEE dd MMM", Locale.getDefault())
    private val DATE_TIME_FORMAT = SimpleDateFormat("dd MMM HH:mm", Locale.getDefault())

    @JvmField
    val SIMPLE_TIME_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val FULL_DATE_FORMAT = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    @JvmStatic
    fun getFormattedDate(date: Date) = getFormattedDate(date, false)

    @JvmStatic
    fun getFormattedDate(dateInMillis: Long) = getFormattedDate(Date(dateInMillis), false)

    @JvmStatic
    fun getFormattedDate(dateInMillis: Long, forceFull: Boolean): String {
        return getFormattedDate(Date(dateInMillis), forceFull)
    }

    @JvmStatic
    private fun getFormattedDate(date: Date, forceFull: Boolean): String {
        // The Calendar first holds the current time, so the first YEAR read is this year. After
        // date is assigned, the second read is the date's own year.
        val helper = Calendar.getInstance()
        val currentYear = helper.get(Calendar.YEAR)
        helper.time = date

        // A date in the current year prints as day and month only. A date in another year, or any
        // date when forceFull is set, also prints the year.
        return if (!forceFull && helper.get(Calendar.YEAR) == currentYear) {
            SIMPLE_DATE_FORMAT.format(date)
        } else {
            FULL_DATE_FORMAT.format(date)
        }
    }

    /**
     * With addDate the result is the date, a newline and then the time. Without it, the result is
     * only the time.
     */
    @JvmStatic
    fun getFormattedDateAndTimeMultiLine(time: Long, addDate: Boolean) =
        "${if (addDate) "${SIMPLE_DATE_FORMAT.format(Date(time))}\n" else ""}${SIMPLE_TIME_FORMAT.format(Date(time))}"

    @JvmStatic
    fun getFormattedDateAndTimeSingleLine(time: Long): String {
        return DATE_TIME_FORMAT.format(Date(time))
    }

    /**
     * Removes the characters : \ / ? * + < > | " from the url
     *
     * @param url url
     * @return url without those characters
     */
    @JvmStatic
    fun removeSpecialCharactersFromUrl(url: String) = url.replace("[:\\\\/?*+<>|\"]".toRegex(), "")

    /**
     * mIsDipCalc stays false and mDipFactor stays at -1 until the first dip call.
     */
    private var mIsDipCalc = false
    private var mDipFactor = -1f
    /**
     * Converting one dip gives the number of pixels per dp; for example, density 2.0 yields 2.
     */
    private fun configureDipScale(c: Context): Float =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f,
            c.resources.displayMetrics
        )

    @JvmStatic
    fun dip(ctx: Context, value: Float): Int {
        // The scale factor is computed once and reused afterwards
        if (!mIsDipCalc) {
            mDipFactor = configureDipScale(ctx)
            mIsDipCalc = true
        }

        // toInt truncates, so factor 1.5 times 3 gives 4.5, which becomes 4. dpToPx rounds the
        // same input to 5.
        return (mDipFactor * value).toInt()
    }

    /**
     * Returns The value in dpi that corresponds to the system applied density given in pixels.
     *
     * @param px px to be converted
     * @return dpi
     */
    @JvmStatic
    fun pxToDp(px: Int): Int {
        // Dividing densityDpi by 160 gives the scale. At 480 dpi the scale is 3.0, so 90 px
        // becomes 30 dp. The fraction is truncated.
        val dp =
            px / (Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())
        return dp.toInt()
    }

    /**
     * Implements [contains(String)] but returns false if [toCheck] is not specified(null or empty string)
     */
    @JvmStatic
    fun isEqualToAnyString(toCheck: String?, vararg candidates: String) =
        when {
            // An empty toCheck returns false even when one of the candidates is also empty.
            toCheck.isNullOrEmpty() -> false
            else -> candidates.contains(toCheck)
        }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun fromHtml(html: String): Spanned {
        // From API 24 onward the two-argument call with legacy mode is used. Older versions take
        // the single-argument form, whose deprecation warning is suppressed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else Html.fromHtml(html)
    }

    @Deprecated("if Kotlin use isEmpty", ReplaceWith("Kotlin isEmpty"))
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    @JvmStatic
    fun dpToPx(dp: Int, ctx: Context): Int {
        val density = ctx.resources.displayMetrics.density
        // Rounds to the nearest pixel, so 3 dp at density 1.5 becomes 5.
        return Math.round(dp.toFloat() * density)
    }
}
