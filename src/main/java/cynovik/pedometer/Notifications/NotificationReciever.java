package cynovik.pedometer.Notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cynovik.pedometer.MainWindow.MainActivity;
import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;

/**
 * The reminder alarm: posts a notification that asks to drink water and opens MainActivity when
 * tapped. It makes the default sound only when the sound setting is on.
 */
public class NotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean sound = PrefsHelper.isNotifSound(context);
        // Since Android 8 the channel decides the sound, so there is one channel with and one
        // without it.
        String channelId = sound ? "reminder_sound" : "reminder_silent";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound)
                channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        PendingIntent openMain = PendingIntent.getActivity(context, 100,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_drink)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(openMain)
                .setAutoCancel(true);
        if (sound)
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        manager.notify(1, builder.build());
    }
}
