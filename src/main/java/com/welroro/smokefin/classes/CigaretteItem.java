/*
 * Holds one recorded cigarette: a timestamp, a price and the year, month and day. It converts the
 * record between a database cursor row and a Gson JsonObject under the same five keys, so
 * toJsonObject output can be read back by the JsonObject constructor.
 */
package com.welroro.smokefin.classes;

import android.database.Cursor;

import com.google.gson.JsonObject;

public class CigaretteItem {

    public long cigTime;
    public float price;
    public int year, month, day;

    /**
     * Reads the cursor's current row, so the caller must position it first; a missing column gives
     * getColumnIndex -1 and the read fails.
     */
    public CigaretteItem(Cursor cursor) {
        cigTime = cursor.getLong(cursor.getColumnIndex("cig_time"));
        price = cursor.getFloat(cursor.getColumnIndex("price"));
        year = cursor.getInt(cursor.getColumnIndex("year"));
        month = cursor.getInt(cursor.getColumnIndex("month"));
        day = cursor.getInt(cursor.getColumnIndex("day"));
    }

    /**
     * A missing key makes obj.get return null, and the following getAs call then throws.
     */
    public CigaretteItem(JsonObject obj) {
        cigTime = obj.get("cig_time").getAsLong();
        price = obj.get("price").getAsFloat();
        year = obj.get("year").getAsInt();
        month = obj.get("month").getAsInt();
        day = obj.get("day").getAsInt();
    }

    public JsonObject toJsonObject(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cig_time", cigTime);
        jsonObject.addProperty("price", price);
        jsonObject.addProperty("year", year);
        jsonObject.addProperty("month", month);
        jsonObject.addProperty("day", day);
        return jsonObject;
    }
}
