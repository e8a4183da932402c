/*
 * Exercises the SmokeFinWidget receiver under Robolectric. placeWidget creates a widget view
 * through the shadow AppWidgetManager and sends ENABLED. send then delivers each action to the
 * receiver and idles, and the tests read the widget's texts and the alarms it sets. A premium user
 * adds a cigarette from the widget; a non-premium user gets only a lock view for about a second.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class WidgetTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private View placeWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // getViewFor gives the view that the receiver's updates to this alternate layout are
        // applied to, so the tests read texts from it.
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(SmokeFinWidget.class, R.layout.smoke_fin_widget_alt));
        // ENABLED follows creation, as the platform sends it when the first widget is added.
        send(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        return widget;
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(app, SmokeFinWidget.class).setAction(action));
        idle();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumUserAddsACigaretteFromTheWidget() {
        // A pack price of 100 leads to the stored price of 5 for the one cigarette, as asserted
        // below.
        userRepository().setPackPrice(100);
        userRepository().setDebugPremium(true);
        View widget = placeWidget();

        send(SmokeFinWidget.ACTION_ADD_CIGARETTE);

        assertEquals(5f, SQLHelper.getInstance(app).getCigaretteItems().get(0).price, 0);
        assertEquals("Today: 1", text(widget, R.id.tvWTodayCount));
        assertEquals(Utils.getMoneyString(5), text(widget, R.id.tvWTodayMoney));
        assertEquals("Last: less than a minute ago", text(widget, R.id.tvWLastTime));
        assertTrue(soundPlayed());
        // The update alarm sends a broadcast rather than starting a component.
        PendingIntent update = alarm(SmokeFinWidget.UPDATE).operation;
        assertTrue(shadowOf(update).isBroadcastIntent());

        // removing the last widget stops its repeating alarm
        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // alarm fails with an AssertionError when no such alarm is set, which is how the cancelled
        // alarm is detected.
        assertThrows(AssertionError.class, () -> alarm(SmokeFinWidget.UPDATE));
    }

    @Test
    public void othersSeeTheLockForAboutASecondAndAddNothing() throws Exception {
        View widget = placeWidget();

        send(SmokeFinWidget.ACTION_ADD_CIGARETTE);

        assertEquals(0, SQLHelper.getInstance(app).getTodayCount());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.lockView).getVisibility());
        // The unlock is scheduled as an alarm whose saved intent carries the extra from=widget.
        PendingIntent unlock = alarm("android.media.action.DISPLAY_NOTIFICATION").operation;
        assertEquals("widget", shadowOf(unlock).getSavedIntent().getStringExtra("from"));
        // After 1000 ms of main-looper time the lock is hidden without the unlock alarm being
        // sent, which happens only below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, widget.findViewById(R.id.lockView).getVisibility());

        // the unlock alarm, handled by AlarmReceiver, clears a lock that is still set and redraws
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock", true).apply();
        unlock.send();
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("lock", true));
        assertEquals(View.GONE, widget.findViewById(R.id.lockView).getVisibility());
    }

    @Test
    public void linkOpensTheApp() {
        placeWidget();

        send(SmokeFinWidget.ACTION_LINK);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_widget", false));
    }

    @Test
    public void homeScreenRedrawsTheWidgetsEveryMinute() {
        openHome(100, 20, 100);

        // This test only opens the home screen, so the alarm found here was set by it.
        PendingIntent update = alarm(AppWidgetManager.ACTION_APPWIDGET_UPDATE).operation;

        assertTrue(shadowOf(update).isBroadcastIntent());
        assertEquals(SmokeFinWidget.class.getName(), shadowOf(update).getSavedIntent().getComponent().getClassName());
    }
}
