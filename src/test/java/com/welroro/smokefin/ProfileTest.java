/*
 * Walks through the profile screen reached from the first-run Start button. A valid save stores
 * the name and pack count in default preferences and the money figures in UserRepository, then
 * moves to the main screen. Bad input marks the failing fields, saves nothing and stays on the
 * profile. The pack slider has a floor of one.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileTest extends AppTest {

    /** The profile screen, reached from the first-run screen's Start button. */
    private static AppActivity openProfile() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        app.findViewById(R.id.btnStart).performClick();
        // Idling lets the navigation to the profile settle before callers look up its fields.
        idle();
        return app;
    }

    private static void fill(AppActivity app, String name, String budget, String packPrice) {
        ((EditText) app.findViewById(R.id.edName)).setText(name);
        ((EditText) app.findViewById(R.id.edBudget)).setText(budget);
        ((EditText) app.findViewById(R.id.edPackPrice)).setText(packPrice);
    }

    @Test
    public void savingTheProfileStoresItAndOpensHome() {
        AppActivity app = openProfile();
        // Pressing back on the profile screen must not leave it; the next line checks that the
        // destination is unchanged.
        app.onBackPressed();
        assertEquals(R.id.profileActivity, nav(app).getCurrentDestination().getId());
        fill(app, "Ann", "3000", "110");
        ((SeekBar) app.findViewById(R.id.sbPack)).setProgress(25);

        app.findViewById(R.id.btnSave).performClick();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("Ann", preferences.getString(ProfileActivity.PREF_NAME, null));
        // The slider value of 25 is stored both as an int preference and as the repository's pack
        // count.
        assertEquals(25, preferences.getInt(ProfileActivity.PREF_PACKCOUNT, 0));
        assertEquals(3000f, userRepository().getBudget(), 0);
        assertEquals(110f, userRepository().getPackPrice(), 0);
        assertEquals(25f, userRepository().getCountPack(), 0);
        assertTrue(userRepository().isHasProfileData());
        assertEquals(R.id.mainActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void anEmptyFieldOrAPriceThatIsNoNumberShowsItsErrorAndNothingIsSaved() {
        AppActivity app = openProfile();
        // The empty name and the lone dot for the price must fail. The budget written with a comma
        // gets no error, yet it is still not saved because the form as a whole fails.
        fill(app, "", "3000,5", ".");

        app.findViewById(R.id.btnSave).performClick();

        assertNotNull(((TextView) app.findViewById(R.id.edName)).getError());
        assertNotNull(((TextView) app.findViewById(R.id.edPackPrice)).getError());
        assertNull(((TextView) app.findViewById(R.id.edBudget)).getError());
        assertFalse(userRepository().isHasProfileData());
        assertEquals(0f, userRepository().getBudget(), 0);
        assertEquals(R.id.profileActivity, nav(app).getCurrentDestination().getId());
    }

    @Test
    public void packCountNeverGoesBelowOne() {
        SeekBar pack = openProfile().findViewById(R.id.sbPack);

        // A value of 0 is lifted to 1 straight away.
        pack.setProgress(0);

        assertEquals(1, pack.getProgress());
    }
}
