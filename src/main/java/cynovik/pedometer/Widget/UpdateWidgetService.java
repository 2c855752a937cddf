package cynovik.pedometer.Widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import cynovik.pedometer.MainWindow.MainActivity;
import cynovik.pedometer.R;
import cynovik.pedometer.Settings.PrefsHelper;
import app.waterlog.WaterLogDao;

public class UpdateWidgetService extends Service {

    public static String SERVICE_INTENT_KEY = "service_intent";

    int startFlag = 1;

    private void refreshWidget(RemoteViews views, int widgetId) {


        // The widget id is the request code, so each widget gets its own PendingIntent. With one
        // shared code, equal intents would resolve to a single PendingIntent for every widget.
        views.setOnClickPendingIntent(R.id.layout,
                PendingIntent.getActivity(this, widgetId,
                        new Intent(this, MainActivity.class), 0));

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(widgetId, views);
    }

    private void bindWidgetStats(RemoteViews views){

        WaterLogDao dao = new WaterLogDao(getApplicationContext());
        dao.open();
        views.setTextViewText(R.id.drank_per_textview,
                String.valueOf(dao.getProgressPercent()) + "%");

        views.setTextViewText(R.id.drank_textview,
                String.valueOf(dao.getTodayDrunk()) + " out of " + String.valueOf(PrefsHelper.getWaterRecommendation(getApplicationContext())));
        dao.close();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 0 asks WidgetProvider to redo one widget, and WidgetProvider answers by starting this
        // service again with 1. 1 fills the views WidgetProvider hands on and pushes them. A
        // missing key gives -1, and only stopSelf runs.
        int serviceDecider = intent.getIntExtra(SERVICE_INTENT_KEY, -1);
        switch (serviceDecider) {

            case 0:
                int[] widgetIds = {intent.getIntExtra("widget_id", -1)};
                Intent widgetIntent = new Intent(getApplicationContext(), WidgetProvider.class);
                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // AppWidgetProvider calls onUpdate only when this action carries a non-empty int
                // array under EXTRA_APPWIDGET_IDS.
                widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                sendBroadcast(widgetIntent);
                break;
            case 1:
                int widgetId = intent.getIntExtra("widget_id",-1);
                // WidgetProvider's views, which carry the refresh click.
                RemoteViews views = intent.getParcelableExtra("views");

                bindWidgetStats(views);

                refreshWidget(views,widgetId);
                break;
        }
        // All work above is synchronous, so the service stops after every command.
        stopSelf();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
