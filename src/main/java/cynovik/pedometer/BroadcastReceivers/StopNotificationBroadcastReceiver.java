package cynovik.pedometer.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cynovik.pedometer.MainWindow.AlarmScheduler;

/** At the "to" time it ends the day's reminders. */
public class StopNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.cancelNotifications(context);
    }
}
