/*
 * Tests the statistics screens reached from the home screen. Before each test, two cigarettes at
 * price 5 are stored for the current moment and home is opened. The tests tap into the year,
 * month, day and week views and read the totals and the rows of rvStat. The last test loads rows
 * from JSON straight into SQLHelper to check the order getWeekStats gives to days across a new
 * year.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class StatisticsTest extends AppTest {
    private AppActivity home;

    @Before
    public void twoCigarettesToday() throws Exception {
        SQLHelper.getInstance(RuntimeEnvironment.getApplication()).addCig(5);
        // Sleeps two milliseconds so the two cigarettes are not stored with the same millisecond.
        Thread.sleep(2);
        SQLHelper.getInstance(RuntimeEnvironment.getApplication()).addCig(5);
        home = openHome(100, 20, 100);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private RecyclerView rows() {
        return home.findViewById(R.id.rvStat);
    }

    private void open(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    @Test
    public void drillDownFromTheYearToSingleCigarettesAndDeleteOne() {
        Calendar now = Calendar.getInstance();
        open(R.id.btnStats);
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(R.id.tvCurrentStat));
        // Both cigarettes fall in the current month, so the year view has one row, named by that
        // month. Two at price 5 each give the total of 10.
        assertEquals(1, rows().getChildCount());
        assertEquals(Utils.getMonth(now.get(Calendar.MONTH)), ((TextView) rows().getChildAt(0).findViewById(R.id.tvTimeString)).getText());
        assertEquals("2 cig.", text(R.id.tvTotalCount));
        assertEquals(Utils.getMoneyString(10), text(R.id.tvTotalPrice));

        // Tapping a row goes one level down: year to month, then month to day.
        rows().getChildAt(0).performClick();
        idle();
        assertEquals(Utils.getMonth(now.get(Calendar.MONTH)), text(R.id.tvCurrentStat));
        assertEquals(Utils.getDay(now), ((TextView) rows().getChildAt(0).findViewById(R.id.tvTimeString)).getText());

        rows().getChildAt(0).performClick();
        idle();
        assertEquals(Utils.getDayMonthYear(now), text(R.id.tvCurrentStat));
        assertEquals(2, rows().getChildCount());

        // Removing the first row asks first. After the positive button one cigarette is left, and
        // the total and rows follow.
        rows().getChildAt(0).findViewById(R.id._btnRemove).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, SQLHelper.getInstance(home).getTodayCount());
        assertEquals("1 cig.", text(R.id.tvTotalCount));
        assertEquals(1, rows().getChildCount());
    }

    @Test
    public void weekAndTodayBlocksOpenTheirPeriods() {
        Calendar now = Calendar.getInstance();
        open(R.id.weekBlock);
        assertEquals(Utils.getWeek(now), text(R.id.tvCurrentStat));
        assertEquals("2 cig.", text(R.id.tvTotalCount));
        // Back leaves the week view, so the home screen's bgCounter is there to tap.
        home.onBackPressed();
        idle();

        open(R.id.bgCounter);
        assertEquals(Utils.getDayMonthYear(now), text(R.id.tvCurrentStat));
        assertEquals(2, rows().getChildCount());
    }

    @Test
    public void aWeekAcrossTheNewYearShowsEachDayInItsOwnMonthInOrder() {
        Calendar december = new GregorianCalendar(2025, Calendar.DECEMBER, 30, 12, 0);
        Calendar january = new GregorianCalendar(2026, Calendar.JANUARY, 1, 12, 0);
        JsonArray rows = new JsonArray();
        // The January day goes in before the December day, so the asserted order shows
        // getWeekStats sorts by date rather than by load order.
        for (Calendar day : Arrays.asList(january, december)) {
            JsonObject row = new JsonObject();
            row.addProperty("cig_time", day.getTimeInMillis());
            row.addProperty("price", 5f);
            row.addProperty("year", day.get(Calendar.YEAR));
            // Calendar months count from 0, so December is stored as 11 and January as 0. Ordering
            // on month alone would put the January day first, which the assertion rules out.
            row.addProperty("month", day.get(Calendar.MONTH));
            row.addProperty("day", day.get(Calendar.DAY_OF_MONTH));
            rows.add(row);
        }
        SQLHelper.getInstance(home).loadFromJsonArray(rows);

        // getWeekStats is asked for the January day's week and must return the December day too.
        // Each item is labelled with the default time zone, as the calendars above used.
        String[] days = SQLHelper.getInstance(home).getWeekStats(january).stream().map(item -> {
            Calendar labelled = Calendar.getInstance();
            labelled.setTimeInMillis(item.getTimeStamp());
            return Utils.getDayMonthYear(labelled);
        }).toArray(String[]::new);

        assertEquals(Arrays.asList("30.12.2025", "01.01.2026"), Arrays.asList(days));
    }
}
