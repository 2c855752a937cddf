package cynovik.pedometer.BroadcastReceivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.waterlog.WaterLogDao;
import cynovik.pedometer.MainWindow.AlarmScheduler;
import cynovik.pedometer.MainWindow.DateFormatter;
import cynovik.pedometer.Settings.PrefsHelper;
import cynovik.pedometer.Widget.WidgetProvider;

/**
 * The midnight alarm: adds the rows of missed days and today's, refreshes the main screen and the
 * widgets, and sets the new day's reminders, which nothing else restarts after the "to" alarm.
 */
public class DateLogBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int recommendation = PrefsHelper.getWaterRecommendation(context);
        WaterLogDao dao = new WaterLogDao(context);
        dao.open();
        dao.fillMissingDays(0, recommendation);
        dao.insertDay(0, recommendation, DateFormatter.getCurrentDate());
        dao.close();

        context.sendBroadcast(new Intent("com.update.view.action"));

        Intent widgetIntent = new Intent(context, WidgetProvider.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, WidgetProvider.class)));
        context.sendBroadcast(widgetIntent);

        if (PrefsHelper.isNotifEnabled(context)) {
            AlarmScheduler.scheduleNotifications(context);
            AlarmScheduler.scheduleStopNotification(context);
        }
    }
}
