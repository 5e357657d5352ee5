/*
 * Provides helpers for reminder lists: an intent filter for the reminder broadcast action, an
 * ordering by date, and lookups that match reminders to programs by location id.
 */
package app.norvator.tv.norvator.ds.models.reminder

import android.content.IntentFilter
import app.norvator.tv.norvator.ds.models.program.Program
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object UReminder {

    const val REMINDER_ID = 0

    @JvmField var PREF_REMINDER_SET = "reminderSet"

    @JvmField var REMINDER_FILTER = "app.norvator.tv.online.Reminder"
    @JvmStatic
    val REMINDER_INTENT_FILTER by lazy {
        val filter = IntentFilter()
        filter.addAction(REMINDER_FILTER)
        filter
    }

    @JvmStatic
    val dateComparator : Comparator<Reminder> = Comparator { lhs, rhs -> lhs.date.compareTo(rhs.date) }

    @JvmStatic
    fun getProgramLocIdList(reminders : List<Reminder>?) : String {
        // A null or empty list returns an empty string early, which leaves reminders known to be
        // non-null below.
        reminders?.let { if (it.isEmpty()) return "" }?: return ""

        val builder = StringBuilder()
        // Only reminders whose program is still unset contribute. For example, ids a and b with no
        // program give "a,b," and the trailing comma is then removed.
        reminders.filter { it.program == null }.forEach { builder.append(it.programLocId).append(',') }
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
        return builder.toString()
    }

    @JvmStatic
    fun getReminderForProgram(model : List<Reminder>, locId : String) = model.firstOrNull { locId == it.programLocId }

    @JvmStatic
    fun hasReminder(reminders : List<Reminder>?, program : Program) : Boolean {
        val locId = program.locId
        // A null or empty list means the program has no reminder.
        reminders?.let { if (it.isEmpty()) return false }?: return false

        for (reminder in reminders) {
            if (locId == reminder.programLocId) {
                return true
            }
        }
        return false
    }

}
