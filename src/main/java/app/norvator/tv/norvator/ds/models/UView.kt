/*
 * Builds a readable remaining-time label for content available until an epoch-millisecond moment,
 * using Android string and plural resources and Joda-Time durations.
 */
package app.norvator.tv.norvator.ds.models

import android.content.Context
import app.norvator.tv.norvator.R
import org.joda.time.Duration

object UView {

    @JvmStatic
    fun getAvailableTillString(context: Context?, availableTill: Long, shortVersion: Boolean): String {
        if (context == null || availableTill <= 0) return ""  // don't add, when not applicable

        // The duration runs from now to availableTill, so a deadline already passed gives a
        // negative duration and none of the branches below appends an amount.
        val duration = Duration(System.currentTimeMillis(), availableTill)

        val stringBuilder = StringBuilder()

        if(!shortVersion)
            stringBuilder.append(context.getString(R.string.available_for) + " ")

        // Only the largest whole unit is shown, truncated: 1 day 23 hours gives "1" with the days
        // text, and 59 seconds matches no branch.
        when {
            duration.standardDays > 0 -> {
                // The long form picks its plural form from the count converted to Int.
                val s = if(shortVersion) context.getString(R.string.days) else context.resources.getQuantityString(R.plurals.days_available, duration.standardDays.toInt())
                stringBuilder.append(duration.standardDays).append(" " + s)

            }
            duration.standardHours > 0 -> {
                val s = if(shortVersion) context.getString(R.string.h) else context.resources.getQuantityString(R.plurals.hours_available, duration.standardHours.toInt())
                stringBuilder.append(duration.standardHours).append(" " + s)

            }
            duration.standardMinutes > 0 -> {
                val s = if(shortVersion) context.getString(R.string.min) else context.resources.getQuantityString(R.plurals.minutes_available, duration.standardMinutes.toInt())
                stringBuilder.append(duration.standardMinutes).append(" " + s)
            }
        }

        if(shortVersion)
            stringBuilder.append(" " + context.getString(R.string.left))

        return stringBuilder.toString()
    }

}
