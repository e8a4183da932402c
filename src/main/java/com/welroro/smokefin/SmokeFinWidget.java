/*
 * Drives a home-screen widget that shows today's cigarette count, today's spending and the time
 * since the last cigarette, with an add button and a link button. Button taps come back to this
 * provider as broadcasts. onReceive injects its dependencies, sends the current week, month and
 * year counts to remote save on every broadcast, and handles the action. It then broadcasts
 * ACTION_APPWIDGET_UPDATE, which super.onReceive routes to onUpdate and updateAppWidget for every
 * widget id. The "lock" preference is shared by onReceive, the delayed runnable in
 * scheduleNotification and updateAppWidget, and decides whether the lock overlay is drawn.
 */
package com.welroro.smokefin;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.welroro.smokefin.logic.managers.IRemoteSaveData;
import com.welroro.smokefin.logic.managers.UserRepository;

import java.util.Calendar;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import toothpick.Toothpick;

/**
 * Implementation of App Widget functionality.
 */
public class SmokeFinWidget extends AppWidgetProvider {
    /**
     * Action sent by the repeating alarm from startAlarmUpdating; onReceive answers it only with a
     * redraw request.
     */
    public static String UPDATE = "UPDATE";
    public static String ACTION_LINK = "ACTION_LINK";
    public static String ACTION_ADD_CIGARETTE = "ACTION_ADD_CIGARETTE";
    /**
     * Request code for the link button's PendingIntent; the add button uses 0.
     */
    public static int CODE_FROM_WIDGET = 1005;
    /**
     * Both injected fields stay null until onReceive injects this instance, so updateAppWidget
     * depends on being reached through onReceive, as onUpdate is via super.onReceive.
     */
    @Inject
    IRemoteSaveData remoteSaveData;
    @Inject
    UserRepository userRepository;

    static final String TAG = "SmokeFinWidget";


    /**
     * Rebuilds the whole RemoteViews for one widget id from the database and preferences and
     * pushes it; it also sets the launcher badge to today's count when the badge setting is on.
     */
    @SuppressLint("DefaultLocale")
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.smoke_fin_widget_alt);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int todayCount = SQLHelper.getInstance(context).getTodayCount();
        if (preferences.getBoolean(SettingsNewActivity.BADGE, false))
            ShortcutBadger.applyCount(context, todayCount);

        float todayPrice = SQLHelper.getInstance(context).getTodayPrice();

        long timeLastCigarette = userRepository.getTimeLastCigarette();

        long diff = System.currentTimeMillis() - timeLastCigarette;
        // Milliseconds since the last cigarette become whole seconds for Utils.getLastString, e.g.
        // a difference of 90500 ms gives 90.
        int diffInt = (int) (diff / 1000);
        String lastString = context.getString(R.string.last) + Utils.getLastString(context, diffInt);

        views.setTextViewText(R.id.tvWTodayCount, String.format(context.getString(R.string.today_count), todayCount));
        views.setTextViewText(R.id.tvWTodayMoney, Utils.getMoneyString(todayPrice));
        views.setTextViewText(R.id.tvWLastTime, lastString);

        views.setImageViewResource(R.id.imgWAddButton, R.drawable.widget_add);
        views.setImageViewResource(R.id.imgWLink, R.drawable.widget_link);

        Log.v(TAG, String.valueOf(preferences.getBoolean("lock", false)));

        // The overlay is shown while the preference is true: onReceive sets it on a non-premium
        // tap and the runnable in scheduleNotification clears it about a second later.
        if(preferences.getBoolean("lock", false))
            views.setViewVisibility(R.id.lockView, View.VISIBLE);
        else
            views.setViewVisibility(R.id.lockView, View.GONE);

        Intent widget = new Intent(context, SmokeFinWidget.class);
        widget.setAction(ACTION_ADD_CIGARETTE);

        // Tapping add sends ACTION_ADD_CIGARETTE back to this provider; FLAG_UPDATE_CURRENT keeps
        // reusing one PendingIntent and replaces its extras on each redraw.
        PendingIntent pendingIntentWidget = PendingIntent.getBroadcast(
                context, 0, widget, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imgWAddButton, pendingIntentWidget);

        Intent link = new Intent(context, SmokeFinWidget.class);
        link.setAction(ACTION_LINK);
        link.putExtra("from_widget", true);

        // The link tap also goes through onReceive rather than opening the activity directly, so
        // the widgets are asked to redraw before AppActivity starts.
        PendingIntent pendingLink = PendingIntent.getBroadcast(
                context, CODE_FROM_WIDGET, link, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imgWLink, pendingLink);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection has to come first: remoteSaveData below and userRepository in updateAppWidget
        // are null until then.
        Toothpick.openScope(SmokeFinApplication.APP_SCOPE).inject(this);

        String action = intent.getAction();
        int weekCount = SQLHelper.getInstance(context).getCurrentWeekCount();
        int monthCount = SQLHelper.getInstance(context).getCurrentMonthCount();
        int yearCount = SQLHelper.getInstance(context).getCurrentYearCount();

        remoteSaveData.remoteSaveCigarette(yearCount, weekCount, monthCount);

        if(ACTION_ADD_CIGARETTE.equals(action)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (userRepository.isPremium()) {
                // Price per cigarette is the pack price split over the pack size, which defaults
                // to 20: a pack price of 10.0 gives 0.5 per cigarette.
                float packPrise = userRepository.getPackPrice();
                int packCount = preferences.getInt(ProfileActivity.PREF_PACKCOUNT, 20);
                SQLHelper.getInstance(context).addCig(packPrise/packCount);
                if (!preferences.getBoolean(SettingsNewActivity.MUTE, false))
                    Utils.playAudioFromAssets(context, "kassa.m4a");
                sendBroadcastUpdate(context);
            }
            else {
                // A non-premium tap adds nothing: the lock flag is stored, the unlock and the
                // notification alarm are scheduled, and the redraw request picks up the flag so
                // the overlay appears.
                preferences.edit().putBoolean("lock", true).apply();
                scheduleNotification(context);
                sendBroadcastUpdate(context);
            }
        }

        else if (ACTION_LINK.equals(action)) {
            sendBroadcastUpdate(context);
            Intent app = new Intent(context, AppActivity.class);
            app.putExtra("from_widget", true);
            // A receiver's context is not an Activity, so NEW_TASK is required for startActivity
            // here.
            app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(app);
        }

        else if (UPDATE.equals(action)) {
            sendBroadcastUpdate(context);
        }

        // The base class dispatches the standard widget actions, such as the update broadcast that
        // leads to onUpdate; the custom actions above match none of them.
        super.onReceive(context, intent);
    }

    /**
     * Requests a redraw of every instance of this provider: the ids come from AppWidgetManager,
     * and the broadcast returns to onReceive and on to onUpdate.
     */
    void sendBroadcastUpdate(Context context) {
        Intent update = new Intent(context, SmokeFinWidget.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.putExtra("lock", false);
        int ids[] = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SmokeFinWidget.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(update);
    }

    private void startAlarmUpdating(Context context) {
        // Request code 0 with the UPDATE action must stay identical to the PendingIntent built in
        // onDisabled, or cancel will not match this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, new Intent(context, SmokeFinWidget.class).setAction(UPDATE), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // First due now, then roughly every 60 s; RTC does not wake the device, so while it sleeps
        // delivery waits until it wakes.
        alarmManager.setInexactRepeating(AlarmManager.RTC, c.getTimeInMillis(), 60 * 1000, pendingIntent);
    }

    /**
     * The Handler uses the calling thread's looper, the main thread when called from onReceive,
     * and 1000 ms later clears the lock and requests a redraw of all widgets, so the overlay shows
     * for about a second.
     */
    private void scheduleNotification(final Context context) {

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("lock", false).apply();
                Intent update = new Intent(context, SmokeFinWidget.class);
                update.putExtra("lock", true);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int ids[] = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, SmokeFinWidget.class));
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(update);
            }};
        handler.postDelayed(runnable, 1000);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory(Intent.CATEGORY_DEFAULT);

        notificationIntent.putExtra("from", "widget");
        // A fixed request code of 100 with FLAG_UPDATE_CURRENT means repeated taps reuse one
        // PendingIntent, and the later extras replace the earlier ones.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();
        // The trigger time is the current time, so the alarm is due at once; RTC_WAKEUP delivers
        // it even while the device sleeps.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, (calendar.getTimeInMillis()), broadcast);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.v(TAG, "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        startAlarmUpdating(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget is gone, so the repeating alarm started in onEnabled is cancelled
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context,
                0, new Intent(context, SmokeFinWidget.class).setAction(UPDATE), PendingIntent.FLAG_UPDATE_CURRENT));
    }

}
