/*
 * Static helpers for currency symbols, the store share link, one-shot asset playback, a trial
 * period, relative-time text and date formatting. They also compute start-of-period timestamps in
 * the default time zone. The trial methods share the preference key "trial_till": setTrial stores
 * a deadline, resetTrial removes it, isTrial compares it with the current time, and wasTrial
 * reports whether any deadline is stored.
 */
package com.welroro.smokefin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Maps language codes to ISO 4217 currency codes. The wrapped map is unmodifiable, so put on
     * it throws UnsupportedOperationException.
     */
    public static Map<String, String> currencyCodes;

    static {
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("ru", "RUB");
        aMap.put("en", "USD");
        currencyCodes = Collections.unmodifiableMap(aMap);
    }

    public static final String FULL_PURCHASE = "full_version";

    public static String getShareLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Plays an asset once, and the player releases itself when playback completes. An IOException,
     * for example a missing asset, is only printed, the player is released and nothing plays.
     */
    public static void playAudioFromAssets(Context context, String fileName) {
        final MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = context.getAssets().openFd(fileName)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
            player.setOnCompletionListener(mediaPlayer -> player.release());
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
        }
    }

    public static long daysBetween(Calendar startDate, Calendar endDate) {
        // Counts whole days from endDate up to the current time, truncating. For example, 47 hours
        // gives 1, and an endDate in the future gives zero or a negative count.
        long end = Calendar.getInstance().getTimeInMillis();
        long start = endDate.getTimeInMillis();
        return TimeUnit.MILLISECONDS.toDays(end-start);
    }

    public static void setTrial(Context context) {
        Calendar when = Calendar.getInstance();
        // The trial lasts three days from the moment it is set.
        when.add(Calendar.DAY_OF_YEAR, 3);

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong("trial_till", when.getTimeInMillis())
                .apply();
    }

    public static void resetTrial(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove("trial_till")
                .apply();
    }

    public static boolean isTrial(Context context) {
        Calendar now = Calendar.getInstance();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long nowMillis = now.getTimeInMillis();
        // Defaulting to nowMillis makes a missing key read as "not in trial", since nowMillis >
        // nowMillis is false.
        long trialTill = preferences.getLong("trial_till", nowMillis);
        return trialTill > nowMillis;
    }

    public static boolean wasTrial(Context context) {
        // Stored deadlines are positive epoch times, so this is true from setTrial until
        // resetTrial, even after the deadline has passed.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("trial_till", -1) > 0;
    }

    public static String getLastString(Context context, int diff) {
        String result;
        // diff is in seconds. For example, 59 gives less_than_minute, 7200 gives hrs_ago with 2,
        // and 90000 gives days_ago with 1.
        if (diff < 60) {
            result = context.getString(R.string.less_than_minute);
        } else if (diff >= 60 && diff < 60 * 60) {
            result = String.format(context.getString(R.string.min_ago), diff / 60);
        } else if (diff >= 60 * 60 && diff < 60 * 60 * 24) {
            result = String.format(context.getString(R.string.hrs_ago), diff / (60*60));
        } else {
            result = String.format(context.getString(R.string.days_ago), diff / (60*60*24));
        }
        return result;
    }
    public static String getMoneyString(float money) {
        String currency = "?";
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale with no supported
            // country currency. In that case the "?" placeholder is kept.
            currency = Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
        }
        // Prints two decimals, so 12.5f becomes "12.50" followed by a space and the symbol.
        return String.format("%2.2f %s", money, currency);
    }

    public static String getCurrencySymbol() {
        String currency = "?";
        try {
            currency = Currency.getInstance(Locale.getDefault()).getSymbol();
        } catch (IllegalArgumentException e) {
        }
        return currency;
    }

    public static String getMonth(int month) {
        SimpleDateFormat df = new SimpleDateFormat("LLLL", Locale.getDefault());
        // month is zero-based, so 0 gives January. The deprecated Date constructor adds 1900 to
        // the year, but only the month name is formatted.
        return df.format(new Date(2000, month, 1));
    }

    public static String getWeek(Calendar week) {
        Calendar firstDayOfWeek = Calendar.getInstance();
        // Works on a copy, so the caller's Calendar is not moved.
        firstDayOfWeek.setTimeInMillis(week.getTimeInMillis());
        // Moves to the first day of that date's week. With Monday as the first day, a Wednesday
        // yields a Monday-to-Sunday range.
        firstDayOfWeek.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());

        Calendar lastDayOfWeek = Calendar.getInstance();
        lastDayOfWeek.setTimeInMillis(firstDayOfWeek.getTimeInMillis());
        lastDayOfWeek.add(Calendar.DAY_OF_WEEK, 6);

        // No locale is given, so the default locale is used.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        return String.format("%s - %s", df.format(firstDayOfWeek.getTime()), df.format(lastDayOfWeek.getTime()));
    }

    public static String getDay(Calendar day) {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM");
        return df.format(day.getTime());
    }

    public static String getTime(Calendar time) {
        return new SimpleDateFormat("HH:mm").format(time.getTime());
    }

    public static String getDayMonthYear(Calendar day) {
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        return df.format(day.getTime());
    }

    public static long getStartOfTheWeek() {
        Calendar currentDay = Calendar.getInstance();

        // Sets midnight local time before moving the day, so the result is the start of that day.
        currentDay.set(Calendar.HOUR_OF_DAY, 0);
        currentDay.clear(Calendar.MINUTE);
        currentDay.clear(Calendar.SECOND);
        currentDay.clear(Calendar.MILLISECOND);

        // Moves within the current week to its first day, which depends on the locale's first day
        // of the week.
        currentDay.set(Calendar.DAY_OF_WEEK, currentDay.getFirstDayOfWeek());

        return currentDay.getTimeInMillis();
    }

    public static long getStartOfTheDay() {
        Calendar currentDay = Calendar.getInstance();

        currentDay.set(Calendar.HOUR_OF_DAY, 0);
        currentDay.clear(Calendar.MINUTE);
        currentDay.clear(Calendar.SECOND);
        currentDay.clear(Calendar.MILLISECOND);

        return currentDay.getTimeInMillis();
    }

    public static long getStartOfTheMonth() {
        Calendar currentDay = Calendar.getInstance();

        currentDay.set(Calendar.HOUR_OF_DAY, 0);
        currentDay.clear(Calendar.MINUTE);
        currentDay.clear(Calendar.SECOND);
        currentDay.clear(Calendar.MILLISECOND);

        // Day 1 of the current month at midnight.
        currentDay.set(Calendar.DAY_OF_MONTH, 1);

        return currentDay.getTimeInMillis();

    }

    public static long getStartOfTheYear() {
        Calendar jan1 = Calendar.getInstance();

        jan1.set(Calendar.HOUR_OF_DAY, 0);
        jan1.set(Calendar.MINUTE, 0);
        jan1.set(Calendar.SECOND, 0);
        jan1.set(Calendar.MILLISECOND, 0);

        jan1.set(Calendar.DAY_OF_MONTH, 1);
        // January 1 of the current year at midnight.
        jan1.set(Calendar.MONTH, Calendar.JANUARY);

        return jan1.getTimeInMillis();
    }
}
