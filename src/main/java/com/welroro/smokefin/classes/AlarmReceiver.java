/*
 * Handles an alarm broadcast by branching on its "from" string extra. "main" posts a notification
 * that opens AppActivity through a back stack built from its parent chain. "widget" clears the
 * "lock" flag in default shared preferences and then broadcasts a widget update to every placed
 * SmokeFinWidget. Intents without the extra are ignored, and any other value only reaches the log
 * call.
 */
package com.welroro.smokefin.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welroro.smokefin.AppActivity;
import com.welroro.smokefin.R;
import com.welroro.smokefin.SmokeFinWidget;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the "from" extra the broadcast is dropped, which also keeps the getStringExtra
        // calls below from running on a missing key.
        if (intent.hasExtra("from")) {
            if (intent.getStringExtra("from").equals("main")) {              // на главном экране

                Intent notificationIntent = new Intent(context, AppActivity.class);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

                // The parent stack lets Back from the notification follow AppActivity's declared
                // parent chain instead of leaving the app.
                stackBuilder.addParentStack(AppActivity.class);

                stackBuilder.addNextIntent(notificationIntent);

                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated alarms reuse one
                // PendingIntent, updating its extras instead of creating another.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent
                        (0, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = new Notification.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.notification_text))
                        .setTicker(context.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(pendingIntent)
                        .build();

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is fixed at 0, so each alarm replaces the earlier
                // notification instead of adding a new one.
                if (notificationManager != null) notificationManager.notify(0, notification);

            } else {// не на главном экране
                Log.v(TAG, "from widget");
                if (intent.getStringExtra("from").equals("widget")) {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the widget update sent below already sees lock as false.
                    prefs.edit().putBoolean("lock", false).apply();

                    Intent updateIntent = new Intent(context, SmokeFinWidget.class);
                    updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    // Every SmokeFinWidget id currently placed is attached, so the update
                    // broadcast targets all instances rather than one.
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            AppWidgetManager.getInstance(context).getAppWidgetIds(
                                    new ComponentName(context, SmokeFinWidget.class)
                            ));
                    context.sendBroadcast(updateIntent);
                }
            }
        }
    }
}
