/*
 * Checks saving to, and restoring from, a Firestore document in Users keyed by the user id. A
 * widget update broadcast writes the year, month and week counts and the pricing, but only when an
 * id is set and saving is on. Signing in from the settings screen reads the document back into
 * cigarette rows and profile values. That restore runs only once.
 */
package com.welroro.smokefin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class RemoteSaveTest extends AppTest {
    private static final String EMAIL = "ann@example.com";
    private final Context app = RuntimeEnvironment.getApplication();

    private static DocumentReference document(String id) {
        return FirebaseFirestore.getInstance().collection("Users").document(id);
    }

    /**
     * Sends the widget's UPDATE action to the widget directly and idles, so the save it triggers
     * finishes before the test reads the document.
     */
    private void widgetBroadcast() {
        app.sendBroadcast(new Intent(app, SmokeFinWidget.class).setAction(SmokeFinWidget.UPDATE));
        idle();
    }

    @Test
    public void widgetBroadcastsSaveCountsAndPricing() {
        userRepository().setUniqueUserId(EMAIL);
        userRepository().setIsRemoteSaveData(true);
        userRepository().setPackPrice(100);
        userRepository().setBudget(3000);
        SQLHelper.getInstance(app).addCig(5);

        widgetBroadcast();

        DocumentSnapshot saved = document(EMAIL).get().getResult();
        assertEquals(1L, (long) saved.getLong("countCigaretteYear"));
        assertEquals(1L, (long) saved.getLong("countCigaretteMonth"));
        assertEquals(1L, (long) saved.getLong("countCigaretteWeek"));
        assertEquals(100.0, saved.getDouble("packPrice"), 0);
        assertEquals(3000.0, saved.getDouble("budget"), 0);
        // The value is 20 although this test sets no pack count, so it is the repository's value
        // when none is set.
        assertEquals(20L, (long) saved.getLong("countInPack"));
    }

    @Test
    public void nothingIsSavedWithoutAnIdOrWithSavingOff() {
        // Saving is on but no user id has been set, so no document may be written.
        userRepository().setIsRemoteSaveData(true);
        widgetBroadcast();
        assertFalse(document("").get().getResult().exists());

        userRepository().setUniqueUserId(EMAIL);
        userRepository().setIsRemoteSaveData(false);
        widgetBroadcast();
        assertFalse(document(EMAIL).get().getResult().exists());
    }

    /** Turns saving data on in the settings and answers the sign-in it starts. */
    private static void signInFromSettings(AppActivity settings) {
        CompoundButton saveData = settings.findViewById(R.id.swSaveData);
        // Switching off and then on makes the change to on register even if the switch was already
        // on, and that change starts the sign-in for a result.
        saveData.setChecked(false);
        saveData.setChecked(true);
        // Answers that sign-in with RESULT_OK and an empty intent.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void signingInRestoresRowsAndProfileOnce() throws Exception {
        Map<String, Object> saved = new HashMap<>();
        saved.put("date", System.currentTimeMillis());
        saved.put("countCigaretteYear", 5);
        saved.put("countCigaretteMonth", 3);
        saved.put("countCigaretteWeek", 1);
        saved.put("packPrice", 120f);
        saved.put("countInPack", 20);
        saved.put("budget", 2500f);
        document(EMAIL).set(saved);
        FirebaseAuth.getInstance().signIn(EMAIL);
        AppActivity settings = SettingsTest.openSettings();

        signInFromSettings(settings);
        // The restore finishes asynchronously; this polls up to 100 times, 20 ms apart (about 2
        // s), until the repository reports it done.
        for (int i = 0; i < 100 && !userRepository().isRestoreUserData(); i++) {
            Thread.sleep(20);
            idle();
        }

        assertTrue(userRepository().isRestoreUserData());
        assertEquals(EMAIL, userRepository().getUniqueUserId());
        // Five rows match the stored year count of 5, and each one costs 120 / 20 = 6.
        assertEquals(5, SQLHelper.getInstance(app).getCigaretteItems().size());
        assertEquals(6f, SQLHelper.getInstance(app).getCigaretteItems().get(0).price, 0);
        assertEquals(120f, userRepository().getPackPrice(), 0);
        assertEquals(2500f, userRepository().getBudget(), 0);
        assertEquals(20f, userRepository().getCountPack(), 0);

        // A second sign-in, given 200 ms to run, must leave the count at five, so the restore
        // happens only once.
        signInFromSettings(settings);
        Thread.sleep(200);
        idle();
        assertEquals(5, SQLHelper.getInstance(app).getCigaretteItems().size());
    }
}
