package app.norvator.tv.norvator.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;

import java.util.List;

/**
 * Programme reminders: the server keeps the list, the device keeps one alarm per reminder that
 * shows a notification the server's reminders lead time before the programme starts.
 */
public interface ReminderManager {

    /**
     * True while the moment the reminder would fire (start time minus lead time) is still ahead.
     */
    boolean canReminderBeAdded(@NonNull Program program);

    /**
     * Adds a reminder for the programme when lookupId is null, otherwise removes the reminder
     * with that lookup id. The device alarm is changed at once, the server asynchronously.
     *
     * @return false when nothing was done because the user is not allowed (the login screen is
     * opened). An add that is too late is not sent but still returns true, so callers check
     * canReminderBeAdded afterwards to tell the user.
     */
    boolean setReminder(@NonNull Program program, @Nullable String lookupId);

    /**
     * Brings the device alarms in line with the given list, taken as the server's reminders.
     */
    void updateReminders(@NonNull List<Reminder> reminders);
}
