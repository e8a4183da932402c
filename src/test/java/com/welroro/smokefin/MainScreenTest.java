package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.evvebex.gauges.ScArcGauge;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MainScreenTest extends AppTest {
    private static final String REMINDER = "android.media.action.DISPLAY_NOTIFICATION";

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void bigButtonLogsACigaretteAndUpdatesEveryFigure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SettingsNewActivity.BADGE, true).apply();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Badges";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), launcher);
        AppActivity home = openHome(100, 20, 100);

        tapBigButton(home);

        assertEquals(1, SQLHelper.getInstance(app).getCigaretteItems().size());
        assertEquals(5f, SQLHelper.getInstance(app).getCigaretteItems().get(0).price, 0);
        assertEquals("Today: 1", text(home, R.id.tvTodayCount));
        assertEquals(Utils.getMoneyString(5), text(home, R.id.tvWTodayMoney));
        assertEquals("Last: less than a minute ago", text(home, R.id.tvLastSig));
        assertEquals(Utils.getMoneyString(5), text(home, R.id.tvYearMoney));
        // the monthly budget of 100 is 25 a week and 1200 a year
        assertEquals(String.format("%.1f%% of budget", 20f), text(home, R.id.tvWeekPercentage));
        assertEquals(String.format("%.1f%% of budget", 5f), text(home, R.id.tvMonthPercentage));
        assertEquals(String.format("%.1f%% of budget", 5 / 12f), text(home, R.id.tvYearPercentage));
        assertEquals(20f, ((ScArcGauge) home.findViewById(R.id.gaugeWeek)).getHighValue(), 0.01);
        assertEquals("1 cig.", text(home, R.id.tvMonthCount));
        assertEquals(1, ((CigarettesView) home.findViewById(R.id.cigarettesView)).getCount());
        assertTrue(soundPlayed());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                && SmokeFinWidget.class.getName().equals(intent.getComponent().getClassName())));
        assertTrue(broadcasts.stream().anyMatch(intent -> intent.getIntExtra("badge_count", 0) == 1));
        assertEquals("main", shadowOf(alarm(REMINDER)).getSavedIntent().getStringExtra("from"));

        // a second tap while the coin still flies logs nothing
        home.findViewById(R.id.fabAddCig).performClick();
        home.findViewById(R.id.fabAddCig).performClick();
        assertEquals(2, SQLHelper.getInstance(app).getCigaretteItems().size());
    }

    @Test
    public void reminderComesEightHoursLaterButNotBeforeTen() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            AppActivity home = openHome(100, 20, 100);
            // in a zone where eight hours from now is 03:xx the reminder moves to 10:xx
            setZoneWhereInEightHoursItIs(3);
            long now = Calendar.getInstance().getTimeInMillis();
            tapBigButton(home);
            Calendar reminder = Calendar.getInstance();
            reminder.setTimeInMillis(alarmTime(REMINDER));
            assertEquals(10, reminder.get(Calendar.HOUR_OF_DAY));
            assertTrue(reminder.getTimeInMillis() > now + 8 * HOUR && reminder.getTimeInMillis() < now + 16 * HOUR);

            // where it is 14:xx the reminder stays eight hours later
            setZoneWhereInEightHoursItIs(14);
            now = Calendar.getInstance().getTimeInMillis();
            tapBigButton(home);
            assertEquals(now + 8 * HOUR, alarmTime(REMINDER), 60 * 1000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static final long HOUR = 60 * 60 * 1000;

    private static void setZoneWhereInEightHoursItIs(int hour) {
        Calendar inEightHours = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        inEightHours.add(Calendar.HOUR, 8);
        int offset = Math.floorMod(hour - inEightHours.get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private static long alarmTime(String action) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms().stream()
                .filter(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                .findFirst().orElseThrow(AssertionError::new).triggerAtTime;
    }

    @Test
    public void reminderNotificationOpensTheApp() throws Exception {
        tapBigButton(openHome(100, 20, 100));

        alarm(REMINDER).send();
        idle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent[] opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(AppActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void aFullFirstRowOfCigarettesFitsTheViewWidth() {
        CigarettesView view = new CigarettesView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 100);
        view.setCount(12);
        List<Float> rightEdges = new ArrayList<>();

        view.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                rightEdges.add(left + bitmap.getWidth());
            }
        });

        assertEquals(12, rightEdges.size());
        assertTrue(rightEdges.toString(), rightEdges.stream().allMatch(right -> right <= 300));
    }
}
