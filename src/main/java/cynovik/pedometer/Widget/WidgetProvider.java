package cynovik.pedometer.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cynovik.pedometer.R;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int i = 0; i < appWidgetIds.length; ++i) {
            int widgetId = appWidgetIds[i];

            Intent intent = new Intent(context, UpdateWidgetService.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Key 1 makes the service fill in the stats text and the open-app click for this
            // widget, on the views below, so its update keeps the refresh click.
            intent.putExtra(UpdateWidgetService.SERVICE_INTENT_KEY, 1);
            intent.putExtra("widget_id", widgetId);
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.dwwidget_layout1);

            Intent updateIntent = new Intent(context,WidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});

            // Extras are ignored when PendingIntents are matched, so the widget id as request code
            // keeps each refresh button tied to its own id.
            views.setOnClickPendingIntent(R.id.refresh, PendingIntent.getBroadcast(context, widgetId, updateIntent, 0));
            intent.putExtra("views", views);
            context.startService(intent);

            // Tell the AppWidgetManager to perform an update on this widget

            appWidgetManager.updateAppWidget(widgetId, views);

        }

    }

}
