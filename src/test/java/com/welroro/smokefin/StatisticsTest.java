package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

public class StatisticsTest extends AppTest {
    private AppActivity home;

    @Before
    public void twoCigarettesToday() throws Exception {
        SQLHelper.getInstance(RuntimeEnvironment.getApplication()).addCig(5);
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
        assertEquals(1, rows().getChildCount());
        assertEquals(Utils.getMonth(now.get(Calendar.MONTH)), ((TextView) rows().getChildAt(0).findViewById(R.id.tvTimeString)).getText());
        assertEquals("2 cig.", text(R.id.tvTotalCount));
        assertEquals(Utils.getMoneyString(10), text(R.id.tvTotalPrice));

        rows().getChildAt(0).performClick();
        idle();
        assertEquals(Utils.getMonth(now.get(Calendar.MONTH)), text(R.id.tvCurrentStat));
        assertEquals(Utils.getDay(now), ((TextView) rows().getChildAt(0).findViewById(R.id.tvTimeString)).getText());

        rows().getChildAt(0).performClick();
        idle();
        assertEquals(Utils.getDayMonthYear(now), text(R.id.tvCurrentStat));
        assertEquals(2, rows().getChildCount());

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
        home.onBackPressed();
        idle();

        open(R.id.bgCounter);
        assertEquals(Utils.getDayMonthYear(now), text(R.id.tvCurrentStat));
        assertEquals(2, rows().getChildCount());
    }
}
