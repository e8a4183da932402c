/*
 * Drives the home screen that openHome builds from a pack price of 100, 20 per pack and a budget
 * of 100. It checks what a tap of the big button changes: the stored row, the day, week, month and
 * year figures, the sound, the widget and badge broadcasts, and the reminder alarm with its hour
 * rules. Further tests cover figures read back from stored rows, the rate prompt and its timing,
 * sharing, when ads appear and when they do not, muting, and whether a full row of drawn
 * cigarettes fits the view width.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.evvebex.gauges.ScArcGauge;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class MainScreenTest extends AppTest {
    /**
     * The action of the reminder's alarm intent; alarm() finds the scheduled alarm by it.
     */
    private static final String REMINDER = "android.media.action.DISPLAY_NOTIFICATION";

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void bigButtonLogsACigaretteAndUpdatesEveryFigure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With badges enabled and a handler for the badge action installed, the tap is expected to
        // broadcast a badge count.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(SettingsNewActivity.BADGE, true).apply();
        installHandlerFor(new Intent("android.intent.action.BADGE_COUNT_UPDATE"));
        AppActivity home = openHome(100, 20, 100);

        tapBigButton(home);

        assertEquals(1, SQLHelper.getInstance(app).getCigaretteItems().size());
        // One cigarette costs the pack price divided by the pack count: 100 / 20 = 5.
        assertEquals(5f, SQLHelper.getInstance(app).getCigaretteItems().get(0).price, 0);
        assertEquals("Today: 1", text(home, R.id.tvTodayCount));
        assertEquals(Utils.getMoneyString(5), text(home, R.id.tvWTodayMoney));
        assertEquals("Last: less than a minute ago", text(home, R.id.tvLastSig));
        assertEquals(Utils.getMoneyString(5), text(home, R.id.tvYearMoney));
        // the monthly budget of 100 is 25 a week and 1200 a year
        assertEquals(String.format("%.1f%% of budget", 20f), text(home, R.id.tvWeekPercentage));
        // Month: 5 of 100 is 5%. Year: 5 of 1200 is 5/12, about 0.4%.
        assertEquals(String.format("%.1f%% of budget", 5f), text(home, R.id.tvMonthPercentage));
        assertEquals(String.format("%.1f%% of budget", 5 / 12f), text(home, R.id.tvYearPercentage));
        // The week gauge must show the same 20% as the week text, within 0.01.
        assertEquals(20f, ((ScArcGauge) home.findViewById(R.id.gaugeWeek)).getHighValue(), 0.01);
        assertEquals("1 cig.", text(home, R.id.tvMonthCount));
        assertEquals(1, ((CigarettesView) home.findViewById(R.id.cigarettesView)).getCount());
        assertTrue(soundPlayed());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(broadcasts.stream().anyMatch(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                && SmokeFinWidget.class.getName().equals(intent.getComponent().getClassName())));
        // Any broadcast carrying badge_count 1 passes, whatever its action.
        assertTrue(broadcasts.stream().anyMatch(intent -> intent.getIntExtra("badge_count", 0) == 1));
        // The reminder's saved intent must record that it was set from the main screen.
        assertEquals("main", shadowOf(alarm(REMINDER).operation).getSavedIntent().getStringExtra("from"));

        // a second tap while the coin still flies logs nothing
        home.findViewById(R.id.fabAddCig).performClick();
        home.findViewById(R.id.fabAddCig).performClick();
        // The two quick taps come with no frames drawn between them, so only the first adds a row
        // and the count goes from 1 to 2, not 3.
        assertEquals(2, SQLHelper.getInstance(app).getCigaretteItems().size());
    }

    @Test
    public void reminderComesEightHoursLaterButNotBeforeTen() throws Exception {
        // The default zone is changed below and restored in finally, so later tests run in the
        // zone they started in.
        TimeZone zone = TimeZone.getDefault();
        try {
            AppActivity home = openHome(100, 20, 100);
            // in a zone where eight hours from now is 03:xx the reminder moves to 10:xx
            setZoneWhereInEightHoursItIs(3);
            long now = Calendar.getInstance().getTimeInMillis();
            tapBigButton(home);
            Calendar reminder = Calendar.getInstance();
            reminder.setTimeInMillis(alarm(REMINDER).triggerAtTime);
            assertEquals(10, reminder.get(Calendar.HOUR_OF_DAY));
            // Moving from 03:xx to 10:xx adds seven hours, so the alarm lands about 15 hours
            // ahead, inside the 8 to 16 hour window.
            assertTrue(reminder.getTimeInMillis() > now + 8 * HOUR && reminder.getTimeInMillis() < now + 16 * HOUR);

            // where it is 14:xx the reminder stays eight hours later
            setZoneWhereInEightHoursItIs(14);
            now = Calendar.getInstance().getTimeInMillis();
            tapBigButton(home);
            // Here no shift applies, and the alarm falls eight hours after now, give or take a
            // minute.
            assertEquals(now + 8 * HOUR, alarm(REMINDER).triggerAtTime, 60 * 1000);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * One hour in ms, 3,600,000. The int product fits before it is widened to long.
     */
    private static final long HOUR = 60 * 60 * 1000;

    private static void setZoneWhereInEightHoursItIs(int hour) {
        // Takes the hour that UTC will show eight hours from now; the offset chosen below turns it
        // into the wanted hour.
        Calendar inEightHours = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        inEightHours.add(Calendar.HOUR, 8);
        // Brings the difference into -12..11. Example: if UTC shows 20:00 in eight hours and the
        // wanted hour is 3, floorMod(3 - 20 + 12, 24) - 12 = 19 - 12 = 7. That gives GMT+07:00,
        // where 20 + 7 = 27 wraps to 03.
        int offset = Math.floorMod(hour - inEightHours.get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
        // %+03d always writes a sign and two digits, such as +07 or -05, which is the form GMT
        // offset ids use.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void reminderNotificationOpensTheApp() throws Exception {
        tapBigButton(openHome(100, 20, 100));

        // Sending the alarm's pending intent delivers it as the alarm would; idling then lets the
        // receiver post the notification.
        alarm(REMINDER).operation.send();
        idle();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The content intent may hold a stack of intents. The last one is the screen shown on top,
        // and it must be AppActivity.
        Intent[] opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntents();
        assertEquals(AppActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void aFullFirstRowOfCigarettesFitsTheViewWidth() {
        CigarettesView view = new CigarettesView(RuntimeEnvironment.getApplication(), null);
        // Laying the view out at 300 by 100 gives it a width to fit its first row into before it
        // draws.
        view.layout(0, 0, 300, 100);
        view.setCount(12);
        List<Float> rightEdges = new ArrayList<>();

        // Only this drawBitmap overload is captured. Each call's left position plus the bitmap
        // width is the right edge of one drawn cigarette.
        view.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                rightEdges.add(left + bitmap.getWidth());
            }
        });

        assertEquals(12, rightEdges.size());
        // The list itself is the failure message, so any edge past 300 shows up in the report.
        assertTrue(rightEdges.toString(), rightEdges.stream().allMatch(right -> right <= 300));
    }

    @Test
    public void homeShowsTheFiguresReadBack() {
        // Rows are added before the screen opens, so the figures must come from reading the table
        // and not from taps.
        SQLHelper.getInstance(RuntimeEnvironment.getApplication()).addCig(5);
        SQLHelper.getInstance(RuntimeEnvironment.getApplication()).addCig(5);

        AppActivity home = openHome(100, 20, 100);

        assertEquals("Today: 2", text(home, R.id.tvTodayCount));
        assertEquals(Utils.getMoneyString(10), text(home, R.id.tvWTodayMoney));
        assertEquals(Utils.getMoneyString(10), text(home, R.id.tvWeekMoney));
        // Week share: 10 of a weekly 25 is 40%.
        assertEquals(String.format("%.1f%% of budget", 40f), text(home, R.id.tvWeekPercentage));
        assertEquals("2 cig.", text(home, R.id.tvYearCount));
        assertEquals(2, ((CigarettesView) home.findViewById(R.id.cigarettesView)).getCount());
    }

    /** Stores a time this long ago under the key of UserRepository's preferences. */
    private static void storeTimeAgo(String key, long millis) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis() - millis).apply();
    }

    @Test
    public void ratePromptYesLeadsToTheStorePage() {
        // Three days since the stored time is enough to show the prompt.
        // ratePromptWaitsTwoDaysFromItsFirstCheck shows that one day is not.
        storeTimeAgo("timeShowedMessageRate", 3 * DAY);
        AppActivity home = openHome(100, 20, 100);
        assertEquals(View.VISIBLE, home.findViewById(R.id._rateBlock).getVisibility());
        assertEquals("Do you like the app?", text(home, R.id._titleRate));

        // Yes relabels the No button to rate the app. The next tap on that button opens the store
        // page and marks the app as rated.
        home.findViewById(R.id._rateYes).performClick();
        assertEquals("Rate us", text(home, R.id._rateNo));
        home.findViewById(R.id._rateNo).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.welroro.smokefin", store.getDataString());
        assertTrue(userRepository().isRatedApp());
        assertEquals(View.GONE, home.findViewById(R.id._rateBlock).getVisibility());
    }

    @Test
    public void ratePromptNoLeadsToAFeedbackMail() throws Exception {
        installMailApp();
        storeTimeAgo("timeShowedMessageRate", 3 * DAY);
        AppActivity home = openHome(100, 20, 100);

        // No marks the app as rated at once and relabels the same button, whose next tap starts
        // the feedback mail.
        home.findViewById(R.id._rateNo).performClick();
        assertTrue(userRepository().isRatedApp());
        assertEquals("Tell", text(home, R.id._rateNo));
        home.findViewById(R.id._rateNo).performClick();

        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:feedback@example.com?subject=Feedback"));
    }

    @Test
    public void ratePromptWaitsTwoDaysFromItsFirstCheck() {
        // With no stored time the prompt stays hidden, and with a time one day old it is still
        // hidden.
        assertEquals(View.GONE, openHome(100, 20, 100).findViewById(R.id._rateBlock).getVisibility());
        storeTimeAgo("timeShowedMessageRate", DAY);
        assertEquals(View.GONE, openHome(100, 20, 100).findViewById(R.id._rateBlock).getVisibility());
    }

    /**
     * One day in ms, 86,400,000.
     */
    private static final long DAY = 24 * HOUR;

    @Test
    public void shareSendsTheStoreLink() {
        AppActivity home = openHome(100, 20, 100);

        home.findViewById(R.id.btnShare).performClick();

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welroro.smokefin", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share tap must also be recorded as an analytics event.
        assertTrue(FirebaseAnalytics.getInstance(home).events.contains("main_button_share_tap"));
    }

    @Test
    public void afterTheFirstDayAdsFollowTheHomeScreenAndItsTaps() {
        // The install time is two days ago, past the first day, so ads are set up and shown as
        // soon as the home screen opens.
        storeTimeAgo("timeInstallApp", 2 * DAY);
        AppActivity home = openHome(100, 20, 100);
        assertTrue(Appodeal.isInitialized(11));
        assertTrue(Appodeal.shown.contains(64));

        // Four taps are not enough for the tapped-ad check below; five more, nine in all, are.
        for (int i = 0; i < 4; i++) {
            home.findViewById(R.id.fabAddCig).performClick();
        }
        assertFalse(Appodeal.shown.contains(3));
        for (int i = 0; i < 5; i++) {
            home.findViewById(R.id.fabAddCig).performClick();
        }
        assertTrue(Appodeal.shown.contains(3));

        // Opening statistics and then idling must record the destroy that the assertion checks.
        home.findViewById(R.id.btnStats).performClick();
        idle();
        assertTrue(Appodeal.destroyed.contains(8));
    }

    @Test
    public void noAdsInTheFirstDayNorForPremiumUsers() {
        // First an install one hour ago, then one two days ago with premium on. The checks after
        // both runs require that neither case set up or showed any ad.
        storeTimeAgo("timeInstallApp", HOUR);
        tapNineTimes(openHome(100, 20, 100));
        storeTimeAgo("timeInstallApp", 2 * DAY);
        userRepository().setDebugPremium(true);
        tapNineTimes(openHome(100, 20, 100));

        assertFalse(Appodeal.isInitialized(11));
        assertTrue(Appodeal.shown.isEmpty());
    }

    private static void tapNineTimes(AppActivity home) {
        for (int i = 0; i < 9; i++) {
            home.findViewById(R.id.fabAddCig).performClick();
        }
    }

    @Test
    public void mutedTapsPlayNoSound() throws Exception {
        // Muting is set before the screen opens, so the tap must leave no media player started or
        // ended.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(SettingsNewActivity.MUTE, true).apply();

        tapBigButton(openHome(100, 20, 100));

        assertFalse(soundPlayed());
    }
}
