/*
 * Sets the app's AlarmManager alarms from stored preferences: a repeating reminder to
 * NotificationReciever starting at the "from" time, a one-shot alarm to
 * StopNotificationBroadcastReceiver at the "to" time, and a daily alarm to
 * DateLogBroadcastReceiver at midnight. Each alarm is identified by its receiver class and request
 * code (101 reminders, 102 stop, 90 date log), so checking or cancelling one must rebuild the
 * PendingIntent with the same receiver and code. Times are stored as "hour:minute" strings and
 * applied to today's date.
 */
package cynovik.pedometer.MainWindow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import cynovik.pedometer.BroadcastReceivers.DateLogBroadcastReceiver;
import cynovik.pedometer.BroadcastReceivers.StopNotificationBroadcastReceiver;
import cynovik.pedometer.Notifications.NotificationReciever;

/**
 * Schedules and cancels the app's AlarmManager alarms.
 */
public class AlarmScheduler {

    public static void scheduleStopNotification(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // The default "20:0" splits into "20" and "0" and becomes 20:00:00 today; a stored value
        // without a colon would make toSplit[1] throw.
        String[] toSplit = sharedPref.getString("to", "20:0").split(":");
        String toHour = toSplit[0];
        String toMin = toSplit[1];

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(toHour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(toMin));
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, StopNotificationBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void scheduleDateLogAlarm(Context context) {
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent exists, so
        // alarmUp is true only when the date log alarm is not set yet, and repeated calls leave an
        // existing alarm alone.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 90,
                new Intent(context, DateLogBroadcastReceiver.class),
                PendingIntent.FLAG_NO_CREATE) == null);

        if (alarmUp) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            Intent alarmIntent = new Intent(context, DateLogBroadcastReceiver.class);
            // Midnight today plus one day gives the next midnight: a call at 15:30 first fires at
            // 00:00 the next day, then every INTERVAL_DAY.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            PendingIntent pi = PendingIntent.getBroadcast(context, 90, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        }
    }

    public static void scheduleNotifications(Context context) {
        boolean alarmUp = (PendingIntent.getBroadcast(context, 101,
                new Intent(context, NotificationReciever.class),
                PendingIntent.FLAG_UPDATE_CURRENT) != null);

        // Any earlier reminder alarm is cancelled first, so a changed start time or interval
        // replaces it.
        if (alarmUp) {
            cancelNotifications(context);
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String from = sharedPref.getString("from", "8:0");
        // The interval is in hours and is turned into milliseconds below, e.g. 2 gives 2 * 3600000
        // = 7,200,000 ms.
        int notInterval = sharedPref.getInt("key_notif_interval_time", 1);

        String[] fromSplit = from.split(":");
        String fromHour = fromSplit[0];
        String fromMin = fromSplit[1];

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(fromHour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(fromMin));
        calendar.set(Calendar.SECOND, 0);

        Calendar currentTime = Calendar.getInstance();

        Intent alarmIntent = new Intent(context, NotificationReciever.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 101, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // If today's start time has already passed, reminders begin now; otherwise at the start
        // time, e.g. "8:0" called at 07:00 first fires at 08:00.
        if (currentTime.after(calendar)) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    notInterval * 3600000, pi);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    notInterval * 3600000, pi);
        }
    }

    public static void cancelNotifications(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This must match the PendingIntent built in scheduleNotifications (same receiver, code
        // 101) for cancel to remove that alarm.
        PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(context, 101,
                new Intent(context, NotificationReciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(notificationPendingIntent);
        }
    }
}
