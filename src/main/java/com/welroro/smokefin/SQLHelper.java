/*
 * Keeps the app's local SQLite store of smoked cigarettes and purchase suggestions behind one
 * shared helper. Callers get it from getInstance, which builds it once with the application
 * context and has Toothpick fill userRepository. onCreate and onUpgrade set up the cigarettes,
 * profile and whatbuy tables. Writes run in a transaction marked successful only after the insert,
 * update or delete, so an exception thrown before that rolls it back. Database calls are wrapped
 * so a thrown exception is printed and the method returns its default (empty list, null or zero).
 * Reads either group cigarettes rows by the stored year, month and day columns or filter cig_time
 * against start times from Utils.
 */
package com.welroro.smokefin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welroro.smokefin.classes.CigaretteItem;
import com.welroro.smokefin.classes.StatItem;
import com.welroro.smokefin.logic.managers.UserRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import toothpick.Toothpick;

public class SQLHelper extends SQLiteOpenHelper {

    /**
     * Database file name used by the instance that getInstance builds.
     */
    static final String DB_NAME = "smokefin.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion, so
     * each new version needs its own branch there.
     */
    static final int DB_VERSION = 2;
    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static SQLHelper mInstance;
    static final String TAG = "SQLHelper";

    /**
     * Filled by SQLHelper__MemberInjector from the Toothpick scope during the private constructor;
     * addCig and addCigByTime call it after inserting.
     */
    @Inject
    UserRepository userRepository;

    private Context mContext;

    /**
     * Does not run Toothpick injection or set mContext; only the private constructor does both.
     */
    public SQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Returns the shared helper, creating it on first use from ctx's application context, so the
     * context passed on later calls is ignored.
     */
    public static SQLHelper getInstance(Context ctx) {


        if (mInstance == null) {
            mInstance = new SQLHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Opens smokefin.db at DB_VERSION and injects this instance from the APP_SCOPE Toothpick
     * scope, which must be able to supply a UserRepository at that moment.
     */
    private SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        Toothpick.openScope(SmokeFinApplication.APP_SCOPE).inject(this);
    }


    /**
     * Runs only when the database file does not exist yet, so it creates all three tables; an
     * existing version 1 file gets whatbuy from onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // month holds Calendar.MONTH, which is zero-based (January is 0), and day holds
        // DAY_OF_MONTH; the queries below filter or group on these, so writers must fill them from
        // the same Calendar as cig_time.
        String CREATE_CIG_COLUMNs = "cig_time integer, price float, year int, month int, day int";

        db.execSQL("create table cigarettes(" + CREATE_CIG_COLUMNs  + ");");

        String CREATE_USER_COLUMNs = "name text, budget integer, price integer, cig_cnt integer";

        db.execSQL("create table profile(" + CREATE_USER_COLUMNs  + ");");

        // showed is 0 for a suggestion not yet presented and 1 after markWhatToBuy; these columns
        // must match the ones onUpgrade creates.
        String CREATE_WHATBUY_COLUMNs = "uuid text, price_from integer, price_to integer, name text, url text, showed integer";

        db.execSQL("create table whatbuy(" + CREATE_WHATBUY_COLUMNs  + ");");

    }


    /**
     * Returns every cigarettes row in whatever order SQLite yields, as no ORDER BY is given, each
     * built by CigaretteItem's Cursor constructor; an empty list if the query throws.
     */
    public List<CigaretteItem> getCigaretteItems() {
        List<CigaretteItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.query("cigarettes", new String[] {"*"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                CigaretteItem cigaretteItem = new CigaretteItem(cursor);
                result.add(cigaretteItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends rows without clearing the table. All JSON elements are converted before the database
     * is opened, so an element that is not an object throws out of the method with nothing
     * written. The inserts share one transaction, so an exception among them rolls back the whole
     * batch.
     */
    public void loadFromJsonArray(JsonArray jArr) {
        List<CigaretteItem> cigaretteItems = new ArrayList<>();

        for (JsonElement item : jArr) {
            JsonObject jItem = item.getAsJsonObject();
            CigaretteItem cigaretteItem = new CigaretteItem(jItem);
            cigaretteItems.add(cigaretteItem);
        }

        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            for (CigaretteItem cigaretteItem : cigaretteItems) {
                ContentValues cv = new ContentValues();
                cv.put("cig_time", cigaretteItem.cigTime);
                cv.put("price", cigaretteItem.price);
                cv.put("year", cigaretteItem.year);
                cv.put("month", cigaretteItem.month);
                cv.put("day", cigaretteItem.day);
                db.insert("cigarettes", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Looks up the name and url stored for one suggestion uuid; if several rows share it, only the
     * first returned is used. Returns null when none matches or the query throws.
     */
    public Pair<String, String> getWhatToBuy(String _uuid) {
        SQLiteDatabase db = getReadableDatabase();
        Pair res = null;
        try {
            Cursor cursor = db.query("whatbuy", new String[] {"name", "url"}, "uuid=?",
                    new String[] {_uuid}, null, null, null);
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                String url = cursor.getString(1);
                res = new Pair<>(name, url);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Deletes every row of the named table but keeps the table itself; name goes into the
     * statement as the table name.
     */
    public void clearTable(String name) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete(name, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores one suggestion as unshown (showed = 0) so getWhatToBuy(int) can pick it.
     */
    public void addWhatToBuy(String uuid, int priceFrom, int priceTo, String name, String url) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("uuid", uuid);
            cv.put("price_from", priceFrom);
            cv.put("price_to", priceTo);
            cv.put("name", name);
            cv.put("url", url);
            cv.put("showed", 0);
            db.insert("whatbuy", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets showed to 1 on every row with this uuid, which takes it out of getWhatToBuy(int)
     * results.
     */
    public void markWhatToBuy(String uuid) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("showed",1);
            db.update("whatbuy", cv, "uuid=?", new String[] {uuid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns the uuid of an unshown suggestion whose range contains price, both ends inclusive:
     * with price 150, a row from 100 to 150 matches and one from 151 to 300 does not. With several
     * matches the first row SQLite returns wins, as no order is set; null if none matches.
     */
    public String getWhatToBuy(int price) {
        String result = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select uuid from whatbuy where (showed = 0) and (? between price_from and price_to)", new String[] {String.valueOf(price)});
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Records one cigarette at the current moment, taking cig_time and the year, month and day
     * columns from the same Calendar so range queries and date-column queries agree.
     */
    public void addCig(double price) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            Calendar cal = Calendar.getInstance();
            ContentValues cv = new ContentValues();
            cv.put("cig_time", cal.getTimeInMillis());
            cv.put("price",price);
            cv.put("year", cal.get(Calendar.YEAR));
            cv.put("month", cal.get(Calendar.MONTH));
            cv.put("day", cal.get(Calendar.DAY_OF_MONTH));
            db.insert("cigarettes", null, cv);
            db.setTransactionSuccessful();
            // Runs after the transaction is marked successful, so if this throws, the catch prints
            // it and endTransaction still commits the insert.
            userRepository.setTimLastCigarette();
            Log.d(TAG, "addCig: ad");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes by exact millisecond timestamp, so every row sharing that cig_time goes together.
     */
    public void deleteCigarette(long cigTime) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("cigarettes", "cig_time=?", new String[]{String.valueOf(cigTime)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
    /**
     * Same effect as clearTable("cigarettes").
     */
    public void clearDataCigarette() {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("cigarettes", null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One item per month that has rows; empty months are absent. Each timestamp falls on the first
     * of its month, its time of day comes from the current time.
     */
    public List<StatItem> getYearList(Calendar calendar) {
        List<StatItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select month, count(*), sum(price) from cigarettes  where year=? group by month order by month", new String[] {String.valueOf(calendar.get(Calendar.YEAR))});
            Log.v(TAG, String.valueOf(calendar.get(Calendar.YEAR)));
            while (cursor.moveToNext()) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                // The stored month is zero-based like Calendar.MONTH, so it is fed back unchanged:
                // a row with month 2 yields the first of March.
                cal.set(Calendar.MONTH, cursor.getInt(0));
                cal.set(Calendar.DAY_OF_MONTH, 1);
                StatItem statItem = new StatItem(cal.getTimeInMillis() , cursor.getInt(1), cursor.getFloat(2), StatItem.TYPE_MONTH);
                result.add(statItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One item per day of the given month that has rows, ordered by day; only calendar's month and
     * year are used, its day and time are ignored.
     */
    public List<StatItem> getMonthStats(Calendar calendar) {
        List<StatItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Log.v(TAG, String.valueOf(calendar.get(Calendar.MONTH)));
            Log.v(TAG, String.valueOf(calendar.get(Calendar.YEAR)));
            Cursor cursor = db.rawQuery("select day, count(*), sum(price) from cigarettes  where month=? and year=? group by day order by day", new String[] {String.valueOf(calendar.get(Calendar.MONTH)), String.valueOf(calendar.get(Calendar.YEAR))});
            while (cursor.moveToNext()) {
                // A fresh Calendar keeps the current time of day; only year, month and day are
                // overwritten.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                // For example, cursor day 14 with calendar month 4 gives the 14th of the fifth
                // month.
                cal.set(Calendar.DAY_OF_MONTH, cursor.getInt(0));
                StatItem statItem = new StatItem(cal.getTimeInMillis(), cursor.getInt(1), cursor.getFloat(2), StatItem.TYPE_DAY);
                result.add(statItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Per-day items for the week containing calendar, found by a cig_time range rather than by the
     * date columns.
     */
    public List<StatItem> getWeekStats(Calendar calendar) {


        List<StatItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(calendar.getTimeInMillis());

            startCalendar.set(Calendar.HOUR_OF_DAY, 0 );
            startCalendar.set(Calendar.MINUTE,0 );
            startCalendar.set(Calendar.SECOND,0 );
            startCalendar.set(Calendar.MILLISECOND, 0);
            // Applied after the time is zeroed, so startCalendar lands on the first millisecond of
            // the week's first day; with Monday as that day, a Wednesday input gives Monday
            // 00:00:00.000.
            startCalendar.set(Calendar.DAY_OF_WEEK,calendar.getFirstDayOfWeek());

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
            // Six days later at 23:59:59.999 is the week's last millisecond, and SQL between
            // includes both ends, so the range covers exactly seven days.
            endCalendar.add(Calendar.DAY_OF_WEEK, 6);
            endCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endCalendar.set(Calendar.MINUTE, 59);
            endCalendar.set(Calendar.SECOND, 59);
            endCalendar.set(Calendar.MILLISECOND, 999);

            // Each row is labelled with its own year and month, since a week may cross into the
            // neighbouring month or year.
            Cursor cursor = db.rawQuery("select day, count(*), sum(price), month, year from cigarettes  where cig_time between ? and ? group by year, month, day order by year, month, day", new String[] {String.valueOf(startCalendar.getTimeInMillis()), String.valueOf(endCalendar.getTimeInMillis())});
            while (cursor.moveToNext()) {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, cursor.getInt(4));
                cal.set(Calendar.MONTH, cursor.getInt(3));
                cal.set(Calendar.DAY_OF_MONTH, cursor.getInt(0));
                StatItem statItem = new StatItem(cal.getTimeInMillis(), cursor.getInt(1), cursor.getFloat(2), StatItem.TYPE_DAY);
                result.add(statItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * One item per cigarette on the given day, carrying its exact cig_time, a count fixed at 1 by
     * the query's constant column, and its own price; Calendar.DATE is the same field as
     * DAY_OF_MONTH.
     */
    public List<StatItem> getDayStat(Calendar calendar) {
        List<StatItem> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select cig_time, 1, price from cigarettes  where month=? and year=? and day=?", new String[]{String.valueOf(calendar.get(Calendar.MONTH)), String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.DATE))});
            while (cursor.moveToNext()) {
                StatItem statItem = new StatItem(cursor.getLong(0), cursor.getInt(1), cursor.getFloat(2), StatItem.TYPE_HOUR);
                result.add(statItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public float getTodayPrice() {
        float result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // sum without GROUP BY always yields one row, so moveToFirst succeeds even when no
            // rows match.
            Cursor cursor = db.rawQuery("select sum(price) from cigarettes where cig_time >=?", new String[]{String.valueOf(Utils.getStartOfTheDay())});
            if (cursor.moveToFirst()) {
                result = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getTodayPrice but counted from the week start that Utils gives.
     */
    public float getCurrentWeekPrice() {
        float result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select sum(price) from cigarettes where cig_time >=?", new String[] { String.valueOf(Utils.getStartOfTheWeek())});
            if (cursor.moveToFirst()) {
                result = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getTodayPrice but counted from the month start that Utils gives.
     */
    public float getCurrentMonthPrice() {
        float result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select sum(price) from cigarettes where cig_time >=?", new String[] { String.valueOf(Utils.getStartOfTheMonth())});
            if (cursor.moveToFirst()) {
                result = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as getTodayPrice but counted from the year start that Utils gives.
     */
    public float getCurrentYearPrice() {
        float result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select sum(price) from cigarettes where cig_time >=?", new String[] { String.valueOf(Utils.getStartOfTheYear())});
            if (cursor.moveToFirst()) {
                result = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Latest cig_time over all rows; 0 if the query throws.
     */
    public long getLastTime() {
        long result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select max(cig_time) from cigarettes", null);
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Total of all prices, truncated toward zero by the int cast, so 12.9 becomes 12.
     */
    public int getTotalMoney() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select sum(price) from cigarettes", null);
            if (cursor.moveToFirst()) {
                result = (int) cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Counts rows at or after the day start from Utils; the three counts below differ only in
     * using the week, month and year starts.
     */
    public int getTodayCount() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select count(*) from cigarettes where cig_time >=?", new String[]{String.valueOf(Utils.getStartOfTheDay())});
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getCurrentWeekCount() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select count(*) from cigarettes where cig_time >=?", new String[]{String.valueOf(Utils.getStartOfTheWeek())});
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getCurrentMonthCount() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select count(*) from cigarettes where cig_time >=?", new String[]{String.valueOf(Utils.getStartOfTheMonth())});
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getCurrentYearCount() {
        int result = 0;
        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("select count(*) from cigarettes where cig_time >=?", new String[]{String.valueOf(Utils.getStartOfTheYear())});
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds whatbuy to databases created at version 1; a fresh install gets it from onCreate and
     * never reaches this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2)
        {
            String CREATE_WHATBUY_COLUMNs = "uuid text, price_from integer, price_to integer, name text, url text, showed integer";
            db.execSQL("create table whatbuy(" + CREATE_WHATBUY_COLUMNs  + ");");
        }
    }

    /**
     * Records one cigarette near a caller-given time, with a random offset from 0 to 599999 ms, so
     * a time of 12:00:00.000 lands between 12:00:00.000 and 12:09:59.999.
     */
    public void addCigByTime(double price, long time) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            Calendar cal = Calendar.getInstance();
            // spread the given time by up to ten minutes
            cal.setTimeInMillis(time + new Random().nextInt(1000*60*10));
            ContentValues cv = new ContentValues();
            cv.put("cig_time", cal.getTimeInMillis());
            cv.put("price",price);
            // The date columns come from the shifted time, so a time less than ten minutes before
            // midnight can be filed under the next day.
            cv.put("year", cal.get(Calendar.YEAR));
            cv.put("month", cal.get(Calendar.MONTH));
            cv.put("day", cal.get(Calendar.DAY_OF_MONTH));
            db.insert("cigarettes", null, cv);
            db.setTransactionSuccessful();
            // As in addCig, a throw here still leaves the insert committed.
            userRepository.setTimLastCigarette();
            Log.d(TAG, "addCigByTime: ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
