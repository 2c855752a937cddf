/*
 * Robolectric tests covering water settings, reminder alarms, the midnight day-log receiver and
 * the home-screen widgets. Each test acts through real screens, receivers or services, then reads
 * back what they left behind: default shared preferences, alarms recorded by the shadow
 * AlarmManager, rows read through WaterLogDao, and broadcasts or started components recorded by
 * the shadow application. The helpers alarmFor, enter and indexOf let a test find a scheduled
 * alarm by the receiver it targets, and type a value into a preference dialog the way a user
 * would.
 */
package cynovik.pedometer.Settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import app.waterlog.WaterLogDao;
import cynovik.pedometer.BroadcastReceivers.DateLogBroadcastReceiver;
import cynovik.pedometer.BroadcastReceivers.StopNotificationBroadcastReceiver;
import cynovik.pedometer.MainWindow.AlarmScheduler;
import cynovik.pedometer.MainWindow.DateFormatter;
import cynovik.pedometer.MainWindow.MainActivity;
import cynovik.pedometer.Notifications.NotificationReciever;
import cynovik.pedometer.R;
import cynovik.pedometer.Widget.UpdateWidgetService;
import cynovik.pedometer.Widget.WidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class WaterSettingsTest {
    /**
     * Application context plus the preference store and AlarmManager the code under test writes
     * to, fetched fresh for each test in setUp.
     */
    private Context app;
    private SharedPreferences prefs;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Scans every alarm the shadow has recorded and matches the class name of the component in
     * each alarm's pending intent. It returns the first match, or null when no alarm targets that
     * receiver, which lets tests assert that an alarm was cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                return alarm;
        return null;
    }

    /** Types the value (none if null) into the preference's dialog and presses OK; returns the text it opened on. */
    private String enter(SettingsFragment fragment, String key, String value) {
        // The key must name an EditTextPreference; any other preference type fails this cast.
        EditTextPreference preference = (EditTextPreference) fragment.findPreference(key);
        // Clicking the row at its screen position opens the preference dialog, as a tap would.
        fragment.getPreferenceScreen().onItemClick(null, null, indexOf(fragment, key), 0);
        // Read before any typing, so the caller can check the value the dialog opened on.
        String shown = preference.getEditText().getText().toString();
        // With a null value the field keeps its opening text, so OK confirms the stored value
        // unchanged.
        if (value != null)
            preference.getEditText().setText(value);
        ((AlertDialog) preference.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted after OK, so later reads of preferences and summaries see the saved
        // value.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /**
     * Linear search of the top-level preference rows only. An unknown key fails the test with the
     * key as its message instead of clicking a wrong row.
     */
    private int indexOf(SettingsFragment fragment, String key) {
        for (int i = 0; i < fragment.getPreferenceScreen().getPreferenceCount(); i++)
            if (fragment.getPreferenceScreen().getPreference(i).getKey().equals(key))
                return i;
        throw new AssertionError(key);
    }

    /**
     * Checks that weight and goal entries are stored as ints with unit summaries, that the weight
     * sets the water goal, and that the reminder time rows unlock once reminders are on.
     */
    @Test
    public void settingsSaveIntsKeepSummariesAndEnableTheTimeRows() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
        // With no weight stored, the dialog opens empty.
        assertEquals("", enter(fragment, "key_weight_number", "70"));
        assertEquals(70, prefs.getInt("key_weight_number", 0));
        // The goal is derived from the weight: entering 70 stores 2333.
        assertEquals(2333, prefs.getInt("key_water_recommendation", 0));
        assertEquals("70 kg", fragment.findPreference("key_weight_number").getSummary().toString());
        assertEquals("2333 ml", fragment.findPreference("key_water_recommendation").getSummary().toString());
        // An empty entry is turned down.
        enter(fragment, "key_weight_number", "");
        assertEquals(70, prefs.getInt("key_weight_number", 0));
        // The water goal opens on the goal the weight stored, and OK keeps it.
        assertEquals("2333", enter(fragment, "key_water_recommendation", null));
        assertEquals(2333, prefs.getInt("key_water_recommendation", 0));

        // The from and to time rows stay disabled until reminders are switched on.
        assertFalse(fragment.findPreference("key_from_time").isEnabled());
        // Clicking the checkbox row toggles it and persists true.
        fragment.getPreferenceScreen().onItemClick(null, null, indexOf(fragment, "key_notif_enable"), 0);
        assertTrue(prefs.getBoolean("key_notif_enable", false));
        assertTrue(fragment.findPreference("key_from_time").isEnabled());
        assertTrue(fragment.findPreference("key_to_time").isEnabled());
        // The interval dialog opens on "1" when nothing has been stored yet.
        assertEquals("1", enter(fragment, "key_notif_interval_time", "3"));
        enter(fragment, "key_water_recommendation", "1800");
        assertEquals(3, prefs.getInt("key_notif_interval_time", 0));
        assertEquals(1800, prefs.getInt("key_water_recommendation", 0));
        assertEquals("3 hour/s", fragment.findPreference("key_notif_interval_time").getSummary().toString());

        // The from-time row opens a TimePickerDialog, not a text dialog, so it is fetched as the
        // latest shown dialog.
        fragment.getPreferenceScreen().onItemClick(null, null, indexOf(fragment, "key_from_time"), 0);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stored under "from" as hour:minute with no zero padding, so 7 and 5 give "7:5", not
        // "07:05".
        assertEquals("7:5", prefs.getString("from", null));
        assertEquals("7:5", fragment.findPreference("key_from_time").getSummary().toString());

        activity.findViewById(R.id.backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Whatever result code settings returns, the main screen reapplies the goal to its text and
     * today's log row, and reschedules or cancels reminders from the current preferences.
     */
    @Test
    public void closingSettingsReappliesTheGoalAndTheReminders() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting_button).performClick();
        // Kept so the simulated result can be matched to the request the main screen made.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        // Stands in for edits made on the settings screen before it closes.
        prefs.edit().putInt("key_water_recommendation", 2500).putBoolean("key_notif_enable", true).commit();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("0 out of 2500 ml", ((TextView) main.findViewById(R.id.choosen_drink_text)).getText().toString());
        WaterLogDao dao = new WaterLogDao(app);
        dao.open();
        // The goal also reaches the first date-log row, not only the on-screen text.
        assertEquals(2500, dao.getDateLogs().get(0).getWaterGoal());
        assertTrue(alarmFor(NotificationReciever.class) != null);
        assertTrue(alarmFor(StopNotificationBroadcastReceiver.class) != null);

        // With reminders now off, returning from settings removes the reminder alarm.
        prefs.edit().putBoolean("key_notif_enable", false).commit();
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(null, alarmFor(NotificationReciever.class));
    }

    /**
     * Schedules reminders from stored times and checks the repeat interval, the first trigger, the
     * stop time, the notification posted, and cancellation by the stop receiver.
     */
    @Test
    public void remindersNotifyRepeatFromTheFromTimeAndStopAtTheToTime() {
        prefs.edit().putString("from", "0:0").putInt("key_notif_interval_time", 2).putString("to", "21:30").commit();
        AlarmScheduler.scheduleNotifications(app);
        AlarmScheduler.scheduleStopNotification(app);
        ShadowAlarmManager.ScheduledAlarm reminder = alarmFor(NotificationReciever.class);
        // A 2-hour interval repeats every 2 × 3,600,000 = 7,200,000 ms.
        assertEquals(2 * 3600000L, reminder.getIntervalMs());
        // The from time has passed today, so the first reminder is due now.
        assertTrue(reminder.getTriggerAtMs() <= System.currentTimeMillis());
        // The stop trigger is turned back into local clock time, so the check is against 21:30
        // rather than a raw millisecond value.
        Calendar stop = Calendar.getInstance();
        stop.setTimeInMillis(alarmFor(StopNotificationBroadcastReceiver.class).getTriggerAtMs());
        assertEquals(21, stop.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, stop.get(Calendar.MINUTE));

        // Called directly, the receiver posts one notification whose tap opens MainActivity.
        new NotificationReciever().onReceive(app, new Intent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // The stop receiver cancels the repeating reminder alarm.
        new StopNotificationBroadcastReceiver().onReceive(app, new Intent());
        assertEquals(null, alarmFor(NotificationReciever.class));
    }

    /**
     * Seeds a log two days old, then runs the midnight receiver, which fills the gap, adds today,
     * refreshes views and reschedules reminders.
     */
    @Test
    public void midnightAddsMissedDaysAndTodayAndRefreshes() {
        prefs.edit().putBoolean("key_notif_enable", true).commit();
        WaterLogDao dao = new WaterLogDao(app);
        dao.open();
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DATE, -2);
        // insertDay takes the amount drunk, the goal and the date; the date is written as
        // "yyyy-MM-dd 00:00:00".
        dao.insertDay(0, 1000, new java.text.SimpleDateFormat("yyyy-MM-dd").format(twoDaysAgo.getTime()) + " 00:00:00");
        new DateLogBroadcastReceiver().onReceive(app, new Intent());
        // Three rows: the seeded day, the missed day yesterday, and today.
        assertEquals(3, dao.getDateLogs().size());
        assertEquals(DateFormatter.toLogDate(DateFormatter.getCurrentDate()), DateFormatter.toLogDate(dao.getLastDate()));
        // The order matters: the app's own view-update broadcast is sent first, then the widget
        // update.
        assertEquals("com.update.view.action", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
        assertTrue(alarmFor(NotificationReciever.class) != null);
    }

    /**
     * Checks the widget text for today's log, that a tap on the widget opens the main screen, and
     * that refresh targets only the widget it belongs to.
     */
    @Test
    public void widgetsShowTheDayOpenTheWaterScreenAndRefreshThemselves() {
        WaterLogDao dao = new WaterLogDao(app);
        dao.open();
        // 250 drunk of a 1000 goal, which the widget shows as 25%.
        dao.insertDay(250, 1000, DateFormatter.getCurrentDate());
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // A full update replaces a widget's views, as on a device.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        int[] widgetIds = shadowOf(widgets).createWidgets(WidgetProvider.class, R.layout.dwwidget_layout1, 2);
        shadowOf(widgets).getViewFor(widgetIds[0]).findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update;
        // Services that are started are only recorded, not run, so each queued UpdateWidgetService
        // start is run by hand until the queue is empty.
        while ((update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            assertEquals(UpdateWidgetService.class.getName(), update.getComponent().getClassName());
            Robolectric.buildService(UpdateWidgetService.class, update).create().startCommand(0, 1);
        }

        View widget = shadowOf(widgets).getViewFor(widgetIds[0]);
        assertEquals("25%", ((TextView) widget.findViewById(R.id.drank_per_textview)).getText().toString());
        assertEquals("250 out of 1000", ((TextView) widget.findViewById(R.id.drank_textview)).getText().toString());
        widget.findViewById(R.id.layout).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A second refresh on the same widget; each of the two broadcasts, one from each click,
        // carries only that widget's id, not both ids.
        widget.findViewById(R.id.refresh).performClick();
        List<Intent> refreshes = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, refreshes.size());
        for (Intent refresh : refreshes) {
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
            assertArrayEquals(new int[] {widgetIds[0]}, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
    }
}
