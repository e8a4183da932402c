/*
 * Checks that cigarette rows written through SQLHelper from a JSON array read back equal, and that
 * an array with a bad element leaves the table empty. It also covers how the window stored under
 * trial_till decides isTrial and wasTrial.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.welroro.smokefin.classes.CigaretteItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Cigarettes as JSON, and the trial period. */
public class DataTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every row gets a fixed price of 5.5, which a float holds exactly, so the round trip can be
     * compared for equality without rounding.
     */
    private static JsonObject cigarette(long time) {
        JsonObject cigarette = new JsonObject();
        cigarette.addProperty("cig_time", time);
        cigarette.addProperty("price", 5.5f);
        cigarette.addProperty("year", 2026);
        cigarette.addProperty("month", 11);
        cigarette.addProperty("day", 17);
        return cigarette;
    }

    @Test
    public void cigarettesAreWrittenFromJsonAndReadBack() {
        JsonArray rows = new JsonArray();
        rows.add(cigarette(1000));
        rows.add(cigarette(2000));

        SQLHelper.getInstance(app).loadFromJsonArray(rows);

        JsonArray back = new JsonArray();
        for (CigaretteItem item : SQLHelper.getInstance(app).getCigaretteItems()) {
            back.add(item.toJsonObject());
        }
        // For the arrays to be equal, the rows must also come back in insert order, 1000 before
        // 2000.
        assertEquals(rows, back);
    }

    @Test
    public void anArrayWithABadElementWritesNothing() {
        JsonArray rows = new JsonArray();
        rows.add(cigarette(1000));
        rows.add(new JsonPrimitive(5));

        // The second element is not an object and must throw. The emptiness check then requires
        // that the valid first row was not kept either.
        assertThrows(IllegalStateException.class, () -> SQLHelper.getInstance(app).loadFromJsonArray(rows));

        assertTrue(SQLHelper.getInstance(app).getCigaretteItems().isEmpty());
    }

    @Test
    public void theTrialLastsThreeDaysAndCanBeReset() {
        long now = System.currentTimeMillis();
        Utils.setTrial(app);

        assertTrue(Utils.isTrial(app));
        assertTrue(Utils.wasTrial(app));
        long till = PreferenceManager.getDefaultSharedPreferences(app).getLong("trial_till", 0);
        // Three days are 259,200,000 ms; the 60 s tolerance covers the time between reading now
        // and setTrial.
        assertEquals(now + 3 * 24 * 60 * 60 * 1000L, till, 60 * 1000);

        Utils.resetTrial(app);
        assertFalse(Utils.isTrial(app));
        assertFalse(Utils.wasTrial(app));
    }

    @Test
    public void anEndedTrialWasButIsNoMore() {
        // The stored end is one millisecond in the past: the trial is over, but the key still
        // shows that one was taken.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("trial_till", System.currentTimeMillis() - 1).apply();

        assertFalse(Utils.isTrial(app));
        assertTrue(Utils.wasTrial(app));
    }
}
