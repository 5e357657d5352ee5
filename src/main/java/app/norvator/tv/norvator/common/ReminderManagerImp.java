package app.norvator.tv.norvator.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.norvator.tv.norvator.ds.engagement.IAnalyticsHelper;
import app.norvator.tv.norvator.ds.models.program.Program;
import app.norvator.tv.norvator.ds.models.reminder.Reminder;
import app.norvator.tv.norvator.ds.models.reminder.UReminder;
import app.norvator.tv.norvator.ds.providers.DPi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Alarms are keyed by programme locId: it is the action of the broadcast intent, so each
 * programme has its own PendingIntent. The locIds with an alarm are kept in the "reminderSet"
 * preferences file (locId -> programme title), because AlarmManager cannot list its alarms and
 * a server reminder carries no title. Alarms do not survive a reboot; the next reminders download
 * sets them again.
 */
public class ReminderManagerImp implements ReminderManager {

    // Extras read by NotificationReceiver
    private static final String EXTRA_PROGRAM_NAME = "programName";
    private static final String EXTRA_CHANNEL_NAME = "channelName";
    private static final String EXTRA_START_TIME = "programStartTime";
    private static final String EXTRA_LOC_ID = "programLocId";
    private static final String EXTRA_CHANNEL_ID = "fcm_channel_id";
    private static final String EXTRA_CHANNEL_NAME_FCM = "fcm_channel_name";

    private final DPi dp;
    private final Context context;
    private final Class<?> notificationReceiverClass;
    private final AlarmManager alarmManager;
    private final SharedPreferences alarms;

    /**
     * DP builds one of these inside epg(), so dp is only used later, never here.
     */
    public ReminderManagerImp(DPi dp, Context context, Class<?> notificationReceiverClass) {
        this.dp = dp;
        this.context = context;
        this.notificationReceiverClass = notificationReceiverClass;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.alarms = context.getSharedPreferences(UReminder.PREF_REMINDER_SET, Context.MODE_PRIVATE);
    }

    @Override
    public boolean canReminderBeAdded(@NonNull Program program) {
        return !TextUtils.isEmpty(program.getLocId())
                && program.getStartTime() - getLeadTime() > System.currentTimeMillis();
    }

    @Override
    public boolean setReminder(@NonNull Program program, @Nullable String lookupId) {
        if (!dp.permissionManager().isAllowed()) {
            return false;
        }
        boolean isAdd = lookupId == null;
        if (isAdd) {
            if (!canReminderBeAdded(program)) {
                return true;
            }
            // Set before the server answers, because only here is the title known. A failed
            // request is undone by the next updateReminders.
            setAlarm(program.getLocId(), program.getTitle(), program.getChannelName(),
                    program.getStartTime(), program.getStartTime() - getLeadTime());
        } else {
            cancelAlarm(program.getLocId());
        }
        dp.epg().modifyReminder(program, lookupId);
        dp.analytics().eventIsReminder(IAnalyticsHelper.ContentType.REMINDER, program.getLocId(), isAdd);
        return true;
    }

    /**
     * Every reminder whose alarm time is still ahead gets its alarm set again (replacing the old
     * one, and restoring it after a reboot). Reminders whose alarm time has passed are only
     * forgotten, so an alarm about to fire is not cancelled. Alarms of locIds missing from the
     * list are cancelled.
     */
    @Override
    public void updateReminders(@NonNull List<Reminder> reminders) {
        long now = System.currentTimeMillis();
        long leadTime = getLeadTime();
        Set<String> listed = new HashSet<>();
        for (Reminder reminder : reminders) {
            String locId = reminder.getProgramLocId();
            listed.add(locId);
            long alarmTime = reminder.getDate() - leadTime;
            if (alarmTime > now) {
                Program program = reminder.getProgram();
                String title = program != null ? program.getTitle() : alarms.getString(locId, "");
                setAlarm(locId, title, reminder.getChannelName(), reminder.getDate(), alarmTime);
            } else {
                alarms.edit().remove(locId).apply();
            }
        }
        for (String locId : alarms.getAll().keySet()) {
            if (!listed.contains(locId)) {
                cancelAlarm(locId);
            }
        }
    }

    /**
     * The server's reminders lead time, read as minutes, in milliseconds.
     */
    private long getLeadTime() {
        return TimeUnit.MINUTES.toMillis(dp.serverParams().getRemindersLeadTime());
    }

    private void setAlarm(String locId, @Nullable String title, String channelName, long startTime, long alarmTime) {
        if (title == null) {
            title = "";
        }
        String appName = dp.flavorConstants().getAPP_NAME_FCM();
        Intent intent = getAlarmIntent(locId)
                .putExtra(EXTRA_PROGRAM_NAME, title)
                .putExtra(EXTRA_CHANNEL_NAME, channelName)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_LOC_ID, locId)
                // Same notification channel as reminder pushes in ExFcmListenerService
                .putExtra(EXTRA_CHANNEL_ID, "com.norvator.tv." + appName)
                .putExtra(EXTRA_CHANNEL_NAME_FCM, appName);
        // FLAG_UPDATE_CURRENT swaps in the new extras; setting an alarm for the same
        // PendingIntent replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UReminder.REMINDER_ID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
        }
        alarms.edit().putString(locId, title).apply();
    }

    private void cancelAlarm(String locId) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, UReminder.REMINDER_ID,
                getAlarmIntent(locId), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        alarms.edit().remove(locId).apply();
    }

    /**
     * PendingIntents match on component and action, not extras, so this finds the alarm again.
     */
    private Intent getAlarmIntent(String locId) {
        return new Intent(context, notificationReceiverClass).setAction(locId);
    }
}
