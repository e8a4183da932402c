/*
 * Backs up the user's cigarette counts and pricing settings to a Firestore document, and rebuilds
 * local records from that document. Both directions use the same document, keyed by the unique
 * user id held in UserRepository, and both do nothing unless the remote-save flag there is set.
 * The constructor opens the application scope and injects userRepository and context, so it must
 * finish before any method runs. restoreData reads the document, writes one local row per saved
 * cigarette through SQLHelper, copies the pack and budget settings back, and then reports through
 * the callback.
 */
package com.welroro.smokefin.logic.managers;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welroro.smokefin.SQLHelper;
import com.welroro.smokefin.SmokeFinApplication;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

public class FirebaseTestRemoteSaveData implements IRemoteSaveData {

    private static final String TAG = "FirebaseTestRemoteSave";
    private static final String NAME_COLLECTION = "Users";
    private static final String FIELD_CIGARETTE_YEAR = "countCigaretteYear";
    private static final String FIELD_CIGARETTE_WEEK = "countCigaretteWeek";
    private static final String FIELD_CIGARETTE_MONTH = "countCigaretteMonth";
    private static final String FIELD_BUDGET = "budget";
    private static final String FIELD_PACK_PRICE = "packPrice";
    private static final String FIELD_COUNT_IN_PACK = "countInPack";
    private static final String FIELD_DATE = "date";
    private static final long TIME_1_DAY = 86400000;

    @Inject
    UserRepository userRepository;
    @Inject
    Context context;

    FirebaseFirestore mFirebaseFirestore = FirebaseFirestore.getInstance();

    public FirebaseTestRemoteSaveData() {
        Scope appScope = Toothpick.openScope(SmokeFinApplication.APP_SCOPE);
        appScope.inject(this);
    }


    @Override
    public void remoteSaveCigarette(int countCigaretteYear, int countCigaretteWeek, int countCigaretteMonth) {
        // An empty id means no id was ever stored, and the write is skipped then, just as it is
        // when remote saving is off.
        String documentID = getUniqueUserId();
        if (!documentID.isEmpty() && userRepository.isRemoteSaveData()) {
            Map<String, Object> user = new HashMap<>();
            user.put(FIELD_CIGARETTE_YEAR, countCigaretteYear);
            user.put(FIELD_CIGARETTE_WEEK, countCigaretteWeek);
            user.put(FIELD_CIGARETTE_MONTH, countCigaretteMonth);
            user.put(FIELD_BUDGET, userRepository.getBudget());
            user.put(FIELD_PACK_PRICE, userRepository.getPackPrice());
            user.put(FIELD_COUNT_IN_PACK, userRepository.getCountPack());
            user.put(FIELD_DATE, System.currentTimeMillis());
            // set without merge options replaces the whole document, so each save overwrites the
            // previous one instead of merging into it.
            mFirebaseFirestore.collection(NAME_COLLECTION).document(documentID).set(user);
        }
    }

    @Override
    public String getUniqueUserId() {
        return userRepository.getUniqueUserId();
    }

    @Override
    public void restoreData(OnRestoreData onRestoreData) {
        // When remote saving is off, nothing is read and the callback is never called.
        if (userRepository.isRemoteSaveData()) {
            Thread getDataThread = new Thread(() -> {
                String documentID = getUniqueUserId();
                // The listener runs when the Firestore task completes. The callback is reached
                // only if the task succeeded, the document exists and every field read below
                // succeeds.
                mFirebaseFirestore.collection(NAME_COLLECTION).document(documentID).get().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document != null) {
                            try {
                                if (!document.exists()) {
                                    return;
                                }
                                // getLong and getDouble return boxed values, and a missing field
                                // gives null. Unboxing that null throws, the catch below logs it,
                                // and onSuccess is not called.
                                long timeLastSaveData = document.getLong(FIELD_DATE);
                                long currentYearCount = document.getLong(FIELD_CIGARETTE_YEAR);
                                long currentMonthCount = document.getLong(FIELD_CIGARETTE_MONTH);
                                long currentWeekCount = document.getLong(FIELD_CIGARETTE_WEEK);
                                double packPrice = document.getDouble(FIELD_PACK_PRICE);
                                // Price per cigarette, stored on every recreated row. For example,
                                // a pack price of 10.0 with 20 in a pack gives 0.5.
                                double cigarettePrice = packPrice / document.getLong(FIELD_COUNT_IN_PACK);
                                // The subtractions split the nested counts into separate groups.
                                // For example, year 100, month 40 and week 10 give 10 rows at the
                                // save time, 30 rows a week earlier and 60 rows 32 days earlier,
                                // 100 in all. If a difference is negative, its loop runs zero
                                // times.
                                long currentDayCount = currentYearCount - currentMonthCount;
                                long currentUntil7DayCount = currentMonthCount - currentWeekCount;

                                // Recreate the saved counts as entries dated at the save time, a week before and 32 days before
                                for (int i = 0; i < currentWeekCount; i++) {
                                    SQLHelper.getInstance(context).addCigByTime(cigarettePrice, timeLastSaveData);
                                }
                                for (int i = 0; i < currentUntil7DayCount; i++) {
                                    SQLHelper.getInstance(context).addCigByTime(cigarettePrice, (timeLastSaveData - TIME_1_DAY * 7));
                                }
                                for (int i = 0; i < currentDayCount; i++) {
                                    SQLHelper.getInstance(context).addCigByTime(cigarettePrice, timeLastSaveData - TIME_1_DAY * 32);
                                }

                                // The settings are written only after every row has been added, so
                                // an exception while adding rows leaves the settings unchanged.
                                userRepository.setCountPack((int) (long) document.getLong(FIELD_COUNT_IN_PACK));
                                userRepository.setPackPrice(document.getDouble(FIELD_PACK_PRICE).floatValue());
                                userRepository.setBudget(document.getDouble(FIELD_BUDGET).floatValue());

                                onRestoreData.onSuccess();
                            } catch (Exception e) {
                                Log.e(TAG, "restoreData: ", e);
                            }
                        }
                    }
                });
            });
            getDataThread.start();
        }
    }
}
