/*
 * Represents one aggregated statistics bucket: a start time, a cigarette count and a summed price,
 * tagged with a granularity type that decides how getTimeString labels it. The constructor
 * converts the timestamp to a Calendar in the default time zone once, and each call to
 * getTimeString formats the label from that Calendar.
 */
package com.welroro.smokefin.classes;

import com.welroro.smokefin.Utils;

import java.util.Calendar;

public class StatItem {
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_HOUR = 3;
    public static final int TYPE_WEEK = 4;

    private int type;
    private int count;
    private float price;
    private long timeStamp;
    private Calendar calendar;

    public String getTimeString() {
        // An unknown type skips every case and falls through to the same label as TYPE_HOUR.
        switch (type) {
            case TYPE_YEAR:
                return String.valueOf(calendar.get(Calendar.YEAR));
            case TYPE_HOUR:
                return Utils.getTime(calendar);
            case TYPE_DAY:
                return Utils.getDay(calendar);
            case TYPE_MONTH:
                return Utils.getMonth(calendar.get(Calendar.MONTH));
            case TYPE_WEEK:
                return Utils.getWeek(calendar);
        }
        return Utils.getTime(calendar);
    }


    /**
     * The sum argument is stored as price, the bucket's total cost.
     */
    public StatItem(long timeStamp, int count, float sum, int type) {
        this.timeStamp = timeStamp;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        this.count = count;
        this.price = sum;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public float getPrice() {
        return price;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
