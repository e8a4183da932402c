/*
 * Keeps the app's per-user settings and flags in one private SharedPreferences file, mostly as
 * getter and setter pairs over fixed keys. Reads fall back to a per-key default when nothing is
 * stored. Every write uses apply, which queues the disk write while later reads in the same
 * process already see the new value. A few methods combine keys or derive values: premium status,
 * the rate-prompt timing and the session counter.
 */
package com.welroro.smokefin.logic.managers;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

public class UserRepository {

    private static final String SHARED_PREFERENCES = "SHARED_PREFERENCES";
    /**
     * 86,400,000 ms. This value and DAY_IN_MILLiSECOND * 2 (172,800,000) both fit in an int.
     */
    public static final int DAY_IN_MILLiSECOND = 1000 * 60 * 60 * 24;
    private SharedPreferences sharedPreferences;

    @Inject
    public UserRepository(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isPremium() {
        return isSubscription() || isDebugPremium();
    }

    public boolean isSubscription() {
        return sharedPreferences.getBoolean("isSubscription", false);
    }

    public void setSubscription(boolean value) {
        sharedPreferences.edit().putBoolean("isSubscription", value).apply();
    }

    public void setTimeInstall() {
        long currentTime = System.currentTimeMillis();
        // The install time is stored only once, because 0 is the default when nothing is set, and
        // later calls keep the first value.
        if (getTimeInstall() == 0) {
            sharedPreferences.edit().putLong("timeInstallApp", currentTime).apply();
        }
    }

    public long getTimeInstall() {
        return sharedPreferences.getLong("timeInstallApp", 0);
    }

    public long getTimeShowedMessageRate() {
        long currentDate = System.currentTimeMillis();
        // A missing key returns the default, which is the current time. The first call therefore
        // stores now, and the two-day wait in isShowMessageRate starts from that call.
        if (sharedPreferences.getLong("timeShowedMessageRate", currentDate) == currentDate) {
            setTimeShowedMessageRate();
        }
        return sharedPreferences.getLong("timeShowedMessageRate", currentDate);
    }

    public void setTimeShowedMessageRate() {
        sharedPreferences.edit().putLong("timeShowedMessageRate", System.currentTimeMillis()).apply();
    }

    public boolean isRatedApp() {
        return sharedPreferences.getBoolean("isRatedApp", false);
    }

    public void setRatedApp(boolean value) {
        sharedPreferences.edit().putBoolean("isRatedApp", value).apply();
    }

    public boolean isShowMessageRate() {
        long currentDate = System.currentTimeMillis();
        // Example: with a prompt time stored at T, this is true only after T + 172,800,000 ms, and
        // it is never true once the app is marked as rated.
        return !isRatedApp() && (currentDate - getTimeShowedMessageRate()) > DAY_IN_MILLiSECOND * 2;
    }

    public int getCountSession() {
        return sharedPreferences.getInt("getCountSession", 0);
    }

    public void setIncrementSession() {
        int countSession = getCountSession() + 1;
        sharedPreferences.edit().putInt("getCountSession", countSession).apply();
    }

    public boolean isFirstSession() {
        // True only while exactly one session has been counted, that is, after the first
        // setIncrementSession and before the second.
        return getCountSession() == 1;
    }

    public float getBudget() {
        return sharedPreferences.getFloat("getBudget", 0);
    }

    public void setBudget(float value) {
        sharedPreferences.edit().putFloat("getBudget", value).apply();
    }

    public float getPackPrice() {
        return sharedPreferences.getFloat("getPackPrice", 0);
    }

    public void setPackPrice(float value) {
        sharedPreferences.edit().putFloat("getPackPrice", value).apply();
    }

    /**
     * The pack count is kept as a float and defaults to 20 when unset. setCountPack takes an int
     * and stores it widened to a float.
     */
    public float getCountPack() {
        return sharedPreferences.getFloat("getCountPack", 20);
    }

    public void setCountPack(int value) {
        sharedPreferences.edit().putFloat("getCountPack", value).apply();
    }

    public void setTimLastCigarette() {
        sharedPreferences.edit().putLong("getTimLastCigarette", System.currentTimeMillis()).apply();
    }

    public long getTimeLastCigarette() {
        // Defaults to 100, not 0, so an unset last-cigarette time reads as 100.
        return sharedPreferences.getLong("getTimLastCigarette", 100);
    }

    public void setHasProfileData(boolean value) {
        sharedPreferences.edit().putBoolean("isHasProfileData", value).apply();
    }

    public boolean isHasProfileData() {
        return sharedPreferences.getBoolean("isHasProfileData", false);
    }

    //Debug purposes
    public boolean isDebugPremium() {
        return sharedPreferences.getBoolean("isDebugPremium", false);
    }

    public void setDebugPremium(boolean value) {
        sharedPreferences.edit().putBoolean("isDebugPremium", value).apply();
    }

    public boolean isShowAnalytics() {
        return sharedPreferences.getBoolean("isShowAnalytics", false);
    }

    public void setShowAnalytics(boolean value) {
        sharedPreferences.edit().putBoolean("isShowAnalytics", value).apply();
    }

    public String getUniqueUserId() {
        // Returns an empty string when no id was saved, and FirebaseTestRemoteSaveData skips its
        // upload in that case.
        return sharedPreferences.getString("getUniqueUserId", "");
    }

    public void setUniqueUserId(String value) {
        sharedPreferences.edit().putString("getUniqueUserId", value).apply();
    }

    public void setIsRemoteSaveData(boolean value) {
        sharedPreferences.edit().putBoolean("isRemoteSaveData", value).apply();
    }

    public boolean isRemoteSaveData() {
        // Defaults to false, so remote saving and restoring stay off until this flag is set to
        // true.
        return sharedPreferences.getBoolean("isRemoteSaveData", false);
    }

    public void setIsRestoreUserData(boolean value) {
        sharedPreferences.edit().putBoolean("isRestoreUserData", value).apply();
    }

    public boolean isRestoreUserData() {
        return sharedPreferences.getBoolean("isRestoreUserData", false);
    }

    public void setPushToken(String value) {
        sharedPreferences.edit().putString("setPushToken", value).apply();
    }

    public String getPushToken() {
        return sharedPreferences.getString("setPushToken", "");
    }
}
